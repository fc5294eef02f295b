// Stand-in for Minecraft's Container (net.minecraft), written from this project's callers.
package net.minecraft.world;

import net.minecraft.world.item.*;

public interface Container {
	int DEFAULT_MAX_STACK_SIZE = 99;
	int getContainerSize();
	boolean isEmpty();
	ItemStack getItem(int slot);
	ItemStack removeItem(int slot, int amount);
	void setItem(int slot, ItemStack stack);
	default int getMaxStackSize() { return DEFAULT_MAX_STACK_SIZE; }
	default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
	void setChanged();
}
