// Stand-in for Minecraft's Registry (net.minecraft), written from this project's callers.
package net.minecraft.core;

import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();
	/** The value, or the registry's default value (e.g. air for items) when the id is unknown. */
	@Nullable T get(@Nullable ResourceLocation id);
	/** Empty when unknown (no default). */
	Optional<T> getOptional(@Nullable ResourceLocation id);
	@Nullable ResourceLocation getKey(T value);
	int getId(@Nullable T value);
	@Nullable T byId(int id);
	@SuppressWarnings({"unchecked", "rawtypes"})
	static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
		((MappedRegistry) registry).register(id, value);
		return value;
	}
	static <T> T register(Registry<? super T> registry, String id, T value) { return register(registry, ResourceLocation.parse(id), value); }
}
