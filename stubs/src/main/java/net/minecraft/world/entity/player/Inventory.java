// Stand-in for Minecraft's Inventory (net.minecraft), written from this project's callers:
// 36 main slots (0-8 hotbar), 4 armor (36-39), offhand (40).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SLOT_OFFHAND = 40;
	public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
	public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
	public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
	public int selected;
	public final Player player;
	public Inventory(Player player) { this.player = player; }
	public Component getName() { return Component.translatable("container.inventory"); }
	public Component getDisplayName() { return getName(); }
	public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
	public static boolean isHotbarSlot(int index) { return index >= 0 && index < 9; }
	public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
	public ItemStack getItem(int index) {
		for (NonNullList<ItemStack> list : compartments) {
			if (index < list.size()) return index >= 0 ? list.get(index) : ItemStack.EMPTY;
			index -= list.size();
		}
		return ItemStack.EMPTY;
	}
	public void setItem(int index, ItemStack stack) {
		for (NonNullList<ItemStack> list : compartments) {
			if (index < list.size()) { list.set(index, stack); return; }
			index -= list.size();
		}
	}
	public ItemStack removeItem(int index, int count) {
		ItemStack stack = getItem(index);
		return !stack.isEmpty() && count > 0 ? stack.split(count) : ItemStack.EMPTY;
	}
	private boolean hasRemainingSpaceForItem(ItemStack target, ItemStack stack) {
		return !target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack) && target.isStackable()
				&& target.getCount() < getMaxStackSize(target);
	}
	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
		if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
		for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
		return -1;
	}
	public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return -1; }
	private int addResource(ItemStack stack) {
		int slot = getSlotWithRemainingSpace(stack);
		if (slot == -1) slot = getFreeSlot();
		return slot == -1 ? stack.getCount() : addResource(slot, stack);
	}
	private int addResource(int slot, ItemStack stack) {
		int count = stack.getCount();
		ItemStack target = getItem(slot);
		if (target.isEmpty()) { target = stack.copyWithCount(0); setItem(slot, target); }
		int moved = Math.min(count, getMaxStackSize(target) - target.getCount());
		if (moved == 0) return count;
		target.grow(moved);
		return count - moved;
	}
	/** Merges into matching stacks, then empty main slots; false when not all of it fits (creative: the rest vanishes). */
	public boolean add(ItemStack stack) { return add(-1, stack); }
	/**
	 * Unlike Minecraft, damaged stacks take the same merge loop here instead of moving whole into
	 * a free slot, and no pop time is set on grown stacks.
	 */
	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) return false;
		int before;
		do {
			before = stack.getCount();
			stack.setCount(slot == -1 ? addResource(stack) : addResource(slot, stack));
		} while (!stack.isEmpty() && stack.getCount() < before);
		if (stack.getCount() == before && player.hasInfiniteMaterials()) { stack.setCount(0); return true; }
		return stack.getCount() < before;
	}
	public void placeItemBackInInventory(ItemStack stack) {
		while (!stack.isEmpty()) {
			int slot = getSlotWithRemainingSpace(stack);
			if (slot == -1) slot = getFreeSlot();
			if (slot == -1) { player.drop(stack, false); break; }
			int room = stack.getMaxStackSize() - getItem(slot).getCount();
			add(slot, stack.split(room));
		}
	}
	public boolean isEmpty() {
		for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty()) return false;
		return true;
	}
	/**
	 * Empty in this stub; Minecraft's Inventory counts each change in timesChanged.
	 */
	public void setChanged() {
	}
}
