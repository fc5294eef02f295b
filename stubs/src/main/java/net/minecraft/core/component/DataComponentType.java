// Stand-in for Minecraft's DataComponentType (net.minecraft), written from this project's callers.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.jetbrains.annotations.Nullable;

public interface DataComponentType<T> {
	@Nullable Codec<T> codec();
	@Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();
	default boolean isTransient() { return codec() == null; }
	static <T> Builder<T> builder() { return new Builder<>(); }
	final class Builder<T> {
		private Codec<T> codec;
		private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
		public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
		public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
			this.streamCodec = streamCodec;
			return this;
		}
		/**
		 * This stub ignores cacheEncoding, whereas the game's builder then makes build wrap the
		 * persistent codec in a shared encoding cache.
		 */
		public Builder<T> cacheEncoding() { return this; }
		public DataComponentType<T> build() {
			Codec<T> c = codec;
			StreamCodec<? super RegistryFriendlyByteBuf, T> s = streamCodec;
			// Identity-compared, like the real simple type.
			return new DataComponentType<>() {
				public Codec<T> codec() { return c; }
				public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return s; }
				public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
			};
		}
	}
}
