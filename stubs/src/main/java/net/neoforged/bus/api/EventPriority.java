// Stand-in for NeoForge's EventPriority (net.neoforged.bus.api), written from this project's callers.
package net.neoforged.bus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
