// Stand-in for FTB Quests' QuestObject (id and title of chapters, quests, tasks), written from this project's callers.
package dev.ftb.mods.ftbquests.quest;

import net.minecraft.network.chat.Component;

public abstract class QuestObject {
    public final long id;
    private String rawTitle = "";

    protected QuestObject(long id) {
        this.id = id;
    }

    public void setRawTitle(String title) {
        rawTitle = title;
    }

    public Component getTitle() {
        return Component.literal(rawTitle);
    }
}
