// Stand-in for Minecraft's VarInt (net.minecraft), written from this project's callers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
	private VarInt() {
	}
	public static int read(ByteBuf buf) {
		int value = 0, shift = 0;
		byte b;
		do {
			b = buf.readByte();
			value |= (b & 127) << shift;
			shift += 7;
			// The game throws a plain RuntimeException here, not IllegalStateException.
			if (shift > 35) throw new IllegalStateException("VarInt too big");
		} while ((b & 128) == 128);
		return value;
	}
	public static ByteBuf write(ByteBuf buf, int value) {
		while ((value & -128) != 0) { buf.writeByte(value & 127 | 128); value >>>= 7; }
		return buf.writeByte(value);
	}
}
