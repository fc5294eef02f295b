// Stand-in for NeoForge's IModBusEvent (net.neoforged.fml.event), written from this project's callers.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
