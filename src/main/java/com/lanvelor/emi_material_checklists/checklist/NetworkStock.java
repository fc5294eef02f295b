package com.lanvelor.emi_material_checklists.checklist;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.MEStorageMenu;

import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.stack.EmiStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Reads how much of each stack the open AE2 terminal's network holds. Amounts are snapshotted
 * from the terminal's client repo by {@link #refresh()} and then read from that cache. Matching
 * goes through AE2's own EMI helper.
 */
public final class NetworkStock {
    /**
     * Replaced as a whole by refresh() and never changed in place. It is empty until the first
     * refresh and whenever no terminal is open.
     */
    private static Map<AEKey, Long> stock = Map.of();

    private NetworkStock() {}

    /** Snapshot the open terminal's repo; clears the snapshot when no terminal is open. */
    public static void refresh() {
        var terminal = openTerminal();
        var repo = terminal == null ? null : terminal.getClientRepo();
        if (repo == null) {
            stock = Map.of();
            return;
        }
        var counts = new HashMap<AEKey, Long>();
        for (var entry : repo.getAllEntries()) {
            // Entries with a zero stored amount are left out, and merge adds amounts together if
            // the repo lists one key more than once.
            if (entry.getStoredAmount() > 0) counts.merge(entry.getWhat(), entry.getStoredAmount(), Long::sum);
        }
        stock = counts;
    }

    /** On-hand amount of the snapshotted stack; 0 if absent. */
    public static long amount(EmiStack stack) {
        // With an empty snapshot, every stack reads 0 without being converted.
        if (stock.isEmpty()) return 0;
        var generic = EmiStackHelper.toGenericStack(stack);
        return generic == null ? 0 : stock.getOrDefault(generic.what(), 0L);
    }

    /** Whether the open terminal's connected network holds at least one paper. */
    public static boolean hasPaper() {
        var terminal = openTerminal();
        var repo = terminal == null ? null : terminal.getClientRepo();
        // Reads the repo live rather than the snapshot. A disconnected terminal counts as having
        // no paper even if its repo still lists entries.
        if (repo == null || !terminal.getLinkStatus().connected()) return false;
        var paper = AEItemKey.of(Items.PAPER);
        for (var entry : repo.getAllEntries()) {
            if (paper.equals(entry.getWhat()) && entry.getStoredAmount() > 0) return true;
        }
        return false;
    }

    @Nullable
    public static MEStorageMenu openTerminal() {
        var screen = EmiApi.getHandledScreen();
        if (screen == null) return null;
        // Only AE2 storage menus count as terminals. Any other handled screen gives null.
        return screen.getMenu() instanceof MEStorageMenu terminal ? terminal : null;
    }
}
