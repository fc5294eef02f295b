// Stand-in for NeoForge's ICancellableEvent (net.neoforged.bus.api), written from this project's callers.
package net.neoforged.bus.api;

public interface ICancellableEvent {
    default void setCanceled(boolean canceled) { ((Event) this).canceled = canceled; }

    default boolean isCanceled() { return ((Event) this).canceled; }
}
