// Stand-in for FTB Quests' TeamData (task progress, completion, pinned quests), written from this project's callers.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.task.Task;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.world.entity.player.Player;

public class TeamData {
    public final ClientQuestFile file;
    private final Long2LongOpenHashMap progress = new Long2LongOpenHashMap();
    // One client player here, so the pinned set is not kept per player.
    private final LongSet pinned = new LongOpenHashSet();

    public TeamData(ClientQuestFile file) {
        this.file = file;
    }

    public long getProgress(Task task) {
        return progress.get(task.id);
    }

    public void setProgress(Task task, long value) {
        progress.put(task.id, Math.max(0L, value));
    }

    /** A task at its max progress; a quest with all its tasks done (no tasks: its dependencies); a chapter with all quests done. */
    public boolean isCompleted(QuestObject object) {
        if (object instanceof Task task) {
            return getProgress(task) >= task.getMaxProgress();
        }
        if (object instanceof Quest quest) {
            return quest.getTasksAsList().isEmpty()
                    ? quest.areDependenciesComplete(this)
                    : quest.getTasksAsList().stream().allMatch(this::isCompleted);
        }
        return object instanceof Chapter chapter && chapter.getQuests().stream().allMatch(this::isCompleted);
    }

    public LongSet getPinnedQuestIds(Player player) {
        return pinned;
    }

    public void setQuestPinned(Player player, long id, boolean pin) {
        if (pin) {
            pinned.add(id);
        } else {
            pinned.remove(id);
        }
    }
}
