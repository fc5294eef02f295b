// Stand-in for FTB Quests' quest book screen; records the quest it was opened on.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.QuestObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class QuestScreen extends Screen {
    /** What the book was opened on; read by runs. */
    public QuestObject opened;

    public QuestScreen(ClientQuestFile file) {
        super(Component.literal("Quests"));
    }

    public void openGui() {
        Minecraft.getInstance().setScreen(this);
    }

    public void open(QuestObject object, boolean focus) {
        opened = object;
    }
}
