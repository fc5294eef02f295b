package com.lanvelor.emi_material_checklists.checklist;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.IClientRepo;
import appeng.menu.me.common.MEStorageMenu;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * EMI's player inventory extended with the stock of the network behind the
 * open AE2 terminal.
 */
public final class NetworkInventory {
    private NetworkInventory() {}

    /**
     * EMI's own inventory is returned unchanged when no terminal is open, its repo is missing or
     * the network is disconnected.
     */
    public static EmiPlayerInventory of(Player player) {
        EmiPlayerInventory base = EmiPlayerInventory.of(player);
        MEStorageMenu terminal = NetworkStock.openTerminal();
        IClientRepo repo = terminal == null ? null : terminal.getClientRepo();
        if (repo == null || !terminal.getLinkStatus().connected()) {
            return base;
        }
        // Amounts EMI already reports, per key. Its own stacks are kept as
        // they are; the network only adds to them.
        Map<AEKey, Long> counted = new HashMap<>();
        // Stacks that map to the same key are summed.
        for (EmiStack stack : base.inventory.values()) {
            GenericStack generic = EmiStackHelper.toGenericStack(stack);
            if (generic != null) {
                counted.merge(generic.what(), stack.getAmount(), Long::sum);
            }
        }
        List<EmiStack> all = new ArrayList<>(base.inventory.size());
        for (EmiStack stack : base.inventory.values()) {
            // Copies keep the result apart from the base inventory's stacks.
            all.add(stack.copy());
        }
        for (GridInventoryEntry entry : repo.getAllEntries()) {
            long stored = entry.getStoredAmount();
            // Entries without stored stock add nothing.
            if (stored <= 0) {
                continue;
            }
            AEKey what = entry.getWhat();
            // Add what the player and network hold beyond what EMI already counted.
            long missing = carried(player, what) + stored - counted.getOrDefault(what, 0L);
            if (missing <= 0) {
                continue;
            }
            EmiStack extra = EmiStackHelper.toEmiStack(new GenericStack(what, missing));
            if (extra != null && !extra.isEmpty()) {
                all.add(extra);
            }
        }
        return new EmiPlayerInventory(all);
    }

    /**
     * How many of {@code what} {@code player} carries in the main inventory
     * and offhand; zero for anything but items.
     */
    private static long carried(Player player, AEKey what) {
        // Fluids and other non-item keys count as zero carried.
        if (!(what instanceof AEItemKey item)) {
            return 0;
        }
        long amount = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (item.matches(stack)) {
                amount += stack.getCount();
            }
        }
        ItemStack offhand = player.getOffhandItem();
        return item.matches(offhand) ? amount + offhand.getCount() : amount;
    }
}
