// Stand-in for Minecraft's FriendlyByteBuf (net.minecraft), written from this project's callers.
// Reads and writes go straight through to the wrapped netty buffer's bytes (own reader/writer indices).
package net.minecraft.network;

import io.netty.buffer.*;
import java.util.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the var-int, var-long, string and enum helpers of the game's buffer exist in this stub.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
	public static final int MAX_STRING_LENGTH = 32767;
	public FriendlyByteBuf(ByteBuf source) { super(source); }
	public FriendlyByteBuf writeVarInt(int value) { VarInt.write(this, value); return this; }
	public int readVarInt() { return VarInt.read(this); }
	public FriendlyByteBuf writeVarLong(long value) { VarLong.write(this, value); return this; }
	public long readVarLong() { return VarLong.read(this); }
	public FriendlyByteBuf writeUtf(String string) { return writeUtf(string, MAX_STRING_LENGTH); }
	public FriendlyByteBuf writeUtf(String string, int maxLength) { Utf8String.write(this, string, maxLength); return this; }
	public String readUtf() { return readUtf(MAX_STRING_LENGTH); }
	public String readUtf(int maxLength) { return Utf8String.read(this, maxLength); }
	public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
	public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
}
