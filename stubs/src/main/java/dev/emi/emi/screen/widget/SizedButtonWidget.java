// Stand-in for EMI's SizedButtonWidget (dev.emi.emi.screen.widget), written from this project's callers.
package dev.emi.emi.screen.widget;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A textured button: sprite (getU, getV) of the EMI widget sheet; tooltip lines from `text` while hovered. */
public class SizedButtonWidget extends Button {
	protected ResourceLocation texture = ResourceLocation.parse("emi:textures/gui/buttons.png");
	protected Supplier<List<Component>> text;
	protected int u, v;
	private final BooleanSupplier isActive;
	private final IntSupplier vOffset;
	private final OnPress action;

	public SizedButtonWidget(int x, int y, int width, int height, int u, int v, BooleanSupplier isActive, OnPress action) {
		this(x, y, width, height, u, v, isActive, action, () -> 0, null);
	}

	public SizedButtonWidget(int x, int y, int width, int height, int u, int v, BooleanSupplier isActive, OnPress action,
			IntSupplier vOffset, Supplier<List<Component>> text) {
		super(x, y, width, height, Component.empty(), action, s -> s.get());
		this.u = u;
		this.v = v;
		this.isActive = isActive;
		this.action = action;
		this.vOffset = vOffset;
		this.text = text;
	}

	protected int getU(int mouseX, int mouseY) {
		return this.u;
	}

	protected int getV(int mouseX, int mouseY) {
		this.active = isActive == null || isActive.getAsBoolean();
		int v = this.v + (vOffset == null ? 0 : vOffset.getAsInt());
		return !active ? v + height * 2 : isMouseOver(mouseX, mouseY) ? v + height : v;
	}

	@Override
	public void onPress() {
		if (action != null) action.onPress(this);
	}

	@Override
	public void renderWidget(GuiGraphics draw, int mouseX, int mouseY, float delta) {
		draw.blit(texture, getX(), getY(), getU(mouseX, mouseY), getV(mouseX, mouseY), width, height);
		if (isMouseOver(mouseX, mouseY) && text != null && active) {
			draw.renderComponentTooltip(Minecraft.getInstance().font, text.get(), mouseX, mouseY);
		}
	}
}
