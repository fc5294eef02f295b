// Stand-in for Minecraft's SimpleContainer (net.minecraft), written from this project's callers.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	private final NonNullList<ItemStack> items;
	public SimpleContainer(int size) { this.size = size; this.items = NonNullList.withSize(size, ItemStack.EMPTY); }
	public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
	public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
		if (!stack.isEmpty()) setChanged();
		return stack;
	}
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		stack.limitSize(getMaxStackSize(stack));
		setChanged();
	}
	public int getContainerSize() { return size; }
	public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
	/**
	 * Empty in this stub; Minecraft's SimpleContainer notifies its added listeners here.
	 */
	public void setChanged() {
	}
	public NonNullList<ItemStack> getItems() { return items; }
}
