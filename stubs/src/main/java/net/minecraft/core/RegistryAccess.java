// Stand-in for Minecraft's RegistryAccess (net.minecraft), written from this project's callers: answers from the built-in registries.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	RegistryAccess EMPTY = new RegistryAccess() {
	};
	@SuppressWarnings("unchecked")
	default <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
		return Optional.ofNullable((Registry<E>) BuiltInRegistries.REGISTRY.get(key.location()));
	}
}
