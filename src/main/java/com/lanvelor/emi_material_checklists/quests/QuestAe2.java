package com.lanvelor.emi_material_checklists.quests;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.client.gui.me.common.StackSizeRenderer;
import appeng.client.gui.me.crafting.CraftAmountScreen;
import appeng.client.gui.widgets.NumberEntryWidget;
import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.helpers.InventoryAction;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.IClientRepo;
import appeng.menu.me.common.MEStorageMenu;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.emi.emi.api.EmiApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * AE2 terminal support for pinned quest items. Reached only through {@link QuestAe2Link}, which
 * stays free of AE2 classes.
 */
public final class QuestAe2 {
    /**
     * Prefix for every translation key here; it ends in a dot so suffixes such as "tooltip.pull"
     * append directly.
     */
    private static final String KEY = "emi_material_checklists.quests.ae2.";

    /** Fill for rows that are in storage. */
    private static final int STOCKED_TINT = 0x8033DD55;

    /** Ticks between status refreshes. */
    private static final int REFRESH_TICKS = 10;

    /** How long a craft request waits for AE2's amount screen to open. */
    private static final long PENDING_MILLIS = 5000;

    /** Most whole stacks a single pull shift-clicks out of the terminal. */
    private static final int MAX_STACK_CLICKS = 64;

    /**
     * A slot gets a Status only when at least one flag is true, so a missing entry means neither
     * stocked nor craftable.
     */
    private record Status(boolean stocked, boolean craftable) {}

    /**
     * Replaced as a whole and never changed after it is assigned. Keyed by PinSlot identity, so
     * lookups must use the same instances that QuestRefresh.slots() returned.
     */
    private static volatile Map<PinSlot, Status> statuses = Map.of();
    /**
     * Compared by reference in tick(). A new list instance from QuestRefresh.slots() forces a
     * refresh at once.
     */
    private static List<PinSlot> statusFor;
    private static int ticks;

    /** One-shot crafting request, written into AE2's amount screen once it opens. */
    private static long pendingAmount;
    /**
     * When the pending request was made; prefill ignores it after PENDING_MILLIS.
     */
    private static long pendingAt;

    /**
     * Looked up once and cached. After one failure, reflectionFailed stops every later attempt.
     */
    private static Field amountWidget;
    private static Field amountInitialized;
    private static boolean reflectionFailed;

    private QuestAe2() {}

    /** The open AE2 storage menu, or {@code null} when none is open. */
    public static MEStorageMenu terminal() {
        AbstractContainerScreen<?> screen = EmiApi.getHandledScreen();
        return screen != null && screen.getMenu() instanceof MEStorageMenu menu ? menu : null;
    }

    public static boolean terminalOpen() {
        return terminal() != null;
    }

    /** Whether a terminal could fulfil this row at all. */
    public static boolean actionable(PinSlot slot) {
        // An unresolved filter with no candidates yields no keys, so it is not actionable.
        return !keys(slot).isEmpty();
    }

    /**
     * The item keys a terminal could fulfil this slot with: the item itself, the picked item of a
     * resolved filter, or every candidate of an unresolved one.
     */
    private static List<AEItemKey> keys(PinSlot slot) {
        List<AEItemKey> keys = new ArrayList<>();
        switch (slot.kind()) {
            case ITEM -> keys.add(AEItemKey.of(slot.item()));
            case FILTER -> {
                if (slot.isResolved()) {
                    keys.add(AEItemKey.of(slot.picked()));
                } else {
                    for (ItemStack candidate : slot.candidates()) {
                        keys.add(AEItemKey.of(candidate));
                    }
                }
            }
            // Other kinds have no keys, so they never get AE2 actions or status.
            default -> {}
        }
        return keys;
    }

    /** How much is still needed; for consume entries, what the player already carries counts. */
    private static long needed(PinSlot slot) {
        // Example: remaining 10, carrying 4, with consume entries, gives 6. Without consume
        // entries, carried items are ignored. Clamped to 0 when more is carried than remains.
        return Math.max(0, slot.remaining() - (slot.hasConsumeEntries() ? slot.inventory() : 0));
    }

    /** The terminal's current repo entry for this key, or {@code null}. */
    private static GridInventoryEntry find(MEStorageMenu terminal, AEItemKey key) {
        // A linear scan of the repo; returns null when the client repo is not there yet.
        IClientRepo repo = terminal.getClientRepo();
        if (repo == null) return null;
        for (GridInventoryEntry entry : repo.getAllEntries()) {
            if (key.equals(entry.getWhat())) return entry;
        }
        return null;
    }

    /** Refreshes stock and craft status every few ticks, or at once when the pinned slots change. */
    public static void tick() {
        MEStorageMenu terminal = terminal();
        if (terminal == null) {
            // Only reassigned when something is shown, so the volatile field is not rewritten
            // every tick. The counter restarts, so a reopened terminal waits REFRESH_TICKS unless
            // the slot list changed.
            if (!statuses.isEmpty()) statuses = Map.of();
            ticks = 0;
            return;
        }

        List<PinSlot> slots = QuestRefresh.slots();
        if (++ticks < REFRESH_TICKS && slots == statusFor) return;
        ticks = 0;
        statusFor = slots;

        IClientRepo repo = terminal.getClientRepo();
        Map<AEKey, GridInventoryEntry> byKey = new HashMap<>();
        // Built once per refresh, so each key is a hash lookup rather than a full scan like
        // find().
        if (repo != null) for (GridInventoryEntry entry : repo.getAllEntries()) byKey.put(entry.getWhat(), entry);

        Map<PinSlot, Status> next = new IdentityHashMap<>();
        for (PinSlot slot : slots) {
            long needed = needed(slot);
            boolean stocked = false;
            boolean craftable = false;

            for (AEItemKey key : keys(slot)) {
                GridInventoryEntry entry = byKey.get(key);
                if (entry == null) continue;

                // A single key must cover the whole need; amounts across candidates are not
                // summed. A need of 0 is never stocked, so finished rows get no tint.
                stocked |= needed > 0 && entry.getStoredAmount() >= needed;
                craftable |= entry.isCraftable();
            }
            // Rows with nothing to show get no entry.
            if (stocked || craftable) next.put(slot, new Status(stocked, craftable));
        }
        statuses = next;
    }

    /** Tints the slot when storage holds enough to cover what is still needed. */
    public static void renderUnder(GuiGraphics gfx, int x, int y, PinSlot slot) {
        Status status = statuses.get(slot);
        if (status != null && status.stocked) {
            // Drawn before the item itself, so the 16x16 fill sits behind it.
            gfx.fill(x, y, x + 16, y + 16, STOCKED_TINT);
        }
    }

    /** Draws a "+" on slots the terminal can craft. */
    public static void renderOver(GuiGraphics gfx, int x, int y, PinSlot slot) {
        Status status = statuses.get(slot);
        if (status != null && status.craftable) {
            StackSizeRenderer.renderSizeLabel(gfx, Minecraft.getInstance().font, x - 11, y - 11, "+", false);
        }
    }

    /** Status lines for the shared tooltip; empty when there is nothing to say. */
    public static List<Component> tooltip(PinSlot slot) {
        Status status = statuses.get(slot);
        if (status == null) return List.of();

        List<Component> lines = new ArrayList<>();
        // Without stock, the entry exists only because the row is craftable, hence the "pull or
        // craft" wording.
        lines.add(Component.translatable(KEY + (status.stocked ? "tooltip.pull" : "tooltip.pull_or_craft")));
        if (status.craftable) lines.add(Component.translatable(KEY + "tooltip.craft"));
        return lines;
    }

    /** Requests a craft of what is still needed. {@code null} on success, otherwise why nothing started. */
    public static Component craft(PinSlot slot) {
        MEStorageMenu terminal = terminal();
        Player player = Minecraft.getInstance().player;
        if (terminal == null || player == null) return Component.translatable(KEY + "error.no_terminal");

        long needed = needed(slot);
        if (needed <= 0) return Component.translatable(KEY + "error.enough");

        for (AEItemKey key : keys(slot)) {
            GridInventoryEntry entry = find(terminal, key);
            if (entry == null || !entry.isCraftable()) continue;

            // Set before the packet so that prefill() finds it when AE2's amount screen opens.
            // Only the first craftable key is requested.
            pendingAmount = needed;
            pendingAt = System.currentTimeMillis();
            PacketDistributor.sendToServer(
                new MEInteractionPacket(terminal.containerId, entry.getSerial(), InventoryAction.AUTO_CRAFT));
            // null means the request packet went out, not that a craft started.
            return null;
        }
        return Component.translatable(KEY + "error.not_craftable");
    }

    /**
     * Pulls what the slot still needs from the terminal into the player's inventory. Without any
     * stock it falls back to a craft request. {@code null} when everything came, otherwise why not.
     */
    public static Component pull(PinSlot slot) {
        MEStorageMenu terminal = terminal();
        Player player = Minecraft.getInstance().player;
        if (terminal == null || player == null) return Component.translatable(KEY + "error.no_terminal");
        // The cursor must be empty, because the remainder is collected on the cursor before it is
        // placed.
        if (!terminal.getCarried().isEmpty()) return Component.translatable(KEY + "error.cursor_full");

        long needed = needed(slot);
        if (needed <= 0) return Component.translatable(KEY + "error.enough");

        GridInventoryEntry entry = null;
        for (AEItemKey key : keys(slot)) {
            GridInventoryEntry candidate = find(terminal, key);
            if (candidate == null || candidate.getStoredAmount() <= 0) continue;

            // The first stocked candidate, replaced by the first one that covers the whole need.
            if (entry == null || candidate.getStoredAmount() >= needed) entry = candidate;
            // Stop at the first candidate that covers everything.
            if (candidate.getStoredAmount() >= needed) break;
        }
        if (entry == null) {
            Component craft = craft(slot);
            // craft()'s own error is replaced by no_stock; a successful request passes through as
            // null.
            return craft == null ? null : Component.translatable(KEY + "error.no_stock");
        }
        ItemStack item = ((AEItemKey) entry.getWhat()).toStack();

        long wanted = Math.min(needed, entry.getStoredAmount());
        // At least 1, so a stack size of zero cannot divide by zero below.
        int perStack = Math.max(1, item.getMaxStackSize());
        // Counts free space in the player's inventory slots of this menu. An empty slot counts as
        // a full stack; a partial stack of the same item counts its gap.
        long room = room(terminal, player.getInventory(), item, perStack);
        if (room <= 0) return Component.translatable(KEY + "error.no_room", item.getHoverName());

        // Example: perStack 64, room 100, need 200, stock 500 gives 100. The cap is 64 stacks,
        // which is 4096 items at 64 per stack.
        wanted = Math.min(wanted, Math.min(room, (long) MAX_STACK_CLICKS * perStack));

        // The remainder is picked up item by item and dropped into an empty slot after the whole
        // stacks are shift-clicked, so they neither fill that slot nor top the remainder up.
        long stacks = wanted / perStack;
        // Example: wanted 100 with perStack 64 gives 1 stack and a remainder of 36.
        int remainder = (int) (wanted % perStack);
        // Found before any shift-click, past the empty slots the shift-clicks will fill.
        int free = emptySlot(terminal, player.getInventory(), stacks);
        // Each shift-click moves one whole stack into the first slot with room.
        for (long i = 0; i < stacks; i++) send(terminal, entry, InventoryAction.SHIFT_CLICK);
        if (remainder > 0) {
            if (free < 0) {
                // No empty slot left for the remainder: whole stacks only.
                remainder = 0;
                // Example: wanted 100 drops to 64; anything under one stack drops to 0 and ends in
                // no_room.
                wanted = stacks * perStack;
            } else {
                for (int i = 0; i < remainder; i++) {
                    // Each PICKUP_SINGLE adds one item to the cursor.
                    send(terminal, entry, InventoryAction.PICKUP_SINGLE);
                }
                // Button 0 PICKUP puts the whole cursor stack into the free slot.
                Minecraft.getInstance().gameMode.handleInventoryMouseClick(
                    terminal.containerId, free, 0, ClickType.PICKUP, player);
            }
        }

        if (wanted <= 0) return Component.translatable(KEY + "error.no_room", item.getHoverName());
        // The packets are only sent, never confirmed, so "partial" compares the amount requested
        // with the amount needed.
        return wanted < needed
            ? Component.translatable(KEY + "error.partial", wanted, needed)
            : null;
    }

    private static long room(MEStorageMenu terminal, Inventory inventory, ItemStack item, int perStack) {
        long room = 0;
        for (Slot slot : terminal.slots) {
            // Only slots backed by the player's inventory count; other menu slots are skipped.
            if (slot.container != inventory) continue;
            ItemStack held = slot.getItem();
            if (held.isEmpty()) room += perStack;
            else if (ItemStack.isSameItemSameComponents(held, item)) room += Math.max(0, perStack - held.getCount());
        }
        return room;
    }

    private static int emptySlot(MEStorageMenu terminal, Inventory inventory, long skip) {
        for (Slot slot : terminal.slots) {
            // Returns the menu slot index, which is used directly as the click target.
            if (slot.container == inventory && slot.getItem().isEmpty() && skip-- <= 0) return slot.index;
        }
        return -1;
    }

    private static void send(MEStorageMenu terminal, GridInventoryEntry entry, InventoryAction action) {
        PacketDistributor.sendToServer(new MEInteractionPacket(terminal.containerId, entry.getSerial(), action));
    }

    /** Fills AE2's craft amount field with the amount of a recent craft request. */
    public static void prefill(Screen screen) {
        if (!(screen instanceof CraftAmountScreen craftAmount)) return;

        // Read and cleared on any amount screen, so a request prefills at most one screen.
        long amount = pendingAmount;
        boolean fresh = amount > 0 && System.currentTimeMillis() - pendingAt < PENDING_MILLIS;
        pendingAmount = 0;
        if (!fresh || reflectionFailed) return;

        try {
            // Both fields are looked up together. If either lookup throws, reflectionFailed blocks
            // later calls, so a half-set pair is never used.
            if (amountWidget == null) {
                amountWidget = open("amountToCraft");
                amountInitialized = open("amountInitialized");
            }
            amountInitialized.setBoolean(craftAmount, true);
            ((NumberEntryWidget) amountWidget.get(craftAmount)).setLongValue(amount);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // The field names are AE2's own. If they change, the only loss is pre-filling the box.
            reflectionFailed = true;
            // Logged only once, because reflectionFailed blocks retries.
            EmiMaterialChecklists.LOGGER.error(
                "Cannot read AE2's craft amount screen, the amount will not be filled in", e);
        }
    }

    private static Field open(String name) throws NoSuchFieldException {
        Field field = CraftAmountScreen.class.getDeclaredField(name);
        // Needed to read and write non-public fields.
        field.setAccessible(true);
        return field;
    }
}
