// Stand-in for Minecraft's DataComponentPatch (net.minecraft), written from this project's callers.
package net.minecraft.core.component;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.*;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/** Changes against an item's prototype: a value per set component, empty per removed one. */
public final class DataComponentPatch {
	public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
	/** JSON object: "ns:path" -> value, "!ns:path" -> {} for a removal. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final Codec<DataComponentPatch> CODEC = Codec.of(patch -> {
		// Encodes to and from a JSON tree only, whereas Minecraft's patch codec works through
		// DynamicOps and so also reads and writes NBT.
		JsonObject o = new JsonObject();
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.map.entrySet()) {
			DataComponentType type = e.getKey();
			if (type.isTransient()) continue;
			String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
			if (e.getValue().isEmpty()) { o.add("!" + id, new JsonObject()); continue; }
			DataResult<JsonElement> r = type.codec().encodeJson(e.getValue().get());
			if (r.isError()) return r;
			o.add(id, r.getOrThrow());
		}
		return DataResult.success(o);
	}, json -> {
		if (!json.isJsonObject()) return DataResult.error(() -> "Not a map: " + json);
		Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
			boolean removed = e.getKey().startsWith("!");
			ResourceLocation id = ResourceLocation.tryParse(removed ? e.getKey().substring(1) : e.getKey());
			DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
			if (type == null) return DataResult.error(() -> "Unknown component type: " + e.getKey());
			if (removed) { map.put(type, Optional.empty()); continue; }
			if (type.isTransient()) return DataResult.error(() -> "Encountered transient component " + id);
			DataResult<?> r = type.codec().decodeJson(e.getValue());
			if (r.isError()) return DataResult.error(() -> "Failed to parse component " + id + ": " + r.error().get().message());
			map.put(type, r.result());
		}
		return DataResult.success(new DataComponentPatch(map));
	});
	/** Added count, removed count, then (type id, value) per added and type id per removed. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = new StreamCodec<>() {
		public DataComponentPatch decode(RegistryFriendlyByteBuf buf) {
			// Two zero counts give a new empty patch. It equals EMPTY but is not the same object,
			// whereas Minecraft returns EMPTY itself.
			int added = VarInt.read(buf), removed = VarInt.read(buf);
			Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
			for (int i = 0; i < added; i++) {
				DataComponentType type = type(VarInt.read(buf));
				map.put(type, Optional.of(codec(type).decode(buf)));
			}
			for (int i = 0; i < removed; i++) map.put(type(VarInt.read(buf)), Optional.empty());
			return new DataComponentPatch(map);
		}
		public void encode(RegistryFriendlyByteBuf buf, DataComponentPatch patch) {
			int added = (int) patch.map.values().stream().filter(Optional::isPresent).count();
			VarInt.write(buf, added);
			VarInt.write(buf, patch.map.size() - added);
			patch.map.forEach((type, value) -> value.ifPresent(v -> {
				VarInt.write(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
				((StreamCodec) codec(type)).encode(buf, v);
			}));
			patch.map.forEach((type, value) -> {
				if (value.isEmpty()) VarInt.write(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
			});
		}
	};
	private static DataComponentType<?> type(int id) {
		DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(id);
		if (type == null) throw new IllegalStateException("Unknown component type id " + id);
		return type;
	}
	private static StreamCodec<? super RegistryFriendlyByteBuf, ?> codec(DataComponentType<?> type) {
		if (type.streamCodec() == null) throw new IllegalStateException("Component " + type + " is not network synchronized");
		return type.streamCodec();
	}
	private final Map<DataComponentType<?>, Optional<?>> map;
	DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }
	public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return Collections.unmodifiableMap(map).entrySet(); }
	public boolean isEmpty() { return map.isEmpty(); }
	public boolean equals(Object o) { return o instanceof DataComponentPatch p && map.equals(p.map); }
	public int hashCode() { return map.hashCode(); }
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		map.forEach((type, value) -> {
			if (sb.length() > 1) sb.append(", ");
			sb.append(value.isPresent() ? type + "=>" + value.get() : "!" + type);
		});
		return sb.append('}').toString();
	}
}
