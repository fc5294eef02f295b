// Stand-in for Minecraft's DataComponentMap (net.minecraft), written from this project's callers.
package net.minecraft.core.component;

import java.util.*;
import org.jetbrains.annotations.Nullable;

public interface DataComponentMap {
	DataComponentMap EMPTY = builder().build();
	@Nullable <T> T get(DataComponentType<? extends T> type);
	Set<DataComponentType<?>> keySet();
	default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T value = get(type);
		return value != null ? value : defaultValue;
	}
	default boolean has(DataComponentType<?> type) { return get(type) != null; }
	static Builder builder() { return new Builder(); }
	final class Builder {
		private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
		public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
			if (value == null) map.remove(type); else map.put(type, value);
			return this;
		}
		public DataComponentMap build() {
			Map<DataComponentType<?>, Object> copy = Collections.unmodifiableMap(new LinkedHashMap<>(map));
			return new DataComponentMap() {
				@SuppressWarnings("unchecked")
				public <T> T get(DataComponentType<? extends T> type) { return (T) copy.get(type); }
				public Set<DataComponentType<?>> keySet() { return copy.keySet(); }
				public String toString() { return copy.toString(); }
			};
		}
	}
}
