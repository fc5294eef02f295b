// Stand-in for Minecraft's MutableComponent (net.minecraft), written from this project's callers.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.UnaryOperator;
import java.util.regex.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jetbrains.annotations.Nullable;

/** Literal text or a translation key with args, plus a style and siblings. */
public class MutableComponent implements Component {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
	@Nullable private final String text;
	@Nullable private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;
	MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}
	public String getString() {
		StringBuilder sb = new StringBuilder(text != null ? text : format(Language.getInstance().getOrDefault(key), args));
		for (Component sibling : siblings) sb.append(sibling.getString());
		return sb.toString();
	}
	private static String format(String format, Object[] args) {
		StringBuilder sb = new StringBuilder();
		Matcher m = FORMAT.matcher(format);
		int last = 0, next = 0;
		while (m.find()) {
			sb.append(format, last, m.start());
			last = m.end();
			if (m.group(2).equals("%")) { sb.append('%'); continue; }
			int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
			if (!m.group(2).equals("s") || i < 0 || i >= args.length) return format;
			sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
		}
		return sb.append(format.substring(last)).toString();
	}
	public Style getStyle() { return style; }
	public List<Component> getSiblings() { return siblings; }
	public MutableComponent plainCopy() { return new MutableComponent(text, key, args); }
	public MutableComponent setStyle(Style style) { this.style = style; return this; }
	public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
	public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }
	/**
	 * Unlike the game's component, toString gives the resolved text, and equals stays identity
	 * rather than comparing contents, style and siblings.
	 */
	public String toString() { return getString(); }
}
