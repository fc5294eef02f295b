package com.lanvelor.emi_material_checklists.checklist;

import appeng.api.stacks.GenericStack;
import appeng.client.gui.me.crafting.CraftAmountScreen;
import appeng.client.gui.widgets.NumberEntryWidget;
import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.helpers.InventoryAction;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.MEStorageMenu;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.encode.NetworkPatterns;

import java.lang.reflect.Field;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Requests an AE2 autocrafting job for a checklist line.
 *
 * <p>The request goes through the open terminal and opens AE2's
 * crafting-amount screen, which {@link #prefill} fills in with the line's
 * amount.
 */
public final class CraftRequest {
    /** How long an amount waits for the crafting screen to open. */
    private static final long PENDING_MILLIS = 5000L;

    /**
     * Amount passed from request to prefill; zero means nothing is pending.
     */
    private static long pendingAmount;
    private static long pendingAt;

    @Nullable
    private static Field amountWidget;

    @Nullable
    private static Field amountInitialized;

    private static boolean reflectionFailed;

    private CraftRequest() {}

    /**
     * Opens the crafting-amount screen for {@code missing}. Returns a message
     * when nothing was opened: no terminal is open, or the network has no
     * craftable entry for the stack.
     */
    @Nullable
    public static Component request(ChecklistStack missing) {
        MEStorageMenu terminal = NetworkStock.openTerminal();
        if (terminal == null) {
            return Component.translatable(key("checklist.error.no_terminal"));
        }
        // A stack AE2 cannot express yields null and is reported as not craftable.
        GenericStack wanted = EmiStackHelper.toGenericStack(missing.stack());
        GridInventoryEntry pattern = wanted == null ? null : NetworkPatterns.entryFor(terminal, wanted.what());
        if (pattern == null || !pattern.isCraftable()) {
            return Component.translatable(key("craft.error.not_craftable"), missing.stack().getName());
        }
        // Recorded before the packet goes out, so prefill can find the amount when the crafting
        // screen opens.
        pendingAmount = missing.getAmount();
        pendingAt = System.currentTimeMillis();
        PacketDistributor.sendToServer(
                new MEInteractionPacket(terminal.containerId, pattern.getSerial(), InventoryAction.AUTO_CRAFT));
        return null;
    }

    /**
     * Fills in the amount on a crafting screen opened by {@link #request}.
     */
    public static void prefill(Screen screen) {
        if (!(screen instanceof CraftAmountScreen craftAmount)) {
            return;
        }
        long amount = pendingAmount;
        // Only an amount under 5000 ms old counts: pendingAt 10000 is fresh at 14999 and stale at
        // 15000.
        boolean fresh = amount > 0 && System.currentTimeMillis() - pendingAt < PENDING_MILLIS;
        // Cleared on every crafting screen, used or not, so one request fills at most one screen.
        pendingAmount = 0;
        if (!fresh || reflectionFailed) {
            return;
        }
        try {
            // Both fields are resolved together; a null amountWidget means neither has been
            // resolved yet.
            if (amountWidget == null) {
                amountWidget = open("amountToCraft");
                amountInitialized = open("amountInitialized");
            }
            // Mark the screen's amount as initialized, then set it.
            amountInitialized.setBoolean(craftAmount, true);
            ((NumberEntryWidget) amountWidget.get(craftAmount)).setLongValue(amount);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // After one failure prefill never tries again; requests still open the screen, just
            // without the amount.
            reflectionFailed = true;
            EmiMaterialChecklists.LOGGER.error(
                    "Cannot read AE2's craft amount screen; crafting from the checklist will not fill in the amount", e);
        }
    }

    /**
     * Forgets a pending request.
     */
    public static void forget() {
        pendingAmount = 0;
    }

    private static Field open(String name) throws NoSuchFieldException {
        Field field = CraftAmountScreen.class.getDeclaredField(name);
        // Allows the fields to be read and written even when they are not public.
        field.setAccessible(true);
        return field;
    }

    private static String key(String suffix) {
        return "emi_material_checklists." + suffix;
    }
}
