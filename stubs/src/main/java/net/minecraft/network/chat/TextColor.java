// Stand-in for Minecraft's TextColor (net.minecraft), written from this project's callers.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
	public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }
	public static TextColor fromLegacyFormat(ChatFormatting formatting) {
		return formatting.isColor() ? new TextColor(formatting.getColor()) : null;
	}
	public int getValue() { return value; }
}
