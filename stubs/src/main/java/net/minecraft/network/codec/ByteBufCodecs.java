// Stand-in for Minecraft's ByteBufCodecs (net.minecraft), written from this project's callers.
// Size caps throw IllegalArgumentException on encode and IllegalStateException on decode.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.*;
import java.util.function.IntFunction;
import net.minecraft.network.*;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
	StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
	StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
	static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
		return StreamCodec.of((b, s) -> Utf8String.write(b, s, maxLength), b -> Utf8String.read(b, maxLength));
	}
	static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory,
			StreamCodec<? super B, V> codec, int maxSize) {
		return StreamCodec.of((b, c) -> {
			if (c.size() > maxSize) throw new IllegalArgumentException(c.size() + " elements exceeded max size of: " + maxSize);
			VarInt.write(b, c.size());
			for (V v : c) codec.encode(b, v);
		}, b -> {
			int size = VarInt.read(b);
			if (size > maxSize) throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
			C c = factory.apply(Math.min(size, 65536));
			for (int i = 0; i < size; i++) c.add(codec.decode(b));
			return c;
		});
	}
	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
		return codec -> collection(ArrayList::new, codec, maxSize);
	}
}
