package com.lanvelor.emi_material_checklists.quests;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.FluidTask;
import dev.ftb.mods.ftbquests.quest.task.ItemTask;
import dev.ftb.mods.ftbquests.quest.task.Task;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Reads the pinned quests from the client's {@link ClientQuestFile}, so completion and progress
 * match what the quest book shows.
 */
public final class QuestReader {

    private QuestReader() {}

    /** The three objects every step here needs, returned together. */
    private record Context(ClientQuestFile file, TeamData data, LongSet pinned) {}

    /** The state shared by every step of one read, or null if there is nothing to read. */
    private static Context context() {
        Player player = Minecraft.getInstance().player;
        if (player == null || !ClientQuestFile.exists()) {
            return null;
        }

        ClientQuestFile file = ClientQuestFile.INSTANCE;
        TeamData data = file.selfTeamData;
        if (file == null || data == null) {
            return null;
        }

        LongSet pinned = data.getPinnedQuestIds(player);
        if (pinned == null || pinned.isEmpty()) {
            return null;
        }

        // The filter cache is cleared whenever a different quest file is loaded.
        if (file != lastFile) {
            lastFile = file;
            FilterResolver.clearCache();
        }
        return new Context(file, data, pinned);
    }

    /** Identity of the last seen quest file; the filter cache is cleared when this changes. */
    private static Object lastFile;

    /** Opens the quest book on a specific quest. False when the quest no longer resolves. */
    public static boolean openQuest(long questId) {
        if (!ClientQuestFile.exists()) {
            return false;
        }
        Quest quest = ClientQuestFile.INSTANCE.getQuest(questId);
        if (quest == null) {
            return false;
        }
        ClientQuestFile.openGui(quest, true);
        return true;
    }

    /** Identity of the loaded quest file, or 0 when none is loaded. */
    public static long fileIdentity() {
        return ClientQuestFile.exists() ? System.identityHashCode(ClientQuestFile.INSTANCE) : 0L;
    }

    /**
     * Identifies this quest book for the pick store, built from the chapter ids.
     */
    public static String questFileId() {
        if (!ClientQuestFile.exists()) {
            return null;
        }

        // FNV-style fold over the chapter ids. Any stable fold works here.
        long h = 1469598103934665603L;
        for (Chapter chapter : ClientQuestFile.INSTANCE.getAllChapters()) {
            h = (h ^ chapter.id) * 0x100000001b3L;
        }
        return Long.toHexString(h);
    }

    /**
     * Unfulfilled item and fluid tasks for the pinned set.
     *
     * @param smartFilterCap filters resolving to at most this many items become one switchable slot
     */
    public static List<RawEntry> read(int smartFilterCap) {
        Context ctx = context();
        if (ctx == null) {
            return List.of();
        }

        List<RawEntry> out = new ArrayList<>();

        for (Chapter chapter : ctx.file().getAllChapters()) {
            for (Quest quest : chapter.getQuests()) {
                // Completed pinned quests add nothing. Locked ones are still read and flagged.
                if (!ctx.pinned().contains(quest.id) || ctx.data().isCompleted(quest)) {
                    continue;
                }

                // True when the quest's dependencies are not complete yet.
                boolean locked = !quest.areDependenciesComplete(ctx.data());
                String title = quest.getTitle().getString();

                for (Task task : quest.getTasksAsList()) {
                    RawEntry entry = readTask(ctx, quest, title, locked, task, smartFilterCap);
                    if (entry != null) {
                        out.add(entry);
                    }
                }
            }
        }
        return out;
    }

    /** Null for anything this addon does not handle or that is already satisfied. */
    private static RawEntry readTask(Context ctx, Quest quest, String title,
            boolean locked, Task task, int cap) {
        if (!(task instanceof ItemTask) && !(task instanceof FluidTask)) {
            return null;
        }

        long required = task.getMaxProgress();
        long submitted = ctx.data().getProgress(task);
        long remaining = required - submitted;
        // Also skips tasks with no target. Progress past the target gives a negative remaining and
        // is skipped.
        if (required <= 0 || remaining <= 0) {
            return null;
        }

        boolean consume = task.consumesResources();
        PinSlot.Breakdown breakdown = new PinSlot.Breakdown(
            quest.id, title, Math.min(submitted, required), required, locked, consume);

        if (task instanceof FluidTask fluidTask) {
            if (fluidTask.getFluid() == null) {
                return null;
            }

            // Keyed by component patch as well as fluid.
            String key = "fluid:" + BuiltInRegistries.FLUID.getKey(fluidTask.getFluid())
                + "|" + fluidTask.getFluidDataComponentPatch();

            return new RawEntry(PinSlot.Kind.FLUID, key, ItemStack.EMPTY, fluidTask.getFluid(),
                fluidTask.getFluidDataComponentPatch(), List.of(), s -> false, task.id,
                remaining, breakdown, "", false);
        }

        ItemTask itemTask = (ItemTask) task;
        ItemStack stack = itemTask.getItemStack();
        if (stack.isEmpty()) {
            return null;
        }

        if (!ItemMatchingSystem.INSTANCE.isItemFilter(stack)) {
            // Count 1 so the merge key and exemplar ignore the task's stack size. The amount comes
            // from remaining instead.
            ItemStack single = stack.copyWithCount(1);
            String key = "item:" + BuiltInRegistries.ITEM.getKey(single.getItem())
                + "|" + single.getComponentsPatch();

            return new RawEntry(PinSlot.Kind.ITEM, key, single, null, null, List.of(single),
                itemTask, task.id, remaining, breakdown, "", false);
        }

        // Resolved against the quest file's registry lookup.
        FilterResolver.Resolved resolved = FilterResolver.resolve(stack, ctx.file().holderLookup());
        int matches = resolved.candidates().size();

        // With a cap of 8, a filter matching 0 items or 9 or more becomes a fallback shown by its
        // text. One to 8 matches become a switchable slot.
        PinSlot.Kind kind = matches == 0 || matches > cap
            ? PinSlot.Kind.FILTER_FALLBACK
            : PinSlot.Kind.FILTER;

        // The fallback is shown by its filter text, so it carries no candidates.
        List<ItemStack> candidates = kind == PinSlot.Kind.FILTER ? resolved.candidates() : List.of();

        // Filter entries get no merge key, so each filter task keeps its own slot.
        return new RawEntry(kind, null, stack.copyWithCount(1), null, null, candidates,
            itemTask, task.id, remaining, breakdown, resolved.description(), resolved.hasConditions());
    }

    /**
     * Cheap enough to poll every few ticks, and moves whenever anything the pinned panel shows
     * moves. Covers the pinned set too: pinning or unpinning a quest alters no task value.
     */
    public static long fingerprint() {
        Context ctx = context();
        if (ctx == null) {
            return 0L;
        }

        long h = 0L;
        // Contributions are summed, so the set's iteration order does not change the result.
        for (long id : ctx.pinned()) {
            Quest quest = ctx.file().getQuest(id);

            // Each pinned id contributes, even when the quest is not loaded.
            long q = id * 0x9E3779B97F4A7C15L;
            if (quest != null) {
                q += ctx.data().isCompleted(quest) ? 0x11 : 0x05;
                // The locked flag follows the dependencies.
                q += quest.areDependenciesComplete(ctx.data()) ? 0x22 : 0x00;
                for (Task task : quest.getTasksAsList()) {
                    // Covers every task in the quest, including ones read skips, so any progress
                    // change is seen.
                    q = q * 31 + ctx.data().getProgress(task);
                }
            }
            h += q;
        }
        // The count is added last so sets whose per-quest sums happen to coincide still differ
        // when their sizes do.
        return h * 31 + ctx.pinned().size();
    }
}
