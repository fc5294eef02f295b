// Stand-in for Minecraft's Utf8String (net.minecraft), written from this project's callers.
// Over-long strings throw IllegalArgumentException on write and IllegalStateException on read
// (the game throws netty's EncoderException / DecoderException, which netty-buffer lacks).
package net.minecraft.network;

import io.netty.buffer.*;
import java.nio.charset.StandardCharsets;

public final class Utf8String {
	private Utf8String() {
	}
	public static String read(ByteBuf buf, int maxLength) {
		int maxBytes = ByteBufUtil.utf8MaxBytes(maxLength);
		int length = VarInt.read(buf);
		if (length > maxBytes)
			throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
		if (length < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
		if (length > buf.readableBytes())
			throw new IllegalStateException("Not enough bytes in buffer, expected " + length + ", but got " + buf.readableBytes());
		String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
		buf.readerIndex(buf.readerIndex() + length);
		if (s.length() > maxLength)
			throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
		return s;
	}
	public static void write(ByteBuf buf, CharSequence string, int maxLength) {
		if (string.length() > maxLength)
			throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
		byte[] bytes = string.toString().getBytes(StandardCharsets.UTF_8);
		VarInt.write(buf, bytes.length);
		buf.writeBytes(bytes);
	}
}
