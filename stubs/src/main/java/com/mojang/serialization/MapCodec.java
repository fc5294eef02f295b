// Stand-in for DataFixerUpper's MapCodec (com.mojang), written from this project's callers; JSON only.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
	public abstract DataResult<A> decodeJson(JsonObject object);
	/** Adds this codec's fields to {@code object}. */
	public abstract DataResult<JsonObject> encodeJson(A value, JsonObject object);
	public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
	public Codec<A> codec() {
		return Codec.of(a -> encodeJson(a, new JsonObject()).map(o -> o),
				j -> j.isJsonObject() ? decodeJson(j.getAsJsonObject()) : DataResult.error(() -> "Not a map: " + j));
	}
	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			public DataResult<S> decodeJson(JsonObject o) { return self.decodeJson(o).map(to); }
			public DataResult<JsonObject> encodeJson(S value, JsonObject o) { return self.encodeJson(from.apply(value), o); }
		};
	}
}
