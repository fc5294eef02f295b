// Stand-in for Minecraft's PatchedDataComponentMap (net.minecraft), written from this project's callers.
package net.minecraft.core.component;

import java.util.*;
import org.jetbrains.annotations.Nullable;

/** An item's prototype components plus a patch (set values, or empty for a removed prototype value). */
public final class PatchedDataComponentMap implements DataComponentMap {
	private final DataComponentMap prototype;
	private final Map<DataComponentType<?>, Optional<?>> patch;
	public PatchedDataComponentMap(DataComponentMap prototype) { this(prototype, new LinkedHashMap<>()); }
	private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
		this.prototype = prototype;
		this.patch = patch;
	}
	public static PatchedDataComponentMap fromPatch(DataComponentMap prototype, DataComponentPatch patch) {
		PatchedDataComponentMap map = new PatchedDataComponentMap(prototype);
		map.applyPatch(patch);
		return map;
	}
	@SuppressWarnings("unchecked")
	public <T> @Nullable T get(DataComponentType<? extends T> type) {
		Optional<?> value = patch.get(type);
		return value != null ? (T) value.orElse(null) : prototype.get(type);
	}
	@Nullable
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		@SuppressWarnings("unchecked") T old = (T) get(type);
		if (value == null) {
			remove(type);
		} else if (Objects.equals(prototype.get(type), value)) {
			patch.remove(type);
		} else { patch.put(type, Optional.of(value)); }
		return old;
	}
	@Nullable
	public <T> T remove(DataComponentType<? extends T> type) {
		T old = get(type);
		if (prototype.has(type)) patch.put(type, Optional.empty()); else patch.remove(type);
		return old;
	}
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void applyPatch(DataComponentPatch other) {
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : other.entrySet()) {
			if (e.getValue().isPresent()) set((DataComponentType) e.getKey(), e.getValue().get()); else remove(e.getKey());
		}
	}
	public DataComponentPatch asPatch() { return new DataComponentPatch(new LinkedHashMap<>(patch)); }
	public PatchedDataComponentMap copy() { return new PatchedDataComponentMap(prototype, new LinkedHashMap<>(patch)); }
	public Set<DataComponentType<?>> keySet() {
		Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
		patch.forEach((type, value) -> {
			if (value.isPresent()) keys.add(type); else keys.remove(type);
		});
		return keys;
	}
	public boolean equals(Object o) {
		return o instanceof PatchedDataComponentMap m && prototype.equals(m.prototype) && patch.equals(m.patch);
	}
	public int hashCode() { return patch.hashCode(); }
	public String toString() { return "{" + prototype + " + " + asPatch() + "}"; }
}
