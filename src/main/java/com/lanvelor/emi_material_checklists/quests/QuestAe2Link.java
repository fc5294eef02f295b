/*
 * Forwards each quest-row hook to QuestAe2 only when AE2 is loaded, and otherwise does nothing or
 * returns false or an empty list. The rendering, tooltip, tick and screen hooks check the flag
 * themselves; craft and pull rely on their caller having first had true from actionable.
 */
package com.lanvelor.emi_material_checklists.quests;

import com.lanvelor.emi_material_checklists.Ae2;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The only class the rest of the mod may touch AE2 through. */
public final class QuestAe2Link {
    /**
     * Read once, when this class is first initialised; later calls reuse the cached result.
     */
    private static final boolean LOADED = Ae2.loaded();

    private QuestAe2Link() {}

    public static boolean terminalOpen() {
        return LOADED && QuestAe2.terminalOpen();
    }

    public static void tick() {
        if (LOADED) QuestAe2.tick();
    }

    public static void onScreenInit(Screen screen) {
        if (LOADED) QuestAe2.prefill(screen);
    }

    public static boolean actionable(PinSlot slot) {
        // terminalOpen comes first, so without AE2 the call stops before QuestAe2 is reached.
        return terminalOpen() && QuestAe2.actionable(slot);
    }

    /**
     * No LOADED check here: call only after actionable returned true for this slot, since that
     * result includes the check.
     */
    public static Component craft(PinSlot slot) {
        return QuestAe2.craft(slot);
    }

    public static Component pull(PinSlot slot) {
        return QuestAe2.pull(slot);
    }

    public static void renderUnder(GuiGraphics gfx, int x, int y, PinSlot slot) {
        if (LOADED) QuestAe2.renderUnder(gfx, x, y, slot);
    }

    public static void renderOver(GuiGraphics gfx, int x, int y, PinSlot slot) {
        if (LOADED) QuestAe2.renderOver(gfx, x, y, slot);
    }

    public static List<Component> tooltip(PinSlot slot) {
        return LOADED ? QuestAe2.tooltip(slot) : List.of();
    }
}
