// Stand-in for Minecraft's AbstractContainerMenu (net.minecraft), written from this project's callers:
// slots, data slots, the carried stack and the vanilla click rules.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;
	public final NonNullList<Slot> slots = NonNullList.create();
	/** The data slots in addDataSlot order (read by the host's sync). */
	public final List<DataSlot> dataSlots = new ArrayList<>();
	@Nullable private final MenuType<?> menuType;
	public final int containerId;
	private ItemStack carried = ItemStack.EMPTY;
	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}
	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}
	protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
	protected DataSlot addDataSlot(DataSlot dataSlot) { dataSlots.add(dataSlot); return dataSlot; }
	public void setData(int id, int value) { dataSlots.get(id).set(value); }
	/** Stand-in helpers for the host's sync. */
	public int dataSlotCount() { return dataSlots.size(); }
	public DataSlot dataSlot(int index) { return dataSlots.get(index); }
	public Slot getSlot(int index) { return slots.get(index); }
	/**
	 * Empty in this stub; Minecraft's menu sends changed slots, the carried stack and data slots
	 * to its listeners and synchronizer.
	 */
	public void broadcastChanges() {
	}
	public ItemStack getCarried() { return carried; }
	public void setCarried(ItemStack stack) { carried = stack; }
	public boolean clickMenuButton(Player player, int id) { return false; }
	public abstract ItemStack quickMoveStack(Player player, int index);
	public abstract boolean stillValid(Player player);
	public void removed(Player player) {
		// Here the carried stack always goes back into the inventory on the server side; Minecraft
		// drops it instead when the player is dead or has disconnected.
		if (!player.level().isClientSide() && !carried.isEmpty()) {
			player.getInventory().placeItemBackInInventory(carried);
			carried = ItemStack.EMPTY;
		}
	}
	public void clicked(int slotId, int button, ClickType clickType, Player player) { doClick(slotId, button, clickType, player); }
	/**
	 * QUICK_CRAFT drags and PICKUP_ALL double-clicks fall through every branch and do nothing in
	 * this stub, while Minecraft's doClick handles both.
	 */
	private void doClick(int slotId, int button, ClickType clickType, Player player) {
		Inventory inventory = player.getInventory();
		if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
			boolean primary = button == 0;
			if (slotId == SLOT_CLICKED_OUTSIDE) {
				if (!carried.isEmpty()) {
					if (primary) {
						player.drop(carried, true);
						carried = ItemStack.EMPTY;
					} else { player.drop(carried.split(1), true); }
				}
			} else if (clickType == ClickType.QUICK_MOVE) {
				if (slotId < 0) return;
				Slot slot = slots.get(slotId);
				if (!slot.mayPickup(player)) return;
				ItemStack moved = quickMoveStack(player, slotId);
				while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
			} else {
				if (slotId < 0) return;
				Slot slot = slots.get(slotId);
				// No item click overrides, such as a bundle taking or giving stacks, are tried
				// here before the pickup rules, unlike Minecraft.
				ItemStack inSlot = slot.getItem();
				ItemStack held = carried;
				if (inSlot.isEmpty()) {
					if (!held.isEmpty()) setCarried(slot.safeInsert(held, primary ? held.getCount() : 1));
				} else if (slot.mayPickup(player)) {
					if (held.isEmpty()) {
						Optional<ItemStack> taken = slot.tryRemove(primary ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player);
						taken.ifPresent(stack -> {
							setCarried(stack);
							slot.onTake(player, stack);
						});
					} else if (slot.mayPlace(held)) {
						if (ItemStack.isSameItemSameComponents(inSlot, held)) {
							setCarried(slot.safeInsert(held, primary ? held.getCount() : 1));
						} else if (held.getCount() <= slot.getMaxStackSize(held)) { setCarried(inSlot); slot.setByPlayer(held); }
					} else if (ItemStack.isSameItemSameComponents(inSlot, held)) {
						slot.tryRemove(inSlot.getCount(), held.getMaxStackSize() - held.getCount(), player).ifPresent(stack -> {
							held.grow(stack.getCount());
							slot.onTake(player, stack);
						});
					}
				}
				slot.setChanged();
			}
		} else if (clickType == ClickType.SWAP && (button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND) && slotId >= 0) {
			ItemStack fromInventory = inventory.getItem(button);
			Slot slot = slots.get(slotId);
			ItemStack inSlot = slot.getItem();
			if (fromInventory.isEmpty() && inSlot.isEmpty()) return;
			if (fromInventory.isEmpty()) {
				if (slot.mayPickup(player)) {
					inventory.setItem(button, inSlot);
					slot.setByPlayer(ItemStack.EMPTY);
					slot.onTake(player, inSlot);
				}
			} else if (inSlot.isEmpty()) {
				if (slot.mayPlace(fromInventory)) {
					int max = slot.getMaxStackSize(fromInventory);
					if (fromInventory.getCount() > max) {
						slot.setByPlayer(fromInventory.split(max));
					} else { inventory.setItem(button, ItemStack.EMPTY); slot.setByPlayer(fromInventory); }
				}
			} else if (slot.mayPickup(player) && slot.mayPlace(fromInventory)) {
				int max = slot.getMaxStackSize(fromInventory);
				if (fromInventory.getCount() > max) {
					slot.setByPlayer(fromInventory.split(max));
					slot.onTake(player, inSlot);
					if (!inventory.add(inSlot)) player.drop(inSlot, true);
				} else { inventory.setItem(button, inSlot); slot.setByPlayer(fromInventory); slot.onTake(player, inSlot); }
			}
		} else if (clickType == ClickType.CLONE && player.hasInfiniteMaterials() && carried.isEmpty() && slotId >= 0) {
			Slot slot = slots.get(slotId);
			if (slot.hasItem()) setCarried(slot.getItem().copyWithCount(slot.getItem().getMaxStackSize()));
		} else if (clickType == ClickType.THROW && carried.isEmpty() && slotId >= 0) {
			Slot slot = slots.get(slotId);
			player.drop(slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player), true);
		}
	}
	/** Vanilla's merge: first onto matching stacks, then into the first empty slot that accepts it. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		int i = reverse ? end - 1 : start;
		if (stack.isStackable()) {
			while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
				Slot slot = slots.get(i);
				ItemStack target = slot.getItem();
				if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
					int total = target.getCount() + stack.getCount();
					int max = slot.getMaxStackSize(target);
					if (total <= max) {
						stack.setCount(0);
						target.setCount(total);
						slot.setChanged();
						moved = true;
					} else if (target.getCount() < max) {
						stack.shrink(max - target.getCount());
						target.setCount(max);
						slot.setChanged();
						moved = true;
					}
				}
				i += reverse ? -1 : 1;
			}
		}
		if (!stack.isEmpty()) {
			i = reverse ? end - 1 : start;
			while (reverse ? i >= start : i < end) {
				Slot slot = slots.get(i);
				if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
					int max = slot.getMaxStackSize(stack);
					slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
					slot.setChanged();
					moved = true;
					break;
				}
				i += reverse ? -1 : 1;
			}
		}
		return moved;
	}
}
