// Stand-in for Building Gadgets 2's ItemStackKey: an item plus components as a map key (reached by reflection).
package com.direwolf20.buildinggadgets2.util;

import net.minecraft.world.item.ItemStack;

public class ItemStackKey {
    private final ItemStack stack;

    public ItemStackKey(ItemStack stack) {
        this.stack = stack.copyWithCount(1);
    }

    public ItemStack getStack() {
        return stack.copy();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStackKey k && ItemStack.isSameItemSameComponents(stack, k.stack);
    }

    @Override
    public int hashCode() {
        return stack.getItem().hashCode();
    }
}
