// Stand-in for Minecraft's Font (net.minecraft), written from this project's callers: fixed 6 px per character, 9 px lines.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;
	public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }
	public int width(FormattedText text) { return width(text.getString()); }
	public int width(FormattedCharSequence text) { return width(FormattedCharSequence.plainText(text)); }
}
