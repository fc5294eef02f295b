// Stand-in for DataFixerUpper's RecordCodecBuilder (com.mojang), written from this project's callers.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import java.util.List;
import java.util.function.*;

public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;
	private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }
	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(getter, codec);
	}
	public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }
	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
		return built.codec;
	}
	@SuppressWarnings("unchecked")
	private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
		return new RecordCodecBuilder<>(o -> o, new MapCodec<O>() {
			public DataResult<O> decodeJson(JsonObject o) {
				Object[] args = new Object[fields.size()];
				// Stops at the first failing field and keeps only its message, unlike
				// DataFixerUpper, which joins the messages of all failing fields.
				for (int i = 0; i < args.length; i++) {
					DataResult<?> r = fields.get(i).codec.decodeJson(o);
					if (r.isError()) return DataResult.error(() -> r.error().get().message());
					args[i] = r.result().orElse(null);
				}
				return DataResult.success(ctor.apply(args));
			}
			public DataResult<JsonObject> encodeJson(O value, JsonObject o) {
				for (RecordCodecBuilder<O, ?> f : fields) {
					RecordCodecBuilder<O, Object> field = (RecordCodecBuilder<O, Object>) f;
					DataResult<JsonObject> r = field.codec.encodeJson(field.getter.apply(value), o);
					if (r.isError()) return r;
				}
				return DataResult.success(o);
			}
		});
	}
	/**
	 * Only a four-field group exists here, unlike DataFixerUpper, whose Instance offers group for
	 * one up to sixteen fields.
	 */
	public static final class Instance<O> {
		public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
				RecordCodecBuilder<O, D> d) {
			return new P4<>(List.of(a, b, c, d));
		}
	}
	@SuppressWarnings("unchecked")
	public record P4<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> fields) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<A, B, C, D, O> f) {
			return build(fields, a -> f.apply((A) a[0], (B) a[1], (C) a[2], (D) a[3]));
		}
	}
}
