package com.lanvelor.emi_material_checklists.checklist;

import appeng.api.stacks.GenericStack;
import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.helpers.InventoryAction;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.MEStorageMenu;

import com.lanvelor.emi_material_checklists.encode.NetworkPatterns;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Moves stock from the open AE2 terminal's network into the player's
 * inventory. A line the network has no stock of is requested for crafting
 * instead when it is craftable.
 */
public final class NetworkPull {

    /**
     * Most whole stacks moved by one pull.
     */
    private static final int MAX_STACK_CLICKS = 64;

    private NetworkPull() {}

    /**
     * Pulls {@code material}'s amount out of the network. Returns a message
     * when nothing or not everything could be pulled.
     */
    @Nullable
    public static Component pull(ChecklistStack material) {
        MEStorageMenu terminal = NetworkStock.openTerminal();
        Player player = Minecraft.getInstance().player;
        if (terminal == null || player == null) {
            return Component.translatable(key("checklist.error.no_terminal"));
        }
        // Single items are moved via the cursor, so it has to be empty.
        if (!terminal.getCarried().isEmpty()) {
            return Component.translatable(key("checklist.error.cursor_full"));
        }
        GenericStack wanted = EmiStackHelper.toGenericStack(material.stack());
        GridInventoryEntry stock = wanted == null ? null : NetworkPatterns.entryFor(terminal, wanted.what());
        // Without stock, a craftable line goes to CraftRequest, whose null result means the
        // crafting screen was opened.
        if (stock == null || stock.getStoredAmount() <= 0) {
            return material.craftable()
                    ? CraftRequest.request(material)
                    : Component.translatable(key("checklist.error.no_stock"), material.stack().getName());
        }
        ItemStack item = material.stack().getItemStack();
        // Never more than the network stores.
        long amount = Math.min(material.getAmount(), stock.getStoredAmount());
        // At least 1, so the division and remainder below never divide by zero.
        int perStack = Math.max(1, item.getMaxStackSize());
        long room = room(terminal, player.getInventory(), item, perStack);
        if (room <= 0) {
            return Component.translatable(key("checklist.error.no_room"), material.stack().getName());
        }
        // Capped by the room in the player's inventory slots.
        amount = Math.min(amount, room);
        // Whole stacks are moved by shift-clicks, the rest item by item.
        long shiftAmount = Math.min(amount, (long) MAX_STACK_CLICKS * perStack);
        // For example, 150 with 64 per stack gives 2 shifts and a remainder of 22. An amount of
        // 5000 is capped at 64 × 64 = 4096 first.
        long shifts = shiftAmount / perStack;
        int remainder = (int) (shiftAmount % perStack);
        // The remainder's empty slot is found before any shift-clicks, past the empty slots they
        // fill, and used after them, so they neither fill it nor top the remainder up.
        int slot = emptySlot(terminal, player.getInventory(), shifts);
        for (long i = 0; i < shifts; i++) {
            send(terminal, stock, InventoryAction.SHIFT_CLICK);
        }
        if (remainder > 0) {
            // Pick the remainder up one item at a time, then place it into an
            // empty slot.
            if (slot < 0) {
                // Without an empty slot left for the remainder, take whole stacks only.
                remainder = 0;
                // Drops the part that is not a whole stack, so 150 becomes 128.
                shiftAmount = shifts * perStack;
            } else {
                for (int i = 0; i < remainder; i++) {
                    // Each PICKUP_SINGLE adds one item to the cursor, which was checked empty
                    // above.
                    send(terminal, stock, InventoryAction.PICKUP_SINGLE);
                }
                // A left-click pickup on the empty slot puts the whole cursor stack down there.
                Minecraft.getInstance().gameMode.handleInventoryMouseClick(
                        terminal.containerId, slot, 0, ClickType.PICKUP, player);
            }
        }
        // Nothing was sent, which is reported as no room.
        if (shiftAmount <= 0) {
            return Component.translatable(key("checklist.error.no_room"), material.stack().getName());
        }
        // Compares what was sent against the full requested amount, for example 4096 of 5000.
        if (shiftAmount < material.getAmount()) {
            return Component.translatable(key("checklist.error.partial"), shiftAmount, material.getAmount());
        }
        return null;
    }

    /**
     * Room for {@code item} in the terminal's slots of {@code inventory}:
     * a full stack per empty slot plus what fits onto matching stacks.
     */
    private static long room(MEStorageMenu terminal, Inventory inventory, ItemStack item, int perStack) {
        long room = 0;
        for (Slot slot : terminal.slots) {
            // Only the terminal's slots backed by the player's inventory count.
            if (slot.container != inventory) {
                continue;
            }
            ItemStack held = slot.getItem();
            if (held.isEmpty()) {
                // An empty slot counts as a full stack. With 64 per stack, two empty slots and one
                // matching stack of 40 give 128 + 24 = 152.
                room += perStack;
            } else if (ItemStack.isSameItemSameComponents(held, item)) {
                room += Math.max(0, perStack - held.getCount());
            }
        }
        return room;
    }

    private static int emptySlot(MEStorageMenu terminal, Inventory inventory, long skip) {
        for (Slot slot : terminal.slots) {
            if (slot.container == inventory && slot.getItem().isEmpty() && skip-- <= 0) {
                // The menu slot index, as the click on the container expects.
                return slot.index;
            }
        }
        return -1;
    }

    private static void send(MEStorageMenu terminal, GridInventoryEntry stock, InventoryAction action) {
        PacketDistributor.sendToServer(
                new MEInteractionPacket(terminal.containerId, stock.getSerial(), action));
    }

    private static String key(String suffix) {
        return "emi_material_checklists." + suffix;
    }
}
