package com.lanvelor.emi_material_checklists.encode;

import appeng.api.stacks.AEKey;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.MEStorageMenu;
import appeng.menu.me.items.PatternEncodingTermMenu;

import dev.emi.emi.api.recipe.EmiRecipe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Reads what a terminal's network can autocraft, from the terminal's client repo. Recipes are
 * matched by their first output, converted through AE2's own EMI helper.
 */
public final class NetworkPatterns {

    private NetworkPatterns() {}

    /** The terminal's repo entry for the key, or null without a repo or without an entry. */
    @Nullable
    public static GridInventoryEntry entryFor(MEStorageMenu terminal, AEKey key) {
        var repo = terminal.getClientRepo();
        if (repo == null) return null;
        for (var entry : repo.getAllEntries()) {
            if (key.equals(entry.getWhat())) return entry;
        }
        return null;
    }

    /** Keys of the repo's craftable entries; empty without a repo. */
    public static Set<AEKey> craftableKeys(MEStorageMenu terminal) {
        var repo = terminal.getClientRepo();
        if (repo == null) return Set.of();
        var keys = new HashSet<AEKey>();
        for (var entry : repo.getAllEntries()) {
            if (entry.isCraftable()) keys.add(entry.getWhat());
        }
        return keys;
    }

    /** Whether the recipe's first output is one of the craftable keys. */
    public static boolean isCraftable(Set<AEKey> craftable, EmiRecipe recipe) {
        // A recipe without outputs, or whose output AE2 cannot express, never counts as craftable.
        if (craftable.isEmpty() || recipe.getOutputs().isEmpty()) return false;
        var output = EmiStackHelper.toGenericStack(recipe.getOutputs().get(0));
        return output != null && craftable.contains(output.what());
    }

    /** The recipes whose output the network cannot craft yet, in their given order. */
    public static List<EmiRecipe> notYetCraftable(PatternEncodingTermMenu term, List<EmiRecipe> recipes) {
        // The craftable set is read once for the whole list.
        var craftable = craftableKeys(term);
        return recipes.stream().filter(recipe -> !isCraftable(craftable, recipe)).toList();
    }

    public static int missingCount(PatternEncodingTermMenu term, List<EmiRecipe> recipes) {
        return notYetCraftable(term, recipes).size();
    }
}
