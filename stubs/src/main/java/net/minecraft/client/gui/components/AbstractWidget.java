// Stand-in for Minecraft's AbstractWidget (net.minecraft), written from this project's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
	protected int width;
	protected int height;
	private int x;
	private int y;
	private Component message;
	protected boolean isHovered;
	public boolean active = true;
	public boolean visible = true;
	/**
	 * Nothing in this stub sets focused, so it stays false and isHoveredOrFocused reflects hover
	 * alone; in Minecraft, setFocused and keyboard navigation turn it on.
	 */
	private boolean focused;
	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}
	public final void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) return;
		isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		renderWidget(guiGraphics, mouseX, mouseY, partialTick);
	}
	protected abstract void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);
	public void onClick(double mouseX, double mouseY) {
	}
	protected boolean isValidClickButton(int button) { return button == 0; }
	protected boolean clicked(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!isValidClickButton(button) || !clicked(mouseX, mouseY)) return false;
		playDownSound(Minecraft.getInstance().getSoundManager());
		onClick(mouseX, mouseY);
		return true;
	}
	public boolean isMouseOver(double mouseX, double mouseY) { return clicked(mouseX, mouseY); }
	public void playDownSound(SoundManager soundManager) { soundManager.play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F)); }
	public boolean isHoveredOrFocused() { return isHovered || focused; }
	public Component getMessage() { return message; }
	public int getX() { return x; }
	public int getY() { return y; }
	public void setPosition(int x, int y) { this.x = x; this.y = y; }
}
