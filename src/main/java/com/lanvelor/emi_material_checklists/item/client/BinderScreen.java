package com.lanvelor.emi_material_checklists.item.client;

import com.lanvelor.emi_material_checklists.item.BinderContents;
import com.lanvelor.emi_material_checklists.item.BinderMenu;
import com.lanvelor.emi_material_checklists.item.MaterialChecklistItem;
import com.lanvelor.emi_material_checklists.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * A self-drawn view of the binder's pages: each slot carries one checklist (shown by its
 * target item), and the slot holding the open binder is marked as locked. Left-click a page
 * to make it the active checklist; drop paper in the side slot to add a page.
 */
public class BinderScreen extends AbstractContainerScreen<BinderMenu> {

    private static final int PANEL = 0xD0101318;
    private static final int PANEL_EDGE = 0x30FFFFFF;
    private static final int CELL = 0x28FFFFFF;
    private static final int CELL_FILLED = 0x40FFFFFF;
    private static final int LOCKED = 0x50FF5555;       // cell holding this binder
    private static final int ACCENT = 0xFF5AC8FA;
    private static final int ACCENT_FILL = 0x505AC8FA;  // selected page
    private static final int TITLE = 0xFFFFFFFF;
    private static final int LABEL = 0xFFA0A4AC;
    private static final int PAPER_EDGE = 0x80E8E4D0;
    private static final int GHOST_VEIL = 0xB0101318;

    public BinderScreen(BinderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 178;
        this.imageHeight = 232;
        this.titleLabelX = 8;
        this.titleLabelY = 7;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 139;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
        // Only an empty side slot with nothing carried gets the full hint here. An occupied slot
        // gets it through getTooltipFromContainerItem.
        if (hoveredSlot != null
            && BinderMenu.isPaperSlot(hoveredSlot.index)
            && !hoveredSlot.hasItem()
            && menu.getCarried().isEmpty()) {
            graphics.renderComponentTooltip(this.font, paperTooltip(), mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;

        // Panel background and outline.
        graphics.fill(left, top, left + imageWidth, top + imageHeight, PANEL);
        graphics.renderOutline(left, top, imageWidth, imageHeight, PANEL_EDGE);

        // Cell shadows — brighter for filled pages, tinted for the slot holding the binder.
        for (Slot slot : menu.slots) {
            int color = CELL;
            if (BinderMenu.isBinderSlot(slot.index) && slot.hasItem()) color = CELL_FILLED;
            // Matched by the player-inventory slot number, not the menu index. It runs last, so a
            // locked cell stays tinted even when the binder slot also counts as filled.
            if (slot.container instanceof Inventory && slot.getContainerSlot() == menu.binderSlot()) {
                color = LOCKED;
            }
            // From -1 to +16 gives a 17×17 cell, one pixel around the 16px item.
            graphics.fill(left + slot.x - 1, top + slot.y - 1,
                left + slot.x + 16, top + slot.y + 16, color);
        }

        // The side-slot sheet: an outline + ghost silhouette so it reads as a paper slot.
        Slot sheet = menu.slots.get(BinderMenu.PAPER_SLOT);
        graphics.renderOutline(left + sheet.x - 1, top + sheet.y - 1, 18, 18, PAPER_EDGE);
        if (!sheet.hasItem()) {
            graphics.renderItem(new ItemStack(Items.PAPER), left + sheet.x, top + sheet.y);
            graphics.pose().pushPose();
            // Lifts the veil above the paper icon drawn just before it, so the icon shows dimmed
            // instead of drawing over the veil.
            graphics.pose().translate(0, 0, 200);
            graphics.fill(left + sheet.x, top + sheet.y,
                left + sheet.x + 16, top + sheet.y + 16, GHOST_VEIL);
            graphics.pose().popPose();
        }

        // The selected page: a wash with a hairline ring.
        int selected = menu.selectedSlot();
        // Both checks run before slots.get, so no ring is drawn for an out-of-range index or an
        // emptied page.
        if (BinderMenu.isBinderSlot(selected) && menu.slots.get(selected).hasItem()) {
            Slot page = menu.slots.get(selected);
            int sx = left + page.x - 1;
            int sy = top + page.y - 1;
            // The 17×17 wash matches the cell shadow. The 19×19 ring sits one pixel outside it.
            graphics.fill(sx, sy, sx + 17, sy + 17, ACCENT_FILL);
            graphics.renderOutline(sx - 1, sy - 1, 19, 19, ACCENT);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, TITLE, false);
        Component count = Component.literal(filled() + " / " + BinderContents.SIZE);
        // Right-aligned 8px from the panel edge: for a 30px label, x = 178 - 8 - 30 = 140.
        graphics.drawString(font, count,
            imageWidth - 8 - font.width(count), titleLabelY, LABEL, false);
        graphics.drawString(font, playerInventoryTitle,
            inventoryLabelX, inventoryLabelY, LABEL, false);
    }

    /** Page slots show their checklist's target item on their face. */
    @Override
    protected void renderSlotContents(GuiGraphics graphics, ItemStack stack, Slot slot,
                                      @Nullable String count) {
        ItemStack target = BinderMenu.isBinderSlot(slot.index)
            ? MaterialChecklistItem.target(stack) : ItemStack.EMPTY;
        if (target.isEmpty()) {
            // Everything without a target renders normally.
            super.renderSlotContents(graphics, stack, slot, count);
            return;
        }
        // Draws the target in place of the checklist, with no count or decorations. The seed is
        // unique per slot position: for a slot at (8, 18) it is 8 + 18 × 178 = 3212.
        graphics.renderItem(target, slot.x, slot.y, slot.x + slot.y * imageWidth);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left-click on a filled page makes it the active checklist, with a page-turn
        // sound, and closes the screen.
        Slot slot = hoveredSlot;
        // Shift-clicks and clicks made while holding a stack skip this, so they keep the normal
        // move, place and swap behaviour.
        if (button == 0 && !hasShiftDown()
            && slot != null
            && BinderMenu.isBinderSlot(slot.index)
            && slot.hasItem()
            && menu.getCarried().isEmpty()) {
            minecraft.getSoundManager().play(SimpleSoundInstance
                .forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
            // Set the selection on the local binder too, ahead of the server.
            ItemStack binder = minecraft.player.getInventory().getItem(menu.binderSlot());
            // The inventory slot is checked first because it may no longer hold a binder.
            if (BinderContents.isBinder(binder)) {
                binder.set(ModItems.SELECTED.get(),
                    slot.index);
            }
            // The page's slot index is sent as the button id; the server applies the selection
            // itself.
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, slot.index);
            this.onClose();
            // Returning true consumes the click, so super does not also pick the page up.
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        // Copied into an ArrayList so lines can be appended whatever list super returns.
        List<Component> tooltip = new ArrayList<>(super.getTooltipFromContainerItem(stack));
        if (hoveredSlot != null && BinderMenu.isPaperSlot(hoveredSlot.index)) {
            // The paper slot's usage hint, without its title line.
            tooltip.addAll(paperTooltip().subList(1, paperTooltip().size()));
        } else if (hoveredSlot != null && BinderMenu.isBinderSlot(hoveredSlot.index)) {
            // Hints for selecting and taking a page.
            tooltip.add(Component.translatable("emi_material_checklists.binder.slot.select")
                .withStyle(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.translatable("emi_material_checklists.binder.slot.take")
                .withStyle(ChatFormatting.DARK_GRAY));
        }
        return tooltip;
    }

    /** The side sheet's hover text — what goes here, and that nothing else does. */
    private static List<Component> paperTooltip() {
        return List.of(
            Component.translatable("emi_material_checklists.binder.paper.title"),
            Component.translatable("emi_material_checklists.binder.paper.use")
                .withStyle(ChatFormatting.GRAY),
            Component.translatable("emi_material_checklists.binder.paper.only")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Counts occupied page slots 0–53, for the "n / 54" label.
     */
    private int filled() {
        int filled = 0;
        for (int i = 0; i < BinderContents.SIZE; i++) {
            if (menu.slots.get(i).hasItem()) filled++;
        }
        return filled;
    }
}
