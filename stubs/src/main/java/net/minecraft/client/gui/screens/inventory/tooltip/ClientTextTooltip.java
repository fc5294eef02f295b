// Stand-in for Minecraft's ClientTextTooltip (net.minecraft), written from this project's callers.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

public class ClientTextTooltip implements ClientTooltipComponent {
	public final FormattedCharSequence text;
	public ClientTextTooltip(FormattedCharSequence text) { this.text = text; }
	public int getWidth(Font font) { return font.width(text); }
	/**
	 * Minecraft's class does not override toString, so its tooltips print no text.
	 */
	public int getHeight() { return 10; }
	public String toString() { return FormattedCharSequence.plainText(text); }
}
