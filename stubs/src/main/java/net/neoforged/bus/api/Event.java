// Stand-in for NeoForge's Event (net.neoforged.bus.api), written from this project's callers.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
