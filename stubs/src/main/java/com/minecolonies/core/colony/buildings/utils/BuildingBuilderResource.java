// Stand-in for MineColonies' BuildingBuilderResource: one needed item with amount, available, in delivery (reached by reflection).
package com.minecolonies.core.colony.buildings.utils;

import net.minecraft.world.item.ItemStack;

public class BuildingBuilderResource {
    private final ItemStack stack;
    private int amount;
    private int available;
    private int inDelivery;

    public BuildingBuilderResource(ItemStack stack, int amount, int available) {
        this.stack = stack.copyWithCount(1);
        this.amount = amount;
        this.available = available;
    }

    public ItemStack getItemStack() {
        return stack.copy();
    }

    public int getAmount() {
        return amount;
    }

    public int getAvailable() {
        return available;
    }

    public int getAmountInDelivery() {
        return inDelivery;
    }

    public void setAmountInDelivery(int inDelivery) {
        this.inDelivery = inDelivery;
    }
}
