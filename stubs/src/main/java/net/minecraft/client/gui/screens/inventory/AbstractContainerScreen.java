// Stand-in for Minecraft's AbstractContainerScreen (net.minecraft), written from this project's callers:
// slot layout, hovered slot, slot / label / tooltip rendering and vanilla's click → menu click through the game mode.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int titleLabelX;
	protected int titleLabelY;
	protected int inventoryLabelX;
	protected int inventoryLabelY;
	protected final T menu;
	protected final Component playerInventoryTitle;
	@Nullable protected Slot hoveredSlot;
	protected int leftPos;
	protected int topPos;
	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventoryTitle = playerInventory.getDisplayName();
		this.titleLabelX = 8;
		this.titleLabelY = 6;
		this.inventoryLabelX = 8;
		this.inventoryLabelY = imageHeight - 94;
	}
	public T getMenu() { return menu; }
	protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		guiGraphics.pose().pushPose();
		guiGraphics.pose().translate((float) leftPos, (float) topPos, 0.0F);
		hoveredSlot = null;
		for (Slot slot : menu.slots) {
			if (!slot.isActive()) continue;
			renderSlot(guiGraphics, slot);
			// Only records the slot; Minecraft's screen also draws the highlight over the hovered
			// slot.
			if (isHovering(slot, mouseX, mouseY)) hoveredSlot = slot;
		}
		renderLabels(guiGraphics, mouseX, mouseY);
		guiGraphics.pose().popPose();
		ItemStack carried = menu.getCarried();
		if (!carried.isEmpty()) {
			guiGraphics.renderItem(carried, mouseX - 8, mouseY - 8);
			guiGraphics.renderItemDecorations(font, carried, mouseX - 8, mouseY - 8);
		}
	}
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
		renderBg(guiGraphics, partialTick, mouseX, mouseY);
	}
	protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
		guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
	}
	protected void renderSlot(GuiGraphics guiGraphics, Slot slot) {
		ItemStack stack = slot.getItem();
		// Empty slots draw nothing; Minecraft shows the slot's background icon there.
		if (!stack.isEmpty()) renderSlotContents(guiGraphics, stack, slot, null);
	}
	protected void renderSlotContents(GuiGraphics guiGraphics, ItemStack stack, Slot slot, @Nullable String countString) {
		guiGraphics.renderItem(stack, slot.x, slot.y, slot.x + slot.y * imageWidth);
		guiGraphics.renderItemDecorations(font, stack, slot.x, slot.y, countString);
	}
	protected void renderTooltip(GuiGraphics guiGraphics, int x, int y) {
		if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
			ItemStack stack = hoveredSlot.getItem();
			// No tooltip image is passed, unlike Minecraft, which also hands over the stack's
			// getTooltipImage.
			guiGraphics.renderComponentTooltip(font, getTooltipFromContainerItem(stack), x, y);
		}
	}
	protected List<Component> getTooltipFromContainerItem(ItemStack stack) { return getTooltipFromItem(minecraft, stack); }
	protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
		mouseX -= leftPos;
		mouseY -= topPos;
		return mouseX >= x - 1 && mouseX < x + width + 1 && mouseY >= y - 1 && mouseY < y + height + 1;
	}
	private boolean isHovering(Slot slot, double mouseX, double mouseY) { return isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY); }
	@Nullable
	private Slot findSlot(double mouseX, double mouseY) {
		for (Slot slot : menu.slots) if (slot.isActive() && isHovering(slot, mouseX, mouseY)) return slot;
		return null;
	}
	protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int button) {
		return mouseX < guiLeft || mouseY < guiTop || mouseX >= guiLeft + imageWidth || mouseY >= guiTop + imageHeight;
	}
	/** Left / right click: PICKUP (QUICK_MOVE with shift), outside the panel a drop; middle click: CLONE. */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (super.mouseClicked(mouseX, mouseY, button)) return true;
		Slot slot = findSlot(mouseX, mouseY);
		hoveredSlot = slot;
		boolean pick = button == 2;
		if (button != 0 && button != 1 && !pick) return true;
		int slotId = slot != null ? slot.index : -1;
		// Gives a drop even over a slot lying outside the panel; NeoForge keeps that slot's index
		// instead.
		if (hasClickedOutside(mouseX, mouseY, leftPos, topPos, button)) slotId = AbstractContainerMenu.SLOT_CLICKED_OUTSIDE;
		if (slotId == -1) return true;
		// Every click reaches the menu at once, even with a stack carried, where Minecraft starts
		// a drag and acts on release; double-click collecting is not handled.
		if (pick) slotClicked(slot, slotId, button, ClickType.CLONE);
		else slotClicked(slot, slotId, button, slotId != AbstractContainerMenu.SLOT_CLICKED_OUTSIDE && hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
		return true;
	}
	protected void slotClicked(@Nullable Slot slot, int slotId, int mouseButton, ClickType type) {
		if (slot != null) slotId = slot.index;
		minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, mouseButton, type, minecraft.player);
	}
	public void onClose() { minecraft.player.closeContainer(); super.onClose(); }
}
