package com.lanvelor.emi_material_checklists.quests;

import dev.emi.emi.api.stack.EmiStackInteraction;
import dev.emi.emi.screen.EmiScreenManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Mouse clicks on pinned quest items in EMI's panels. */
public final class QuestClicks {
    private QuestClicks() {}

    public static boolean handle(double mouseX, double mouseY, int button) {
        // Only the left (0) and middle (2) buttons are handled; any other button goes on to EMI.
        if (button != 0 && button != 2) return false;
        // Clicks inside the picker belong to the picker.
        if (Minecraft.getInstance().screen instanceof QuestPickerScreen) return false;

        try {
            EmiStackInteraction hit = EmiScreenManager.getHoveredStack((int) mouseX, (int) mouseY, false);
            if (hit == null || hit.isEmpty()) return false;
            // null when the hovered stack is not a pinned quest item.
            PinSlot slot = QuestPage.slotFor(hit.getStack());
            if (slot == null) return false;

            // Middle-click opens the quest.
            if (button == 2) return openQuest(slot);

            // AE2 actions only while a terminal is open and can serve this row.
            boolean terminal = QuestAe2Link.terminalOpen();
            if (terminal && QuestAe2Link.actionable(slot)) {
                // Ctrl requests a craft of what is still needed.
                if (Screen.hasControlDown()) {
                    report(QuestAe2Link.craft(slot));
                    return true;
                }
                // Shift pulls it from storage, falling back to a craft request without stock.
                if (Screen.hasShiftDown()) {
                    report(QuestAe2Link.pull(slot));
                    return true;
                }
            }

            if (slot.isMultiItem()) {
                // With a terminal open Ctrl belongs to AE2, so Alt asks for the picker instead.
                boolean change = terminal ? Screen.hasAltDown() : Screen.hasControlDown();
                // Resolved rows go on to EMI unless a change is asked for.
                if (!slot.isResolved() || change) {
                    QuestPickerScreen.open(slot);
                    return true;
                }
            }
        } catch (RuntimeException | LinkageError e) {
            // A mouse click must never crash because AE2 or EMI changed under us.
            return false;
        }
        return false;
    }

    private static boolean openQuest(PinSlot slot) {
        // The first unlocked quest, else the first one.
        PinSlot.Breakdown target = null;
        for (PinSlot.Breakdown b : slot.breakdown()) {
            // A locked target is replaced by the first unlocked entry, and an unlocked target is
            // never replaced. Example: locked, unlocked, unlocked picks the second entry.
            if (target == null || target.locked() && !b.locked()) target = b;
        }
        // With no breakdown entries the click is not consumed.
        return target != null && QuestReader.openQuest(target.questId());
    }

    private static void report(Component error) {
        // A null error means success, so nothing is shown.
        if (error == null || Minecraft.getInstance().player == null) return;
        Minecraft.getInstance().player.displayClientMessage(error.copy().withStyle(ChatFormatting.RED), false);
    }
}
