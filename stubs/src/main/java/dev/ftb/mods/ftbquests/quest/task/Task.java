// Stand-in for FTB Quests' Task, written from this project's callers; constructing one adds it to its quest.
package dev.ftb.mods.ftbquests.quest.task;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObject;

public abstract class Task extends QuestObject {
    private final Quest quest;

    protected Task(long id, Quest quest) {
        super(id);
        this.quest = quest;
        quest.addTask(this);
    }

    public Quest getQuest() {
        return quest;
    }

    public abstract long getMaxProgress();

    public boolean consumesResources() {
        return false;
    }
}
