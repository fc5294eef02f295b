// Stand-in for Minecraft's HolderLookup (net.minecraft), written from this project's callers.
package net.minecraft.core;

public interface HolderLookup<T> {
	interface Provider {
	}
}
