package com.lanvelor.emi_material_checklists.quests;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Keeps the pinned-quest slot list up to date from the client tick, so render code only ever
 * reads an immutable snapshot. An unchanged tick exits at the fingerprint check.
 */
public final class QuestRefresh {

    /**
     * Ticks a visibility change must persist before the panel shows or hides, so a single
     * empty read does not flash the panel off.
     */
    private static final int VISIBILITY_DEBOUNCE_TICKS = 10;

    /**
     * Volatile because render code reads these while the tick writes them. The list is always
     * replaced whole, never mutated.
     */
    private static volatile List<PinSlot> slots = List.of();
    private static volatile boolean visible;

    /** Set so the next tick rebuilds whether or not the fingerprint changed. */
    private static boolean dirty = true;

    private static long lastFingerprint;
    private static int ticksSinceCheck;

    private static int debounce;

    /** The rebuild failure is logged only once. */
    private static boolean failureLogged;

    private QuestRefresh() {}

    public static List<PinSlot> slots() {
        return slots;
    }

    public static boolean isVisible() {
        return visible;
    }

    /** The current quest book's identity, for keying picks to it. */
    public static String questFileId() {
        return QuestReader.questFileId();
    }

    public static void markDirty() {
        dirty = true;
    }

    public static void reset() {
        slots = List.of();
        visible = false;

        dirty = true;
        lastFingerprint = 0;
        debounce = 0;
    }

    public static void tick() {
        Player player = Minecraft.getInstance().player;
        if (player == null || !QuestConfig.ENABLED.getAsBoolean()) {
            // Resets only when there is something to clear, so the idle path costs nothing.
            if (!slots.isEmpty() || visible) {
                reset();
            }
            return;
        }

        // With an interval of 20, the fingerprint is checked on every 20th tick. A markDirty in
        // between still rebuilds on the very next tick.
        if (++ticksSinceCheck >= QuestConfig.FINGERPRINT_INTERVAL_TICKS.getAsInt()) {
            ticksSinceCheck = 0;

            // The file identity is mixed in so a different quest file with the same progress
            // values still triggers a rebuild.
            long fp = QuestReader.fingerprint() * 31 + QuestReader.fileIdentity() * 17
                + SlotBuilder.inventoryHash(player);
            if (fp != lastFingerprint) {
                lastFingerprint = fp;
                dirty = true;
            }
        }

        if (dirty) {
            dirty = false;
            // Runs before updateVisibility so visibility is judged from the new list.
            rebuild(player);
        }

        updateVisibility();
    }

    private static void rebuild(Player player) {
        try {
            // Captured here, once, so every lookup below reads the same file.
            String fileId = QuestReader.questFileId();

            slots = SlotBuilder.build(
                QuestReader.read(QuestConfig.SMART_FILTER_CAP.getAsInt()),
                player,
                taskId -> PickStore.get(fileId, taskId));
        } catch (RuntimeException | LinkageError e) {
            // Keep the last good list instead of failing the tick.
            if (!failureLogged) {
                failureLogged = true;
                EmiMaterialChecklists.LOGGER.warn(
                    "Could not rebuild the pinned quests panel, keeping the previous contents", e);
            }
        }
    }

    private static void updateVisibility() {
        boolean wanted = !slots.isEmpty();
        // Any tick that agrees with the current state restarts the count. A change must therefore
        // hold for 10 consecutive ticks.
        if (wanted == visible) {
            debounce = 0;
            return;
        }

        if (++debounce >= VISIBILITY_DEBOUNCE_TICKS) {
            visible = wanted;
            debounce = 0;
        }
    }
}
