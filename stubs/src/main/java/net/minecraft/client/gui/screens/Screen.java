// Stand-in for Minecraft's Screen (net.minecraft), written from this project's callers.
// The modifier keys (hasShiftDown etc.) read standin.Keys, which the host's input sets.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.Keys;

public abstract class Screen implements Renderable, GuiEventListener {
	protected final Component title;
	/**
	 * Nothing in this stub adds to children, so the mouse handlers below always return false; in
	 * Minecraft, addWidget and addRenderableWidget fill this list.
	 */
	private final List<GuiEventListener> children = new ArrayList<>();
	public final List<Renderable> renderables = new ArrayList<>();
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	protected Screen(Component title) { this.title = title; }
	public Component getTitle() { return title; }
	/** Called by Minecraft.setScreen: sizes the screen, rebuilds its widgets, posts ScreenEvent.Init.Post. */
	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		clearWidgets();
		if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this)).isCanceled()) init();
		NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
	}
	protected void init() {
	}
	protected void clearWidgets() { renderables.clear(); children.clear(); }
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(guiGraphics, mouseX, mouseY, partialTick);
		for (Renderable r : List.copyOf(renderables)) r.render(guiGraphics, mouseX, mouseY, partialTick);
	}
	/**
	 * Draws nothing here; Minecraft's Screen paints a darkened or menu background first.
	 */
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
	}
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (GuiEventListener child : List.copyOf(children)) if (child.mouseClicked(mouseX, mouseY, button)) return true;
		return false;
	}
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		for (GuiEventListener child : List.copyOf(children)) if (child.mouseReleased(mouseX, mouseY, button)) return true;
		return false;
	}
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		for (GuiEventListener child : List.copyOf(children))
			if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
		return false;
	}
	public void tick() {
	}
	public void added() {
	}
	public void removed() {
	}
	public void onClose() { minecraft.setScreen(null); }
	public boolean isPauseScreen() { return true; }
	public static boolean hasShiftDown() { return Keys.shift; }
	public static boolean hasControlDown() { return Keys.ctrl; }
	public static boolean hasAltDown() { return Keys.alt; }
	public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
		return stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL);
	}
}
