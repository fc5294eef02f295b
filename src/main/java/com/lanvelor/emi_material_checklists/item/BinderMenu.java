/*
 * Mirrors a binder stack's stored checklists and paper count into a 55-slot container, shown as a
 * 9 by 6 checklist grid plus one paper slot, followed by the player's 27 main inventory slots and
 * 9 hotbar slots. Every change to the container runs save, which on the server writes the grid
 * back through BinderContents.write and the paper slot through setPaper. It then puts the
 * resulting highlight into a data slot that syncs it to the client. The binder is re-read from the
 * player's inventory by index on each use, and the menu stays valid only while that index still
 * holds a binder.
 */
package com.lanvelor.emi_material_checklists.item;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Menu for a binder's checklist slots plus a blank paper slot. */
public class BinderMenu extends AbstractContainerMenu {
    public static final int COLUMNS = 9;
    public static final int ROWS = 6;
    public static final int CELL = 18;
    public static final int GRID_X = 8;
    public static final int GRID_Y = 20;
    public static final int PAPER_SLOT = BinderContents.SIZE;
    /**
     * 8 + 8 * 18 = 152, the x of the grid's last column, so the paper slot sits under it.
     */
    public static final int PAPER_X = GRID_X + 8 * CELL;
    /**
     * 20 + 6 * 18 + 2 = 130, just below the bottom grid row, which ends at y 128.
     */
    public static final int PAPER_Y = GRID_Y + ROWS * CELL + 2;
    /**
     * 20 + 108 + 22 = 150; the hotbar then sits at 150 + 54 + 4 = 208.
     */
    public static final int INVENTORY_Y = GRID_Y + ROWS * CELL + 22;
    public static final int HOTBAR_Y = INVENTORY_Y + 3 * CELL + 4;

    private final Player player;
    private final int binderSlot;
    private final SimpleContainer checklists;
    /**
     * Holds the highlighted slot index, or -1. It is registered with addDataSlot, so the server's
     * value is sent to the client.
     */
    private final DataSlot selected = DataSlot.standalone();
    /**
     * True while the constructor fills the container. Each setItem fires setChanged, and save
     * would otherwise write a half-filled grid back to the binder.
     */
    private boolean loading;

    /** Client-side factory: reads the binder's player-inventory index off the wire. */
    public static BinderMenu fromNetwork(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // The index read here is the one ChecklistBinderItem.use writes into the buffer, so both
        // sides point at the same inventory slot.
        return new BinderMenu(id, inventory, buffer.readVarInt());
    }

    public BinderMenu(int id, Inventory inventory, int binderSlot) {
        super(ModItems.BINDER_MENU.get(), id);
        this.player = inventory.player;
        this.binderSlot = binderSlot;
        // Indices 0 to 53 mirror the binder's checklist slots, and index 54 (PAPER_SLOT) holds
        // paper.
        this.checklists = new SimpleContainer(BinderContents.SIZE + 1) {
            @Override
            public void setChanged() {
                super.setChanged();
                save();
            }
        };

        loading = true;
        ItemStack binder = binder();
        NonNullList<ItemStack> items = BinderContents.items(binder);
        for (int slot = 0; slot < items.size(); slot++) {
            checklists.setItem(slot, items.get(slot));
        }
        int paper = BinderContents.paper(binder);
        // The stored count becomes a real paper stack, so a count of 12 shows as 12 paper; a count
        // of 0 leaves the slot empty.
        checklists.setItem(PAPER_SLOT, paper > 0 ? new ItemStack(Items.PAPER, paper) : ItemStack.EMPTY);
        selected.set(BinderContents.selectedSlot(binder));
        loading = false;

        // Slot 10, for example, lands in column 1 and row 1, at x 26 and y 38.
        for (int slot = 0; slot < BinderContents.SIZE; slot++) {
            addSlot(new Slot(checklists, slot, GRID_X + (slot % COLUMNS) * CELL, GRID_Y + (slot / COLUMNS) * CELL) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return BinderContents.isChecklist(stack);
                }
            });
        }
        // The slot's stack cap equals MAX_PAPER, so the count that save passes to setPaper is
        // never above the clamp.
        addSlot(new Slot(checklists, PAPER_SLOT, PAPER_X, PAPER_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.PAPER);
            }

            @Override
            public int getMaxStackSize() {
                return BinderContents.MAX_PAPER;
            }
        });
        // Inventory index = column + row * 9 + 9, covering 9 to 35. For example, row 0 and column
        // 0 give index 9, the first main-inventory slot. Menu slots 55 to 81 are these slots, and
        // 82 to 90 are the hotbar.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                addInventorySlot(inventory, column + row * COLUMNS + COLUMNS, GRID_X + column * CELL, INVENTORY_Y + row * CELL);
            }
        }
        for (int column = 0; column < COLUMNS; column++) {
            addInventorySlot(inventory, column, GRID_X + column * CELL, HOTBAR_Y);
        }

        addDataSlot(selected);
    }

    private void addInventorySlot(Inventory inventory, int index, int x, int y) {
        // The slot holding the open binder refuses pickup and placement, so the stack this menu
        // writes into cannot be moved away.
        if (index != binderSlot) {
            addSlot(new Slot(inventory, index, x, y));
        } else {
            addSlot(new Slot(inventory, index, x, y) {
                @Override
                public boolean mayPickup(Player player) {
                    return false;
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }
            });
        }
    }

    public int selectedSlot() {
        return selected.get();
    }

    /** True when {@code index} is one of this binder's checklist slots. */
    public static boolean isBinderSlot(int index) {
        // Covers menu slots 0 to 53; the paper slot, 54, is excluded.
        return index >= 0 && index < BinderContents.SIZE;
    }

    public static boolean isPaperSlot(int index) {
        return index == PAPER_SLOT;
    }

    public int binderSlot() {
        return binderSlot;
    }

    private ItemStack binder() {
        return player.getInventory().getItem(binderSlot);
    }

    private List<ItemStack> checkedItems() {
        // A view of the first 54 items, leaving out the paper slot, so write stores checklists
        // only.
        return checklists.getItems().subList(0, BinderContents.SIZE);
    }

    /** Writes the slot contents back to the component and fixes up the highlight. */
    private void save() {
        if (loading) {
            return;
        }
        // The data slot only syncs server to client; the client just mirrors.
        if (player.level().isClientSide()) {
            return;
        }

        ItemStack binder = binder();
        if (BinderContents.isBinder(binder)) {
            BinderContents.setPaper(binder, checklists.getItem(PAPER_SLOT).getCount());
            // The stored highlight is passed back in. If that slot was emptied, write moves the
            // highlight to the next filled slot: with the highlight on 5, removing slot 5 while
            // slot 7 holds a checklist settles it on 7.
            selected.set(BinderContents.write(binder, checkedItems(), BinderContents.selectedSlot(binder)));
        }
    }

    /** Highlights the clicked checklist. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        ItemStack binder = binder();
        // The id comes from a client button press, so it is checked against the grid range and a
        // filled slot before use.
        if (isBinderSlot(id) && !checklists.getItem(id).isEmpty() && BinderContents.isBinder(binder)) {
            // The slot is known to be non-empty, so write settles on id itself and the highlight
            // lands exactly on the clicked checklist.
            selected.set(BinderContents.write(binder, checkedItems(), id));
            player.displayClientMessage(Component.translatable("emi_material_checklists.binder.selected",
                    checklists.getItem(id).getHoverName()), true);
            return true;
        }
        return false;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Blocks hotkey swaps that would move the open binder out of its slot.
        if (clickType == ClickType.SWAP && button == binderSlot) {
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        boolean done;
        // A stack from the binder side, slots 0 to 54, goes to the player slots. The reverse
        // search tries the hotbar end first.
        if (index <= PAPER_SLOT) {
            done = moveItemStackTo(stack, PAPER_SLOT + 1, slots.size(), true);
        } else if (stack.is(Items.PAPER)) {
            done = moveItemStackTo(stack, PAPER_SLOT, PAPER_SLOT + 1, false);
        } else {
            // Only checklists pass the grid slots' mayPlace, so any other item fails and the
            // method returns empty.
            done = moveItemStackTo(stack, 0, BinderContents.SIZE, false);
        }
        if (!done) {
            return ItemStack.EMPTY;
        }

        // Both branches fire the container's setChanged, so the move is saved to the binder.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the tracked inventory index no longer holds a binder, for example
        // after it is dropped or swapped out.
        return BinderContents.isBinder(binder());
    }
}
