// Stand-in for Minecraft's ClientTooltipComponent (net.minecraft), written from this project's callers.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

public interface ClientTooltipComponent {
	static ClientTooltipComponent create(FormattedCharSequence text) { return new ClientTextTooltip(text); }
	int getHeight();
	int getWidth(Font font);
}
