// Stand-in for Minecraft's RegistryAccess (net.minecraft), written from this project's callers: answers from the built-in registries.
package net.minecraft.core;


public interface RegistryAccess extends HolderLookup.Provider {
	RegistryAccess EMPTY = new RegistryAccess() {
	};
}
