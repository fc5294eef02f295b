package com.lanvelor.emi_material_checklists.encode;

import appeng.menu.SlotSemantics;
import appeng.menu.me.items.PatternEncodingTermMenu;

import dev.emi.emi.api.EmiApi;

import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/** Finds AE2's pattern encoding terminal behind EMI's screens, and its pattern slots. */
public final class PatternTerminal {

    private PatternTerminal() {}

    /** The pattern encoding terminal of EMI's handled screen (also behind the tree view), or null. */
    @Nullable
    public static PatternEncodingTermMenu current() {
        var screen = EmiApi.getHandledScreen();
        if (screen == null) return null;
        return screen.getMenu() instanceof PatternEncodingTermMenu term ? term : null;
    }

    /** Linked to its network, with the client repo that encoding and craftable checks read. */
    public static boolean isUsable(PatternEncodingTermMenu term) {
        return term.getLinkStatus().connected() && term.getClientRepo() != null;
    }

    public static Slot blankPatternSlot(PatternEncodingTermMenu term) {
        return term.getSlots(SlotSemantics.BLANK_PATTERN).get(0);
    }

    static Slot encodedPatternSlot(PatternEncodingTermMenu term) {
        return term.getSlots(SlotSemantics.ENCODED_PATTERN).get(0);
    }
}
