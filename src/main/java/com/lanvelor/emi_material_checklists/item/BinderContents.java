package com.lanvelor.emi_material_checklists.item;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/** Typed access to a binder stack's lists, paper count, and highlighted slot. */
public final class BinderContents {
    /**
     * Matches the menu's 9 by 6 grid; slot indices run 0 to 53.
     */
    public static final int SIZE = 54;
    public static final int MAX_PAPER = 64;

    private BinderContents() {
    }

    public static boolean isBinder(ItemStack stack) {
        return stack.is(ModItems.CHECKLIST_BINDER.get());
    }

    public static boolean isChecklist(ItemStack stack) {
        return stack.is(ModItems.MATERIAL_CHECKLIST.get());
    }

    /** A fixed-size working copy; always {@link #SIZE} slots. */
    public static NonNullList<ItemStack> items(ItemStack binder) {
        NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        // Slots the stored container lacks stay empty, and a stack without the component yields 54
        // empty slots.
        binder.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(items);
        return items;
    }

    public static int paper(ItemStack binder) {
        return binder.getOrDefault(ModItems.PAPER.get(), 0);
    }

    public static void setPaper(ItemStack binder, int count) {
        // Zero or less drops the component instead of storing 0. Counts above MAX_PAPER are
        // clamped, so 70 is stored as 64.
        if (count <= 0) {
            binder.remove(ModItems.PAPER.get());
        } else {
            binder.set(ModItems.PAPER.get(), Math.min(count, MAX_PAPER));
        }
    }

    /** Consumes one paper; false when there is none. */
    public static boolean takePaper(ItemStack binder) {
        int paper = paper(binder);
        if (paper <= 0) {
            return false;
        }
        setPaper(binder, paper - 1);
        return true;
    }

    /** The highlighted slot, or -1 when nothing is selected. */
    public static int selectedSlot(ItemStack binder) {
        return binder.getOrDefault(ModItems.SELECTED.get(), -1);
    }

    /** The highlighted checklist, empty when there is none. */
    public static ItemStack selected(ItemStack binder) {
        ItemContainerContents contents = binder.get(DataComponents.CONTAINER);
        int slot = selectedSlot(binder);

        // The stored container may hold fewer slots than the index, so an out-of-range slot and -1
        // both give empty.
        return contents != null && slot >= 0 && slot < contents.getSlots() ? contents.getStackInSlot(slot) : ItemStack.EMPTY;
    }

    /**
     * Counts occupied slots, not the items within them.
     */
    public static int count(ItemStack binder) {
        int count = 0;
        for (ItemStack ignored : binder.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).nonEmptyItems()) {
            count++;
        }
        return count;
    }

    /**
     * Writes back a working copy, re-pointing the highlight: the requested slot
     * when it holds a checklist, else the next stored one after it (wrapping
     * round), else nothing.
     *
     * @return the slot now highlighted
     */
    public static int write(ItemStack binder, List<ItemStack> items, int selected) {
        // The container is stored before the highlight is settled, and both are based on the same
        // list.
        binder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));

        int settled = settle(items, selected);
        if (settled < 0) {
            binder.remove(ModItems.SELECTED.get());
        } else {
            binder.set(ModItems.SELECTED.get(), settled);
        }
        return settled;
    }

    /** Drops a checklist into the first empty slot. Returns false when full. */
    public static boolean insert(ItemStack binder, ItemStack checklist) {
        NonNullList<ItemStack> items = items(binder);

        for (int slot = 0; slot < SIZE; slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, checklist);
                // Passing the filled slot makes the new checklist the highlight.
                write(binder, items, slot);
                return true;
            }
        }
        return false;
    }

    /** Moves the highlight one stored checklist forward (+1) or backward (-1). */
    public static ItemStack cycle(ItemStack binder, int direction) {
        NonNullList<ItemStack> items = items(binder);
        int from = selectedSlot(binder);

        // The last step lands back on the start slot, so a lone checklist stays highlighted.
        for (int step = 1; step <= SIZE; step++) {
            // floorMod keeps backward steps in range: from 0 with -1 gives 53. With no highlight
            // (-1) and +1, the search starts at slot 0.
            int slot = Math.floorMod(from + direction * step, SIZE);
            if (!items.get(slot).isEmpty()) {
                write(binder, items, slot);
                return items.get(slot);
            }
        }

        // Only reached when every slot is empty; clears the highlight.
        write(binder, items, -1);
        return ItemStack.EMPTY;
    }

    /**
     * A negative request starts the search at 0. For example, a request of 52 with slots 52 and 53
     * empty and slot 3 filled gives 3. An all-empty list gives -1.
     */
    private static int settle(List<ItemStack> items, int selected) {
        int from = Math.max(selected, 0);
        for (int step = 0; step < items.size(); step++) {
            int slot = (from + step) % items.size();
            if (!items.get(slot).isEmpty()) {
                return slot;
            }
        }
        return -1;
    }
}
