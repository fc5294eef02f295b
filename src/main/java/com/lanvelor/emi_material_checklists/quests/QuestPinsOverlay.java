package com.lanvelor.emi_material_checklists.quests;

import com.lanvelor.emi_material_checklists.FtbQuests;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.checklist.ChecklistPages;
import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.config.SidebarType;
import dev.emi.emi.screen.EmiScreenManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Draws inventory checkmarks over the quest page of the EMI sidebar after the screen has
 * rendered.
 *
 * <p>The position is read from EMI's own sidebar rather than guessed.
 */
@EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
public final class QuestPinsOverlay {

    private QuestPinsOverlay() {}

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        // These guards run before any EMI screen-manager call. Without quests, the quest page or
        // the setting, nothing else happens.
        SidebarType type = ChecklistSidebar.type();
        if (type == null || !FtbQuests.loaded()
                || !ChecklistPages.showingQuests()
                || !QuestPage.showCheckmarks()) {
            return;
        }

        // LinkageError is caught too, since a missing or changed EMI member fails at link time
        // rather than with a RuntimeException.
        try {
            // The panel has to still belong to this sidebar type, or the checkmarks would land
            // on another sidebar's ingredients.
            EmiScreenManager.SidebarPanel panel = EmiScreenManager.getPanelFor(type);
            if (panel == null || panel.space == null || panel.getType() != type) {
                return;
            }

            drawCheckmarks(event.getGuiGraphics(), panel);
        } catch (RuntimeException | LinkageError e) {
            // A rendering nicety; losing it for a frame beats crashing the screen.
        }
    }

    private static void drawCheckmarks(GuiGraphics gfx, EmiScreenManager.SidebarPanel panel) {
        // Indices are positions within the current page and are passed as such to getRawX and
        // getRawY.
        List<? extends EmiIngredient> page = panel.space.getPage(panel.page);
        Font font = Minecraft.getInstance().font;

        for (int i = 0; i < page.size(); i++) {
            EmiIngredient ingredient = page.get(i);
            // Ingredients this page did not add give null and are skipped.
            PinSlot slot = QuestPage.slotFor(ingredient);
            if (slot == null || !slot.covered()) {
                continue;
            }

            int x = panel.space.getRawX(i);
            int y = panel.space.getRawY(i);

            gfx.pose().pushPose();
            // Above the item, above anything EMI draws over the slot.
            gfx.pose().translate(0, 0, 300);
            // Offset toward the lower right of the slot.
            gfx.drawString(font, "\u2714", x + 10, y + 9, 0xFF55FF55, true);
            gfx.pose().popPose();
        }
    }
}
