// Stand-in for Minecraft's Component (net.minecraft), written from this project's callers.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	/** The text with translations resolved through {@link net.minecraft.locale.Language}. */
	String getString();
	Style getStyle();
	List<Component> getSiblings();
	MutableComponent plainCopy();
	default MutableComponent copy() {
		MutableComponent copy = plainCopy().setStyle(getStyle());
		for (Component sibling : getSiblings()) copy.append(sibling.copy());
		return copy;
	}
	/**
	 * All text gets this component's style here, dropping siblings' styles; the game keeps each
	 * part's own style.
	 */
	default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString(), getStyle()); }
	static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
	static MutableComponent empty() { return literal(""); }
	static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
