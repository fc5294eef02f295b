// Stand-in for DataFixerUpper's Codec (com.mojang), written from this project's callers; JSON only.
package com.mojang.serialization;

import com.google.gson.*;
import java.util.*;
import java.util.function.Function;

public interface Codec<A> {
	/** Encodes to JSON (the stand-in's only format). */
	DataResult<JsonElement> encodeJson(A value);
	DataResult<A> decodeJson(JsonElement json);
	/**
	 * Ignores ops and always yields JSON, unlike DataFixerUpper, which encodes into whatever
	 * format the given ops builds.
	 */
	@SuppressWarnings("unchecked")
	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return (DataResult<T>) encodeJson(value); }
	/**
	 * Input that is not JSON fails here, unlike DataFixerUpper, which reads it through the given
	 * ops.
	 */
	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return input instanceof JsonElement json ? decodeJson(json) : DataResult.error(() -> "Not JSON: " + input);
	}
	static <A> Codec<A> of(Function<A, DataResult<JsonElement>> encoder, Function<JsonElement, DataResult<A>> decoder) {
		return new Codec<>() {
			public DataResult<JsonElement> encodeJson(A value) { return encoder.apply(value); }
			public DataResult<A> decodeJson(JsonElement json) { return decoder.apply(json); }
		};
	}
	private static DataResult<Number> number(JsonElement j) {
		return j instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : DataResult.error(() -> "Not a number: " + j);
	}
	Codec<Integer> INT = of(v -> DataResult.success(new JsonPrimitive(v)), j -> number(j).map(Number::intValue));
	Codec<Long> LONG = of(v -> DataResult.success(new JsonPrimitive(v)), j -> number(j).map(Number::longValue));
	Codec<String> STRING = of(v -> DataResult.success(new JsonPrimitive(v)),
			j -> j instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + j));
	default Codec<List<A>> listOf() {
		return of(list -> {
			JsonArray array = new JsonArray();
			for (A a : list) { DataResult<JsonElement> r = encodeJson(a); if (r.isError()) return r; array.add(r.getOrThrow()); }
			return DataResult.success(array);
		}, json -> {
			if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
			List<A> out = new ArrayList<>();
			for (JsonElement e : json.getAsJsonArray()) {
				DataResult<A> r = decodeJson(e);
				if (r.isError()) return DataResult.error(() -> r.error().get().message());
				out.add(r.getOrThrow());
			}
			return DataResult.success(List.copyOf(out));
		});
	}
	default MapCodec<A> fieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			public DataResult<A> decodeJson(JsonObject o) {
				JsonElement e = o.get(name);
				return e == null ? DataResult.error(() -> "No key " + name + " in " + o) : self.decodeJson(e);
			}
			public DataResult<JsonObject> encodeJson(A value, JsonObject o) {
				return self.encodeJson(value).map(j -> {
					o.add(name, j);
					return o;
				});
			}
		};
	}
	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			public DataResult<Optional<A>> decodeJson(JsonObject o) {
				JsonElement e = o.get(name);
				return e == null || e instanceof JsonNull ? DataResult.success(Optional.empty()) : self.decodeJson(e).map(Optional::of);
			}
			public DataResult<JsonObject> encodeJson(Optional<A> value, JsonObject o) {
				if (value.isEmpty()) return DataResult.success(o);
				return self.encodeJson(value.get()).map(j -> {
					o.add(name, j);
					return o;
				});
			}
		};
	}
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}
}
