// Stand-in for Minecraft's Player (net.minecraft), written from this project's callers.
// Concrete for both sides; opening menus, closing them and chat go through standin.Host.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import standin.Host;

public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	public final InventoryMenu inventoryMenu;
	public net.minecraft.world.inventory.AbstractContainerMenu containerMenu;
	/** Creative mode: infinite materials. */
	public boolean creative;
	public Player(Level level) {
		super(level);
		inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		containerMenu = inventoryMenu;
	}
	public Inventory getInventory() { return inventory; }
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
	}
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.OFF_HAND) inventory.offhand.set(0, stack);
		else if (Inventory.isHotbarSlot(inventory.selected)) inventory.items.set(inventory.selected, stack);
	}
	public boolean hasInfiniteMaterials() { return creative; }
	public void setCreative(boolean creative) { this.creative = creative; }
	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
	public void displayClientMessage(Component message, boolean actionBar) { Host.message(message, actionBar); }
	@Nullable
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		if (stack.isEmpty()) return null;
		ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
		level().addFreshEntity(entity);
		return entity;
	}
	/** Server side: the host opens the server menu, builds the client one from the written buffer and shows its screen. */
	public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
		return provider == null || level().isClientSide() ? OptionalInt.empty() : Host.openMenu(this, provider, extraData);
	}
	/** Closes this player's menu; the host then closes it on the other side too (as the close packets do). */
	public void closeContainer() {
		if (containerMenu != inventoryMenu) containerMenu.removed(this);
		containerMenu = inventoryMenu;
		try {
			Host.closeMenu();
		} catch (IllegalStateException noHost) {
			// a player outside a started host world
		}
	}
}
