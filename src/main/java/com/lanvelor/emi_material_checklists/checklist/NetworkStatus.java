/*
 * Wraps one read of the open AE2 terminal. snapshot() refreshes NetworkStock's shared amount cache
 * and captures the keys the network can craft. craftable() then answers from that fixed set, while
 * amount() reads NetworkStock's static cache, so a later refresh changes what an older instance
 * reports.
 */
package com.lanvelor.emi_material_checklists.checklist;

import appeng.api.stacks.AEKey;
import appeng.client.gui.me.common.StackSizeRenderer;
import appeng.integration.modules.emi.EmiStackHelper;

import com.lanvelor.emi_material_checklists.encode.NetworkPatterns;

import dev.emi.emi.api.stack.EmiStack;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

final class NetworkStatus {
    private final Set<AEKey> craftable;

    private NetworkStatus(Set<AEKey> craftable) {
        this.craftable = craftable;
    }

    static boolean terminalOpen() {
        return NetworkStock.openTerminal() != null;
    }

    /** Read the network once: the on-hand amounts and the set of items it can currently craft. */
    static NetworkStatus snapshot() {
        NetworkStock.refresh();
        var terminal = NetworkStock.openTerminal();
        // With no terminal the set is empty, so craftable() returns false for every stack.
        if (terminal == null) return new NetworkStatus(Set.of());
        return new NetworkStatus(NetworkPatterns.craftableKeys(terminal));
    }

    boolean craftable(EmiStack stack) {
        // Returns early on an empty set, which skips the stack conversion.
        if (craftable.isEmpty()) return false;
        var generic = EmiStackHelper.toGenericStack(stack);
        // A stack that AE2's helper cannot convert counts as not craftable.
        return generic != null && craftable.contains(generic.what());
    }

    /** Draws a small "+" to mark a stack the network can craft. */
    static void drawCraftMark(GuiGraphics graphics, int x, int y) {
        StackSizeRenderer.renderSizeLabel(graphics, Minecraft.getInstance().font, x - 11, y - 11, "+", false);
    }

    long amount(EmiStack stack) {
        return NetworkStock.amount(stack);
    }
}
