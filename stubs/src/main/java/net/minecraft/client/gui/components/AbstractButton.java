// Stand-in for Minecraft's AbstractButton (net.minecraft), written from this project's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
	public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
	public abstract void onPress();
	/** Records the button face (a fill whose color tells active / hovered / inactive) and its centered label. */
	protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, !active ? 0xFF202020 : isHoveredOrFocused() ? 0xFF5A5A5A : 0xFF3C3C3C);
		guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
				active ? 0xFFFFFF : 0xA0A0A0);
	}
	public void onClick(double mouseX, double mouseY) { onPress(); }
}
