// Stand-in for Minecraft's FormattedCharSequence (net.minecraft), written from this project's callers.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
	FormattedCharSequence EMPTY = sink -> true;
	boolean accept(FormattedCharSink sink);
	static FormattedCharSequence forward(String text, Style style) {
		return sink -> {
			for (int i = 0; i < text.length(); ) {
				int cp = text.codePointAt(i);
				if (!sink.accept(i, style, cp)) return false;
				i += Character.charCount(cp);
			}
			return true;
		};
	}
	/** The plain text (stand-in helper for the recorder and Font). */
	static String plainText(FormattedCharSequence sequence) {
		StringBuilder sb = new StringBuilder();
		sequence.accept((pos, style, cp) -> {
			sb.appendCodePoint(cp);
			return true;
		});
		return sb.toString();
	}
}
