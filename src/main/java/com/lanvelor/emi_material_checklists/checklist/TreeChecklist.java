package com.lanvelor.emi_material_checklists.checklist;

import com.lanvelor.emi_material_checklists.Ae2;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.item.BinderContents;
import com.lanvelor.emi_material_checklists.item.ChecklistData;
import com.lanvelor.emi_material_checklists.item.ChecklistNetwork;
import com.lanvelor.emi_material_checklists.item.MaterialChecklistItem;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.FlatMaterialCost;
import dev.emi.emi.bom.MaterialTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Computes, from the open craft tree, the Create or Update checklist button's state. The tree is
 * compared with the checklists in the inventory and in binders: Create appears when none matches,
 * and Update appears when a checklist for the same target exists with different contents.
 */
public final class TreeChecklist {
    /** One existing checklist that can be overwritten: where it sits and what it holds. */
    public record Existing(int slot, int binderSlot, ChecklistData old) {}

    /** Cached per refresh window so repeated queries stay cheap and stable. */
    public record State(
            @Nullable ChecklistData data,
            boolean exists,
            boolean paper,
            @Nullable Existing update
    ) {
        /**
         * A checklist can be built from the tree and no exact copy of it exists yet.
         */
        public boolean offered() {
            return data != null && !exists;
        }

        /** True when the Update button should appear: a different same-target checklist exists. */
        public boolean updatable() {
            return offered() && update != null;
        }

        @Nullable
        public ChecklistData data() {
            return data;
        }

        @Nullable
        public Existing update() {
            return update;
        }
    }

    /**
     * compute() scans the whole inventory and every binder, so it runs at most once per 500 ms.
     */
    private static final long REFRESH_MILLIS = 500L;
    /**
     * For 1500 ms after a create or update is sent, state() reports the tree as existing.
     */
    private static final long PENDING_MILLIS = 1500L;

    /**
     * cachedAt and sentAt start at 0, so the first call always computes and no pending window is
     * active.
     */
    private static State cached = new State(null, false, false, null);
    private static long cachedAt;
    private static long sentAt;
    private static String lastLogged = "";

    private TreeChecklist() {}

    public static State state() {
        long now = System.currentTimeMillis();
        // Example: computed at t=1000, a call at 1400 returns the cache, and a call at 1500
        // recomputes.
        if (now - cachedAt >= REFRESH_MILLIS) {
            cachedAt = now;
            cached = compute();
        }
        // Right after sending, treat the tree as existing until the pending window lapses.
        if (now - sentAt < PENDING_MILLIS && cached.data() != null) {
            return new State(cached.data(), true, cached.paper(), null);
        }
        return cached;
    }

    /** Send the open tree as a creation request. Returns whether it could be sent. */
    public static boolean create() {
        // Builds from the live tree, not the cached state, so neither exists nor the pending
        // window is checked here.
        var data = build();
        if (data == null) return false;
        EmiMaterialChecklists.LOGGER.info("[tree-checklist] create clicked: {}", describe(data));
        PacketDistributor.sendToServer(new ChecklistNetwork.CreateChecklist(data));
        sentAt = System.currentTimeMillis();
        return true;
    }

    /** Send the open tree as an update of the checklist found by the scan. Returns whether it could be sent. */
    public static boolean update() {
        // Goes through state(), so nothing is sent during the pending window. The data sent may be
        // up to 500 ms old.
        var state = state();
        if (!state.updatable()) return false;
        var existing = state.update();
        EmiMaterialChecklists.LOGGER.info("[tree-checklist] update clicked: slot {} binder slot {}, now {} -> {}",
                existing.slot(), existing.binderSlot(), describe(existing.old()), describe(state.data()));
        PacketDistributor.sendToServer(new ChecklistNetwork.UpdateChecklist(state.data(), existing.slot(), existing.binderSlot()));
        sentAt = System.currentTimeMillis();
        return true;
    }

    private static State compute() {
        var player = Minecraft.getInstance().player;
        // Without a player there is no inventory to scan, so the tree is not built at all.
        var data = player == null ? null : build();
        if (data == null) return new State(null, false, false, null);
        return scan(player, data);
    }

    /** Snapshot the open tree, or null when there is no tree to record. */
    @Nullable
    private static ChecklistData build() {
        var tree = BoM.tree;
        if (tree == null || tree.cost == null) return null;
        var materials = new ArrayList<EmiIngredient>();
        add(tree.cost.costs.values(), materials);
        // Chance costs are appended after the fixed costs.
        add(tree.cost.chanceCosts.values(), materials);
        var serialized = new ArrayList<String>(materials.size());
        for (var material : materials) {
            var json = EmiIngredientSerializer.getSerialized(material);
            // At most MAX_MATERIALS are kept. Further ones are dropped, as are ingredients that
            // cannot be serialized.
            if (json != null && serialized.size() < ChecklistData.MAX_MATERIALS) {
                serialized.add(json.toString());
            }
        }
        // A tree whose materials all fail to serialize gives no checklist.
        if (serialized.isEmpty()) return null;
        // The recorded amount is the goal amount times batches, e.g. 4 × 3 batches = 12.
        return new ChecklistData(target(tree), tree.goal.amount * tree.batches, serialized, TreeSnapshot.capture(tree));
    }

    /** The first stack of the tree's goal ingredient, or empty. */
    private static ItemStack target(MaterialTree tree) {
        if (tree.goal == null || tree.goal.ingredient == null) return ItemStack.EMPTY;
        var stacks = tree.goal.ingredient.getEmiStacks();
        // For a multi-stack ingredient, only the first stack becomes the target.
        return stacks.isEmpty() ? ItemStack.EMPTY : stacks.get(0).getItemStack();
    }

    /** One pass over the inventory: what exists already and which same-target checklist to update. */
    private static State scan(Player player, ChecklistData data) {
        var inventory = player.getInventory();
        boolean exists = false;
        Existing update = null;
        int checklists = 0;
        var log = new ArrayList<String>();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            var stack = inventory.getItem(slot);
            if (BinderContents.isChecklist(stack)) {
                checklists++;
                var other = MaterialChecklistItem.data(stack);
                exists |= exact(other, data);
                // A binderSlot of -1 marks a checklist lying loose in the inventory.
                update = better(update, candidate(slot, -1, other, data), data);
                logCandidate(log, "inventory " + slot, other, data);
            } else if (BinderContents.isBinder(stack)) {
                var filed = BinderContents.items(stack);
                for (int filedSlot = 0; filedSlot < filed.size(); filedSlot++) {
                    // Empty binder slots are skipped and not counted.
                    if (filed.get(filedSlot).isEmpty()) continue;
                    checklists++;
                    var other = MaterialChecklistItem.data(filed.get(filedSlot));
                    exists |= exact(other, data);
                    update = better(update, candidate(slot, filedSlot, other, data), data);
                    logCandidate(log, "binder at " + slot + ", slot " + filedSlot, other, data);
                }
            }
        }
        // An exact match anywhere suppresses the update candidate, even one found before the
        // match.
        var result = new State(data, exists, hasPaper(player), exists ? null : update);
        // Log only when the findings change, not on every recompute.
        var signature = describe(data) + " | exists=" + exists + " update=" + (result.update() != null)
                + " checklists=" + checklists + " " + log;
        if (!signature.equals(lastLogged)) {
            lastLogged = signature;
            EmiMaterialChecklists.LOGGER.info("[tree-checklist] tree: {} | exists={} update={} | scanned {} checklists",
                    describe(data), exists, result.update(), checklists);
            log.forEach(line -> EmiMaterialChecklists.LOGGER.info("[tree-checklist]   {}", line));
        }
        return result;
    }

    // A match must carry the same materials and the same tree.
    private static boolean exact(@Nullable ChecklistData other, ChecklistData data) {
        return other != null && other.sameList(data) && other.tree().equals(data.tree());
    }

    /** A checklist that is not an exact match but has the same, non-empty target. */
    @Nullable
    private static Existing candidate(int slot, int binderSlot, @Nullable ChecklistData other, ChecklistData data) {
        if (other == null || exact(other, data)) return null;
        // With an empty target, no checklist counts as the same target.
        if (data.target().isEmpty() || !ChecklistData.sameTarget(other.target(), data.target())) return null;
        return new Existing(slot, binderSlot, other);
    }

    /** Several checklists can share one target: one with the same amount is preferred, otherwise the
     *  first found is kept. */
    @Nullable
    private static Existing better(@Nullable Existing current, @Nullable Existing found, ChecklistData data) {
        if (found == null) return current;
        // && binds tighter than ||. Example with tree amount 12: a first candidate for 8 is kept,
        // a later one for 12 replaces it, and a further 12 does not.
        if (current == null || current.old().amount() != data.amount() && found.old().amount() == data.amount()) {
            return found;
        }
        return current;
    }

    /** Raw comparison of one checklist item against the tree, recorded when both have the same target. */
    private static void logCandidate(List<String> log, String where, @Nullable ChecklistData other, ChecklistData data) {
        if (other == null) {
            log.add(where + ": checklist item without data");
            return;
        }
        boolean sameTarget = ChecklistData.sameTarget(other.target(), data.target());
        // Checklists for other targets are not logged. Only items without data are logged
        // regardless of target.
        if (!sameTarget) return;
        var line = new StringBuilder(where + ": " + describe(other)
                + " sameList=" + other.sameList(data) + " sameTree=" + other.tree().equals(data.tree()));
        if (!ItemStack.isSameItemSameComponents(other.target(), data.target())) {
            line.append("\n      target components differ: checklist ")
                    .append(other.target().getComponentsPatch())
                    .append(" / tree ").append(data.target().getComponentsPatch());
        }
        var onlyThere = new ArrayList<>(other.materials());
        var onlyHere = new ArrayList<>(data.materials());
        // removeAll drops every equal string, so these lists are plain string differences, each
        // listing at most 6 entries.
        onlyThere.removeAll(data.materials());
        onlyHere.removeAll(other.materials());
        onlyThere.stream().limit(6).forEach(m -> line.append("\n      only on checklist: ").append(shorten(m)));
        onlyHere.stream().limit(6).forEach(m -> line.append("\n      only in tree:      ").append(shorten(m)));
        log.add(line.toString());
    }

    private static String describe(ChecklistData data) {
        return data.amount() + "x " + data.target().getHoverName().getString()
                + " (" + data.materials().size() + " materials, tree " + data.tree().length() + " chars)";
    }

    private static String shorten(String text) {
        // Longer texts are cut to 160 characters followed by "...".
        return text.length() > 160 ? text.substring(0, 160) + "..." : text;
    }

    private static boolean hasPaper(Player player) {
        // Players with infinite materials count as having paper.
        if (player.hasInfiniteMaterials()) return true;
        var inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            var stack = inventory.getItem(slot);
            // A loose paper counts, and so does a binder holding at least one paper.
            if (stack.is(Items.PAPER) || BinderContents.isBinder(stack) && BinderContents.paper(stack) > 0) return true;
        }
        // The network is checked last, and only when Ae2.loaded() is true.
        return Ae2.loaded() && NetworkStock.hasPaper();
    }

    private static void add(Collection<? extends FlatMaterialCost> costs, List<EmiIngredient> into) {
        for (var cost : costs) {
            long amount = cost.getEffectiveAmount();
            // Costs with an effective amount of zero or less and empty ingredients are skipped.
            if (amount <= 0 || cost.ingredient == null || cost.ingredient.isEmpty()) continue;
            // setAmount applies to a copy, leaving the tree's own ingredient unchanged.
            into.add(cost.ingredient.copy().setAmount(amount));
        }
    }
}
