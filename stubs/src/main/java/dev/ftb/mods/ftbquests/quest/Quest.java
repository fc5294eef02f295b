// Stand-in for FTB Quests' Quest (tasks, dependencies), written from this project's callers; constructing one adds it to its chapter.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbquests.quest.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Quest extends QuestObject {
    private final Chapter chapter;
    private final List<Task> tasks = new ArrayList<>();
    private final List<QuestObject> dependencies = new ArrayList<>();

    public Quest(long id, Chapter chapter) {
        super(id);
        this.chapter = chapter;
        chapter.addQuest(this);
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void addTask(Task task) {
        tasks.add(task);
    }

    public List<Task> getTasksAsList() {
        return Collections.unmodifiableList(tasks);
    }

    public void addDependency(QuestObject object) {
        dependencies.add(object);
    }

    /** Every dependency (quest, chapter or task) completed in this team's data. */
    public boolean areDependenciesComplete(TeamData teamData) {
        return dependencies.stream().allMatch(teamData::isCompleted);
    }
}
