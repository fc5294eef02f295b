// Stand-in for FTB Quests' Chapter, written from this project's callers; constructing one adds it to its file.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Chapter extends QuestObject {
    public final ClientQuestFile file;
    private final List<Quest> quests = new ArrayList<>();

    public Chapter(long id, ClientQuestFile file) {
        super(id);
        this.file = file;
        file.addChapter(this);
    }

    public void addQuest(Quest quest) {
        quests.add(quest);
    }

    public List<Quest> getQuests() {
        return Collections.unmodifiableList(quests);
    }
}
