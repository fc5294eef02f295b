// Stand-in for Minecraft's FormattedCharSink (net.minecraft), written from this project's callers.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink { boolean accept(int position, Style style, int codePoint); }
