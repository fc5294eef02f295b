// Stand-in for Minecraft's GuiGraphics (net.minecraft), written from this project's callers:
// a recorder of what a frame draws, in screen coordinates (after the pose's translation and scale).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.ItemDecoratorHandler;

public class GuiGraphics {
	public record Text(String text, int x, int y, int color, boolean shadow) {
	}
	public record DrawnItem(ItemStack stack, int x, int y, float scale) {
	}
	public record Fill(int x1, int y1, int x2, int y2, int color) {
	}
	public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
	}
	public final List<Text> texts = new ArrayList<>();
	public final List<DrawnItem> items = new ArrayList<>();
	public final List<Fill> fills = new ArrayList<>();
	public final List<Blit> blits = new ArrayList<>();
	/** Each tooltip as its lines of text. */
	public final List<List<String>> tooltips = new ArrayList<>();
	private final Minecraft minecraft;
	private final PoseStack pose = new PoseStack();
	public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }
	public PoseStack pose() { return pose; }
	/**
	 * Applies only the pose's translation and scale, floored to whole pixels, where the game
	 * passes the full pose matrix to rendering.
	 */
	private int sx(double x) { return (int) Math.floor(pose.last().x + x * pose.last().scaleX); }
	private int sy(double y) { return (int) Math.floor(pose.last().y + y * pose.last().scaleY); }
	public void fill(int x1, int y1, int x2, int y2, int color) {
		fills.add(new Fill(sx(Math.min(x1, x2)), sy(Math.min(y1, y2)), sx(Math.max(x1, x2)), sy(Math.max(y1, y2)), color));
	}
	public void renderOutline(int x, int y, int width, int height, int color) {
		fill(x, y, x + width, y + 1, color);
		fill(x, y + height - 1, x + width, y + height, color);
		fill(x, y + 1, x + 1, y + height - 1, color);
		fill(x + width - 1, y + 1, x + width, y + height - 1, color);
	}
	public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
		blits.add(new Blit(texture, sx(x), sy(y), u, v, width, height));
	}
	public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
	public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		if (text == null) return 0;
		texts.add(new Text(text, sx(x), sy(y), color, shadow));
		return x + font.width(text) + (shadow ? 1 : 0);
	}
	/**
	 * Only the plain string is kept, so the component's own colours and styles are lost; the game
	 * draws them.
	 */
	public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		return drawString(font, text.getString(), x, y, color, shadow);
	}
	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color);
	}
	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawCenteredString(font, text.getString(), x, y, color);
	}
	public void renderItem(ItemStack stack, int x, int y) { renderItem(stack, x, y, 0); }
	/**
	 * The seed is ignored; the game uses it to vary the item's model.
	 */
	public void renderItem(ItemStack stack, int x, int y, int seed) {
		if (!stack.isEmpty()) items.add(new DrawnItem(stack.copy(), sx(x), sy(y), (float) pose.last().scaleX));
	}
	public void renderItemDecorations(Font font, ItemStack stack, int x, int y) { renderItemDecorations(font, stack, x, y, null); }
	/** The count (or {@code text}) at the bottom right, then NeoForge's registered item decorators. */
	public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String text) {
		if (stack.isEmpty()) return;
		if (stack.getCount() != 1 || text != null) {
			String count = text == null ? String.valueOf(stack.getCount()) : text;
			pose.pushPose();
			pose.translate(0.0F, 0.0F, 200.0F);
			drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
			pose.popPose();
		}
		// No durability bar or cooldown overlay is drawn, unlike the game's method.
		ItemDecoratorHandler.of(stack).render(this, font, stack, x, y);
	}
	public void renderTooltip(Font font, ItemStack stack, int x, int y) {
		// The item's tooltip image is dropped; only its text lines are kept.
		renderComponentTooltip(font, Screen.getTooltipFromItem(minecraft, stack), x, y);
	}
	public void renderTooltip(Font font, Component text, int x, int y) { tooltips.add(List.of(text.getString())); }
	public void renderComponentTooltip(Font font, List<? extends FormattedText> lines, int x, int y) {
		if (!lines.isEmpty()) tooltips.add(lines.stream().map(FormattedText::getString).toList());
	}
	/** Tooltip components as text lines (non-text components by their toString). */
	public void renderTooltipInternal(Font font, List<ClientTooltipComponent> components, int x, int y) {
		if (!components.isEmpty()) tooltips.add(components.stream().map(Object::toString).toList());
	}
}
