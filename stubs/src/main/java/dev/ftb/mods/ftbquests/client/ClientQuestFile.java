// Stand-in for FTB Quests' client quest file (chapters, own team data, opening the book), written from this project's callers.
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;

public class ClientQuestFile {
    /** Set by the run (the server's quest data arriving); null when none was received. */
    public static ClientQuestFile INSTANCE;

    public TeamData selfTeamData = new TeamData(this);
    private final List<Chapter> chapters = new ArrayList<>();
    private QuestScreen questScreen;

    public static boolean exists() {
        return INSTANCE != null;
    }

    public void addChapter(Chapter chapter) {
        chapters.add(chapter);
    }

    public List<Chapter> getAllChapters() {
        return Collections.unmodifiableList(chapters);
    }

    public Quest getQuest(long id) {
        for (Chapter chapter : chapters) {
            for (Quest quest : chapter.getQuests()) {
                if (quest.id == id) {
                    return quest;
                }
            }
        }
        return null;
    }

    /** The client level's registries (null without a level). */
    public HolderLookup.Provider holderLookup() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? null : mc.level.registryAccess();
    }

    /** Opens the quest book as the client's screen. */
    public static QuestScreen openGui() {
        if (!exists()) {
            return null;
        }
        INSTANCE.questScreen = new QuestScreen(INSTANCE);
        INSTANCE.questScreen.openGui();
        return INSTANCE.questScreen;
    }

    public static QuestScreen openGui(Quest quest, boolean focused) {
        QuestScreen screen = openGui();
        if (screen != null) {
            screen.open(quest, focused);
        }
        return screen;
    }
}
