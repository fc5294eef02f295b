// Stand-in for Minecraft's VarLong (net.minecraft), written from this project's callers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarLong {
	private VarLong() {
	}
	public static long read(ByteBuf buf) {
		long value = 0;
		int shift = 0;
		byte b;
		do {
			b = buf.readByte();
			value |= (long) (b & 127) << shift;
			shift += 7;
			// The game throws a plain RuntimeException here, not IllegalStateException.
			if (shift > 70) throw new IllegalStateException("VarLong too big");
		} while ((b & 128) == 128);
		return value;
	}
	public static ByteBuf write(ByteBuf buf, long value) {
		while ((value & -128L) != 0L) { buf.writeByte((int) (value & 127L) | 128); value >>>= 7; }
		return buf.writeByte((int) value);
	}
}
