// Stand-in for NeoForge's Dist (net.neoforged.api.distmarker), written from this project's callers.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
