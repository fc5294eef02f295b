// Stand-in for Minecraft's MappedRegistry (net.minecraft), written from this project's callers: a plain id <-> value map.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	@Nullable private final ResourceLocation defaultKey;
	private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
	private final List<T> byId = new ArrayList<>();
	public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }
	/** With a default key, unknown ids and values answer the default (as DefaultedRegistry does). */
	public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultKey) {
		this.key = key;
		this.defaultKey = defaultKey;
	}
	/**
	 * Registration never closes here; Minecraft's registry throws once frozen.
	 */
	public synchronized T register(ResourceLocation id, T value) {
		if (byLocation.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.location());
		if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
		byLocation.put(id, value);
		byValue.put(value, id);
		byId.add(value);
		return value;
	}
	public ResourceKey<? extends Registry<T>> key() { return key; }
	public @Nullable T get(@Nullable ResourceLocation id) {
		T value = id == null ? null : byLocation.get(id);
		return value == null && defaultKey != null ? byLocation.get(defaultKey) : value;
	}
	public Optional<T> getOptional(@Nullable ResourceLocation id) { return Optional.ofNullable(id == null ? null : byLocation.get(id)); }
	public @Nullable ResourceLocation getKey(T value) {
		ResourceLocation id = byValue.get(value);
		return id == null ? defaultKey : id;
	}
	/**
	 * Linear search by equals(); Minecraft's registry finds ids by identity in a hash map.
	 */
	public int getId(@Nullable T value) { return byId.indexOf(value); }
	public @Nullable T byId(int id) {
		return id >= 0 && id < byId.size() ? byId.get(id) : defaultKey == null ? null : byLocation.get(defaultKey);
	}
	public Iterator<T> iterator() { return Collections.unmodifiableList(byId).iterator(); }
	public String toString() { return "Registry[" + key.location() + "]"; }
}
