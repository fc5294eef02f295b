/*
 * Turns raw material entries into one slot per merge group. Each slot sums the remaining amounts
 * and keeps every entry's breakdown. It counts matching items in the player's main inventory and
 * offhand against the amount that will be consumed. For multi-candidate filter slots, it resolves
 * a previously picked candidate. build groups the entries and hands each group to buildSlot, which
 * uses countInventory; inventoryHash separately fingerprints the same two inventory sections.
 */
package com.lanvelor.emi_material_checklists.quests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongFunction;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Raw entries -> canonical slot list with breakdown + inventory coverage.
 * Slot order preserves first-occurrence order across entries.
 */
public final class SlotBuilder {

    private SlotBuilder() {}

    /**
     * @param entries    raw material entries (any order)
     * @param player     for inventory coverage (may be null -> 0 coverage)
     * @param pickLookup currently picked item per task id; returns the stack to match by
     *                   (same item + components) or null if nothing was picked
     */
    public static List<PinSlot> build(List<RawEntry> entries, Player player,
            LongFunction<ItemStack> pickLookup) {
        // Group by merge key preserving insertion order (unmergeable entries keyed uniquely).
        Map<Object, List<RawEntry>> groups = new LinkedHashMap<>();
        int unmerged = 0;
        for (RawEntry e : entries) {
            // Entries without a merge key get a fresh counter value (0, 1, 2…), so each one forms
            // its own single-entry group.
            Object key = e.mergeKey() != null ? e.mergeKey() : unmerged++;
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(e);
        }
        List<PinSlot> slots = new ArrayList<>(groups.size());
        for (List<RawEntry> group : groups.values()) {
            slots.add(buildSlot(group, player, pickLookup));
        }
        return List.copyOf(slots);
    }

    private static PinSlot buildSlot(List<RawEntry> group, Player player,
            LongFunction<ItemStack> pickLookup) {
        // Kind, item, fluid, candidates, task id and filter data all come from the group's first
        // entry; later entries contribute only their remaining amounts and breakdowns.
        RawEntry first = group.get(0);
        long remaining = 0;
        long consumeRemaining = 0;
        List<PinSlot.Breakdown> breakdown = new ArrayList<>(group.size());
        for (RawEntry e : group) {
            remaining += e.remaining();
            breakdown.add(e.breakdown());
            // Only consuming entries count toward coverage: entries needing 5 (consumed) and 3
            // (not consumed) give remaining 8 but consumeRemaining 5, so 5 matching items mark the
            // slot covered.
            if (e.breakdown().consume()) {
                consumeRemaining += e.remaining();
            }
        }

        long inventory = 0;
        boolean covered = false;
        // Fluid slots, slots with nothing to consume, and a null player skip the scan, leaving
        // inventory 0 and covered false.
        if (consumeRemaining > 0 && player != null && first.kind() != PinSlot.Kind.FLUID) {
            inventory = countInventory(player, first);
            covered = inventory >= consumeRemaining;
        }

        ItemStack picked = null;
        // A stored pick counts only if it matches a current candidate by item and components, and
        // the matching candidate, not the stored stack, becomes the pick.
        if (first.kind() == PinSlot.Kind.FILTER && first.candidates().size() > 1) {
            ItemStack stored = pickLookup.apply(first.taskId());
            if (stored != null) {
                for (ItemStack c : first.candidates()) {
                    if (ItemStack.isSameItemSameComponents(c, stored)) {
                        picked = c;
                        break;
                    }
                }
            }
        }

        return new PinSlot(first.kind(), first.item(), first.fluid(), first.fluidPatch(),
                first.candidates(), picked, first.taskId(), remaining, List.copyOf(breakdown),
                inventory, covered, first.filterDescription(), first.hasConditions());
    }

    private static long countInventory(Player player, RawEntry entry) {
        Inventory inv = player.getInventory();
        long total = 0;
        // Only the main item list and the offhand are scanned, so armor slots add nothing.
        for (ItemStack s : inv.items) {
            if (!s.isEmpty() && entry.accepts().test(s)) {
                total += s.getCount();
            }
        }
        for (ItemStack s : inv.offhand) {
            if (!s.isEmpty() && entry.accepts().test(s)) {
                total += s.getCount();
            }
        }
        return total;
    }

    /** Cheap signature of inventory contents. */
    public static long inventoryHash(Player player) {
        Inventory inv = player.getInventory();
        // The hash is order-sensitive and mixes item identity and count per slot, with empty slots
        // adding 0. Item components are ignored, so a change to components alone leaves the hash
        // unchanged.
        long h = 1125899906842597L;
        for (ItemStack s : inv.items) {
            h = 31 * h + (s.isEmpty() ? 0 : s.getItem().hashCode() * 131L + s.getCount());
        }
        for (ItemStack s : inv.offhand) {
            h = 31 * h + (s.isEmpty() ? 0 : s.getItem().hashCode() * 131L + s.getCount());
        }
        return h;
    }
}
