// Stand-in for Minecraft's InventoryMenu (net.minecraft), written from this project's callers:
// the player's own menu (0 result, 1-4 crafting, 5-8 armor, 9-35 main, 36-44 hotbar, 45 offhand).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	public static final int CONTAINER_ID = 0;
	/**
	 * No crafting here: one plain container holds the result and grid slots, unlike Minecraft's
	 * crafting and result containers.
	 */
	private final SimpleContainer craftSlots = new SimpleContainer(5);
	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, CONTAINER_ID);
		addSlot(new Slot(craftSlots, 0, 154, 28) {
			public boolean mayPlace(ItemStack stack) { return false; }
		});
		for (int i = 0; i < 4; i++) addSlot(new Slot(craftSlots, i + 1, 98 + i % 2 * 18, 18 + i / 2 * 18));
		// Armor slots take any stack here; Minecraft limits each to fitting equipment.
		for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
		for (int i = 0; i < 27; i++) addSlot(new Slot(inventory, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
		for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142));
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack moved = stack.copy();
		boolean done = index >= 9 && index < 36 ? moveItemStackTo(stack, 36, 45, false)
				: index >= 36 && index < 45 ? moveItemStackTo(stack, 9, 36, false) : moveItemStackTo(stack, 9, 45, false);
		if (!done) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
		return moved;
	}
	public boolean stillValid(Player player) { return true; }
}
