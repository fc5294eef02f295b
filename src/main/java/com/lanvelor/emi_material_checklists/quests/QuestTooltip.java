/*
 * Builds a slot's tooltip lines in a fixed order. First comes a progress line for each quest, then
 * the inventory count, then the filter description and conditions, then the picker hint and the
 * open-quest hint, and finally any lines from QuestAe2Link.
 */
package com.lanvelor.emi_material_checklists.quests;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * The tooltip text for a quest slot.
 */
final class QuestTooltip {

    private static final String PREFIX = "emi_material_checklists.quests.tooltip.";

    private QuestTooltip() {}

    static List<Component> lines(PinSlot slot) {
        List<Component> lines = new ArrayList<>();

        // One line per pinned quest, so a shared slot reads as a shared slot.
        for (PinSlot.Breakdown b : slot.breakdown()) {
            // The arguments are ordered submitted, required, title to match the translation key's
            // placeholders.
            Component line = Component.translatable(PREFIX + "quest",
                b.submitted(), b.required(), b.questTitle());
            if (b.locked()) {
                line = line.copy().append(Component.translatable(PREFIX + "locked"));
            }
            // copy() is needed because line is typed as Component, and withStyle is only available
            // on the mutable copy.
            lines.add(line.copy().withStyle(ChatFormatting.GRAY));
        }

        // Inventory count only when there is something to deposit.
        if (slot.hasConsumeEntries() && QuestPage.showCheckmarks()) {
            lines.add(Component.translatable(PREFIX + "inventory", slot.inventory())
                .withStyle(slot.covered() ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        }

        if (slot.kind() == PinSlot.Kind.FILTER || slot.kind() == PinSlot.Kind.FILTER_FALLBACK) {
            String description = slot.filterDescription();
            // An empty filter description is shown as "?" so the line is never blank.
            lines.add(Component.translatable(PREFIX + "filter",
                    description.isEmpty() ? "?" : description)
                .withStyle(ChatFormatting.DARK_AQUA));

            if (slot.hasConditions()) {
                lines.add(Component.translatable(PREFIX + "conditions")
                    .withStyle(ChatFormatting.DARK_AQUA));
            }
        }

        // Multi-item slots open the picker; the wording depends on whether a pick exists.
        if (slot.isMultiItem()) {
            // Once a pick exists the hint names the platform modifier key, using the alternate
            // wording while an AE2 terminal is open. Before a pick exists it just asks the player
            // to choose.
            lines.add((slot.isResolved()
                    ? QuestPage.hint(PREFIX + (QuestAe2Link.terminalOpen() ? "change_alt" : "change"))
                    : Component.translatable(PREFIX + "choose"))
                .copy()
                .withStyle(ChatFormatting.YELLOW));
        }

        if (!slot.breakdown().isEmpty()) {
            lines.add(Component.translatable(PREFIX + "open_quest").withStyle(ChatFormatting.YELLOW));
        }

        lines.addAll(QuestAe2Link.tooltip(slot));
        return lines;
    }
}
