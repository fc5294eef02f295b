/*
 * Shows a picker over the current screen so the player can choose which candidate item a filter
 * quest slot stands for. The constructor fixes the entry list, init sizes and centres the grid,
 * and indexAt maps a cursor position to an entry, taking the scroll offset into account; render
 * and mouseClicked both rely on that mapping. A click on an item stores it in PickStore under the
 * quest file id and the slot's task id. A click on the leading barrier removes the stored pick.
 * Either click marks QuestRefresh dirty and returns to the parent screen.
 */
package com.lanvelor.emi_material_checklists.quests;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Lets the player choose which item backs a filter quest slot; the choice is remembered in the
 * pick store.
 *
 * <p>Deliberately minimal: a scrollable grid of the resolved candidates and nothing else.
 */
public final class QuestPickerScreen extends Screen {

    private static final int CELL = 18;
    private static final int MAX_COLUMNS = 9;
    private static final int MAX_ROWS = 7;
    private static final int PAD = 6;

    private final Screen parent;
    private final PinSlot slot;
    private final List<ItemStack> entries = new ArrayList<>();

    /** Whether the leading barrier cell offers a "reset to automatic". */
    private final boolean hasReset;

    private int left;
    private int top;
    private int columns;
    private int rows;
    private int scrollRow;

    public QuestPickerScreen(Screen parent, PinSlot slot) {
        super(Component.translatable("emi_material_checklists.quests.picker.title"));
        this.parent = parent;
        this.slot = slot;
        // The barrier exists only when a pick is already stored, so it occupies index 0 and moves
        // every candidate one place later.
        this.hasReset = slot.isResolved();

        // A barrier first when there is something to reset, one click away no matter how many
        // items match.
        if (hasReset) {
            entries.add(new ItemStack(Items.BARRIER));
        }
        entries.addAll(slot.candidates());
    }

    public static void open(PinSlot slot) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new QuestPickerScreen(mc.screen, slot));
    }

    @Override
    protected void init() {
        // Example: with 20 entries the grid has 9 columns and min(7, 3) = 3 rows. With 100 entries
        // it has 9 columns and min(7, 12) = 7 rows, and the remaining rows are reached by
        // scrolling.
        columns = Math.min(MAX_COLUMNS, entries.size());
        rows = Math.min(MAX_ROWS, (entries.size() + columns - 1) / columns);

        // Centres the visible grid on the screen. Cells past the grid are only reached by
        // scrolling.
        left = (width - columns * CELL) / 2;
        top = (height - rows * CELL) / 2;
    }

    private int totalRows() {
        // Counts every row, including the hidden ones. For example, 100 entries in 9 columns gives
        // 12 rows. The scroll clamp depends on this.
        return (entries.size() + columns - 1) / columns;
    }

    /** Index into {@link #entries} under the cursor, or -1. */
    private int indexAt(double mouseX, double mouseY) {
        // Math.floor makes a point just left of or above the grid give -1 rather than 0, and the
        // bounds check below then rejects it.
        int col = (int) Math.floor((mouseX - left) / CELL);
        int row = (int) Math.floor((mouseY - top) / CELL);

        if (mouseX < left || mouseY < top || col >= columns || row >= rows) {
            return -1;
        }
        // The scroll offset moves whole rows. For example, row 0, column 2 with scrollRow 3 and 9
        // columns gives index 29.
        int index = (row + scrollRow) * columns + col;
        return index < entries.size() ? index : -1;
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float delta) {
        // Draws the background, the parent screen, first.
        super.render(gfx, mouseX, mouseY, delta);
        // Fill exactly the grid, with a title line above it.
        int panelWidth = columns * CELL;
        int panelHeight = rows * CELL;

        gfx.fill(left - PAD, top - PAD - 10, left + panelWidth + PAD, top + panelHeight + PAD,
            0xE0101010);
        gfx.drawString(font, title, left, top - PAD - 6, 0xFFFFFF, false);

        int hovered = indexAt(mouseX, mouseY);

        // Walks only the visible cells. It stops early on a partly filled last row.
        for (int i = 0; i < rows * columns; i++) {
            int index = scrollRow * columns + i;
            if (index >= entries.size()) {
                break;
            }

            int x = left + (i % columns) * CELL;
            int y = top + (i / columns) * CELL;

            gfx.fill(x, y, x + CELL, y + CELL, index == hovered ? 0x80FFFFFF : 0x40808080);
            gfx.renderItem(entries.get(index), x + 1, y + 1);
        }

        if (hovered >= 0) {
            // Index 0 means the reset barrier only when hasReset is true. Otherwise index 0 is an
            // ordinary candidate.
            if (hasReset && hovered == 0) {
                gfx.renderTooltip(font, Component.translatable("emi_material_checklists.quests.picker.reset"), mouseX, mouseY);
            } else {
                gfx.renderTooltip(font, entries.get(hovered), mouseX, mouseY);
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float delta) {
        // Keep the parent screen visible behind the picker.
        parent.render(gfx, -1, -1, delta);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int index = indexAt(mouseX, mouseY);
        if (index < 0) {
            // A miss inside the padded panel keeps the picker open, and a miss outside it closes
            // the picker. Either way the click is consumed.
            boolean inside = mouseX >= left - PAD && mouseX < left + columns * CELL + PAD
                && mouseY >= top - PAD && mouseY < top + rows * CELL + PAD;
            if (!inside) {
                onClose();
            }
            return true;
        }

        // Without a quest file id nothing is stored, but the screen still closes.
        String fileId = QuestRefresh.questFileId();
        if (fileId != null) {
            if (hasReset && index == 0) {
                // Removing the pick lets the slot go back to showing its candidates instead of one
                // chosen item.
                PickStore.remove(fileId, slot.pickTaskId());
            } else {
                PickStore.put(fileId, slot.pickTaskId(), entries.get(index));
            }

            // Rebuild now rather than on the fingerprint tick.
            QuestRefresh.markDirty();
        }

        onClose();
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // With 12 total rows and 7 visible rows, scrollRow is held between 0 and 5. Math.signum
        // makes any wheel step move exactly one row, and scrolling up (positive) moves toward row
        // 0.
        int max = Math.max(0, totalRows() - rows);
        scrollRow = Math.max(0, Math.min(max, scrollRow - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    public void onClose() {
        // Returns to the screen the picker was opened from instead of closing every screen.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
