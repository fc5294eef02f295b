// Stand-in for Minecraft's Style (net.minecraft), written from this project's callers: color and formats.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

/**
 * This record holds only the color and the five format flags. The game's Style also carries click
 * and hover events, an insertion and a font, which this stub lacks.
 */
public record Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined,
		@Nullable Boolean strikethrough, @Nullable Boolean obfuscated) {
	public static final Style EMPTY = new Style(null, null, null, null, null, null);
	@Nullable
	public TextColor getColor() { return color; }
	public boolean isBold() { return bold == Boolean.TRUE; }
	public Style withColor(@Nullable TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }
	public Style withColor(@Nullable ChatFormatting f) { return withColor(f == null ? null : TextColor.fromLegacyFormat(f)); }
	public Style withBold(@Nullable Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated); }
	public Style withItalic(@Nullable Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated); }
	public Style withUnderlined(@Nullable Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated); }
	public Style withStrikethrough(@Nullable Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated); }
	public Style withObfuscated(@Nullable Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b); }
	public Style applyFormat(ChatFormatting f) {
		return switch (f) {
			case OBFUSCATED -> withObfuscated(true);
			case BOLD -> withBold(true);
			case STRIKETHROUGH -> withStrikethrough(true);
			case UNDERLINE -> withUnderlined(true);
			case ITALIC -> withItalic(true);
			case RESET -> EMPTY;
			default -> withColor(f);
		};
	}
	public Style applyFormats(ChatFormatting... formats) {
		Style s = this;
		for (ChatFormatting f : formats) s = s.applyFormat(f);
		return s;
	}
	/** This style with unset parts taken from {@code parent}. */
	public Style applyTo(Style parent) {
		return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
				underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
				obfuscated != null ? obfuscated : parent.obfuscated);
	}
}
