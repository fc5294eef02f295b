package com.lanvelor.emi_material_checklists.checklist;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Turns a checklist's required materials into the rows the sidebar shows:
 * missing materials first, done ones after.
 */
public final class ChecklistStatus {

    private ChecklistStatus() {}

    /** Missing rows carry the remaining amount; done rows carry the full amount and come last. */
    static List<EmiIngredient> rows(List<EmiIngredient> required, boolean erasable,
            @Nullable NetworkStatus network) {
        List<EmiIngredient> missing = new ArrayList<>();
        List<EmiIngredient> done = new ArrayList<>();
        for (EmiIngredient material : required) {
            // A material with no stacks produces no row at all.
            if (material.getEmiStacks().isEmpty()) {
                continue;
            }
            // progress is counted per material, across all of its stacks
            long needed = material.getAmount();
            // carried sums every stack of the material, so any listed variant counts toward the
            // same need. With 10 needed and 4 carried, remaining is 6.
            long remaining = needed - carried(material);
            // the first stack stands for the material in the sidebar
            EmiStack row = material.getEmiStacks().get(0).copy();
            // Missing rows show the remaining count; done rows show the full need.
            row.setAmount(remaining > 0 ? remaining : needed);
            if (remaining <= 0) {
                // done rows never ask the network
                done.add(new ChecklistStack(row, false, false, needed, true, erasable, 0));
                continue;
            }
            boolean craftable = network != null && network.craftable(row);
            long inNetwork = network == null ? 0 : network.amount(row);
            // A row is stocked only when the network holds at least the whole remaining amount.
            missing.add(new ChecklistStack(row, craftable, inNetwork >= remaining, needed, false, erasable, inNetwork));
        }
        // Missing rows come first and done rows last, each group keeping the input order.
        missing.addAll(done);
        return List.copyOf(missing);
    }

    /** How many of the material's item stacks the player carries in the main inventory
        and the offhand. */
    private static long carried(EmiIngredient material) {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return 0;
        }
        long amount = 0L;
        for (EmiStack stack : material.getEmiStacks()) {
            ItemStack wanted = stack.getItemStack();
            if (wanted.isEmpty()) {
                continue;
            }
            // This list holds the main inventory and hotbar only, so armor slots are not counted
            // and the offhand is added below.
            for (ItemStack held : player.getInventory().items) { // main + hotbar
                if (ItemStack.isSameItemSameComponents(held, wanted)) {
                    amount += held.getCount();
                }
            }
            ItemStack offhand = player.getOffhandItem();
            if (ItemStack.isSameItemSameComponents(offhand, wanted)) {
                amount += offhand.getCount();
            }
        }
        return amount;
    }
}
