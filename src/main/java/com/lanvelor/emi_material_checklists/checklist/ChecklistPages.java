/*
 * Holds the sidebar pages built from the client player's inventory and the key of the one shown,
 * all in static fields. refresh scans every inventory slot. Each binder gives one page per filed
 * checklist, and loose checklists, copy-paste gadgets, MineColonies scrolls and written Create
 * clipboards each give a page, plus a quest page when FTB Quests has pins. All these pages share
 * one AE2 network snapshot. Pages are keyed by slot position, so the shown page survives rebuilds.
 * tick and onScreenOpen decide when to rebuild; cycle, heldPage, eraseCurrent and reopenTree act
 * on the current page.
 */
package com.lanvelor.emi_material_checklists.checklist;

import com.google.gson.JsonParser;
import com.lanvelor.emi_material_checklists.Ae2;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.FtbQuests;
import com.lanvelor.emi_material_checklists.item.BinderContents;
import com.lanvelor.emi_material_checklists.item.ChecklistData;
import com.lanvelor.emi_material_checklists.item.ChecklistNetwork;
import com.lanvelor.emi_material_checklists.item.MaterialChecklistItem;
import com.lanvelor.emi_material_checklists.quests.PinSlot;
import com.lanvelor.emi_material_checklists.quests.QuestPage;
import com.lanvelor.emi_material_checklists.quests.QuestRefresh;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class ChecklistPages {

    /**
     * Kind decides where a page's rows come from and what it allows. QUESTS rows are built by
     * QuestPage on demand, and only CHECKLIST pages can be erased.
     */
    public enum Kind { QUESTS, CHECKLIST, GADGET, SCROLL, CLIPBOARD }

    /** One sidebar page: what it is, the icon it flips on, and its materials. */
    public record Page(String key, Kind kind, ItemStack icon, Component name,
                       @Nullable ChecklistData data, int slot, int filedSlot,
                       List<EmiIngredient> rows) {}

    /**
     * This is the minimum gap between timed rebuilds. At 20 client ticks per second, a screen left
     * open rebuilds about every tenth tick.
     */
    private static final long REFRESH_MILLIS = 500L;

    // the FTB Quests book item, matched by registry id and used as the quest page's icon
    private static final ResourceLocation QUEST_BOOK =
            ResourceLocation.fromNamespaceAndPath("ftbquests", "book");
    /**
     * This key is for the quest page. Loose inventory items use "inv:<slot>" and binder entries
     * use "binder:<slot>:<filedSlot>"; heldPage builds the same shapes.
     */
    private static final String QUESTS_KEY = "quests";

    /**
     * refresh replaces this with a new immutable list; it is never changed in place.
     */
    private static List<Page> pages = List.of();
    /**
     * This may name a page that has since vanished; current() then falls back to the first page.
     */
    @Nullable
    private static String currentKey;
    /**
     * Wall-clock millis of the last rebuild; starting at 0 means the first tick with a screen open
     * rebuilds at once.
     */
    private static long refreshedAt;

    private ChecklistPages() {}

    public static boolean any() {
        return !pages.isEmpty();
    }

    public static List<Page> pages() {
        return pages;
    }

    /** Null only when there are no pages. */
    @Nullable
    public static Page current() {
        for (Page page : pages) {
            // Page keys are never null, so a null currentKey matches nothing and the first page is
            // returned.
            if (page.key().equals(currentKey)) {
                return page;
            }
        }
        return pages.isEmpty() ? null : pages.get(0);
    }

    public static boolean showingQuests() {
        Page current = current();
        return current != null && current.kind() == Kind.QUESTS;
    }

    /** The materials behind the page being shown - quest pins are built on demand. */
    public static List<EmiIngredient> currentRows() {
        Page current = current();
        if (current == null) {
            return List.of();
        }
        return current.kind() == Kind.QUESTS ? QuestPage.stacks() : current.rows();
    }

    public static void cycle(int direction) {
        // With fewer than two pages there is nothing to switch to.
        if (pages.size() < 2) {
            return;
        }
        Page current = current();
        int index = current == null ? 0 : pages.indexOf(current);
        // floorMod wraps both ways. With 3 pages, index 0 and direction -1, floorMod(-1, 3) is 2,
        // the last page.
        currentKey = pages.get(Math.floorMod(index + direction, pages.size())).key();
        EmiMaterialChecklists.LOGGER.debug("[pages] now showing {}", currentKey);
    }

    /** Totals of a page; {@code covered} is -1 for the quest page, where it isn't counted. */
    public record Summary(long total, long missing, long covered) {
        public long percentDone() {
            // Integer division rounds down. With total 64 and missing 16 the result is 48 * 100 /
            // 64 = 75, and 99.9% shows as 99. A total of 0 or less reads as fully done.
            return total <= 0 ? 100 : (total - missing) * 100 / total;
        }
    }

    /** The page's totals for the status bar; null when FTB Quests is missing for the
        quest page, or when there is nothing to total. */
    @Nullable
    public static Summary summary(Page page) {
        long total = 0;
        long missing = 0;
        long covered = 0;
        if (page.kind() == Kind.QUESTS) {
            if (!FtbQuests.loaded()) {
                return null;
            }
            for (PinSlot slot : QuestRefresh.slots()) {
                if (slot.kind() == PinSlot.Kind.FLUID) {
                    continue; // fluids are not counted with items
                }
                for (PinSlot.Breakdown part : slot.breakdown()) {
                    // The required amount is summed over each slot's breakdown parts, while
                    // missing takes the slot's own remaining count.
                    total += part.required();
                }
                missing += slot.remaining();
            }
            covered = -1; // marks the totals as quest-level
        } else {
            for (EmiIngredient row : page.rows()) {
                // Rows without an item form are left out, so fluid amounts never mix with item
                // counts.
                if (row instanceof ChecklistStack stack && stack.isItem()) {
                    total += stack.needed();
                    missing += stack.missing();
                    // Only network stock that fills a gap counts. With 10 missing and 25 in the
                    // network, 10 is added, not 25.
                    covered += Math.min(stack.missing(), stack.inNetwork());
                }
            }
        }
        // A page of only fluids, or a quest list with only fluid pins, gives no summary and so no
        // status bar.
        return total <= 0 ? null : new Summary(total, missing, covered);
    }

    /** Whether the coverage number reflects an open terminal. */
    public static boolean networkCounted() {
        return Ae2.loaded() && NetworkStatus.terminalOpen();
    }

    /** Rebuilds only while a screen is open - it walks the whole inventory. */
    public static void tick() {
        if (Minecraft.getInstance().screen == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Wall-clock time is used here rather than a tick counter.
        if (now - refreshedAt >= REFRESH_MILLIS) {
            refresh();
        }
    }

    /** Refreshes immediately and lands on the page the player is holding. */
    public static void onScreenOpen(@Nullable Player player) {
        // The rebuild comes first so heldPage matches against pages from the current inventory.
        refresh();
        if (player == null) {
            return;
        }
        Page held = heldPage(player);
        // When nothing in hand matches a page, the key that refresh settled on is kept.
        if (held != null) {
            currentKey = held.key();
        }
    }

    public static void refresh() {
        // The timestamp is taken at the start, so tick's 500 ms spacing counts from when a rebuild
        // began.
        refreshedAt = System.currentTimeMillis();
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            // With no player the pages are cleared. currentKey stays and is reconciled on the next
            // rebuild that has a player.
            pages = List.of();
            return;
        }

        // one network snapshot shared by every page, binder or not
        NetworkStatus network = Ae2.loaded() ? NetworkStatus.snapshot() : null;
        List<Page> found = new ArrayList<>();

        // Added before any inventory page, so when it exists it is the fallback first page.
        if (FtbQuests.loaded() && !QuestPage.stacks().isEmpty()) {
            found.add(new Page(QUESTS_KEY, Kind.QUESTS, questIcon(),
                    Component.translatable("emi_material_checklists.sidebar.checklist.quests_name"),
                    null, -1, -1, List.of()));
        }

        Inventory inventory = player.getInventory();
        // The vanilla container indices cover the main slots, armor and offhand, and the keys use
        // them. This matches heldPage's use of inventory.selected and SLOT_OFFHAND.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // The checks go in this order and are exclusive, so each stack gives pages of one kind
            // only, and a binder is never read as a loose checklist.
            if (BinderContents.isBinder(stack)) {
                List<ItemStack> filed = BinderContents.items(stack);
                for (int filedSlot = 0; filedSlot < filed.size(); filedSlot++) {
                    ItemStack checklist = filed.get(filedSlot);
                    if (!checklist.isEmpty()) {
                        // The filed position is kept in the page so an erase request can address a
                        // checklist inside the binder.
                        addChecklist(found, "binder:" + slot + ":" + filedSlot, slot, filedSlot, checklist, network);
                    }
                }
            } else if (BinderContents.isChecklist(stack)) {
                // A filedSlot of -1 marks a checklist lying loose in the inventory.
                addChecklist(found, "inv:" + slot, slot, -1, stack, network);
            } else if (CopyPasteGadget.isGadget(stack)) {
                add(found, "inv:" + slot, Kind.GADGET, stack, stack.getHoverName(), null, -1, -1,
                        CopyPasteGadget.materials(stack), network);
            } else if (MineColoniesScroll.isScroll(stack)) {
                add(found, "inv:" + slot, Kind.SCROLL, stack, stack.getHoverName(), null, -1, -1,
                        MineColoniesScroll.materials(stack), network);
            } else if (CreateClipboard.isWritten(stack)) {
                add(found, "inv:" + slot, Kind.CLIPBOARD, stack, stack.getHoverName(), null, -1, -1,
                        CreateClipboard.materials(stack), network);
            }
        }

        pages = List.copyOf(found);
        // current() returns either the page named by currentKey or the first page. A different key
        // back therefore means the shown page vanished, and the view resets to the first page, or
        // to null when there are none.
        if (currentKey == null || current() == null || !current().key().equals(currentKey)) {
            currentKey = pages.isEmpty() ? null : pages.get(0).key();
        }
    }

    private static void addChecklist(List<Page> into, String key, int slot, int filedSlot,
                                     ItemStack checklist, @Nullable NetworkStatus network) {
        ChecklistData data = MaterialChecklistItem.data(checklist);
        // A checklist whose data can't be read makes no page.
        if (data == null) {
            return;
        }
        add(into, key, Kind.CHECKLIST, checklist, MaterialChecklistItem.name(checklist),
                data, slot, filedSlot, parse(data), network);
    }

    /** Shared by checklists and auto pages: empty materials means no page. */
    private static void add(List<Page> into, String key, Kind kind, ItemStack icon, Component name,
                            @Nullable ChecklistData data, int slot, int filedSlot,
                            List<EmiIngredient> materials, @Nullable NetworkStatus network) {
        // Erasing is for checklists only - an auto page has nothing of ours to erase
        List<EmiIngredient> rows = ChecklistStatus.rows(materials,
                kind == Kind.CHECKLIST, network);
        // Pages with no rows are dropped, for example a gadget whose material list is empty.
        if (!rows.isEmpty()) {
            // The icon is copied so later changes to the inventory stack don't alter the page's
            // icon.
            into.add(new Page(key, kind, icon.copy(), name, data, slot, filedSlot, rows));
        }
    }

    private static ItemStack questIcon() {
        // The vanilla book is used when FTB Quests' item is not registered.
        return new ItemStack(BuiltInRegistries.ITEM.getOptional(QUEST_BOOK).orElse(Items.BOOK));
    }

    /** The page whose item is in the player's hand - the main hand is checked first. */
    @Nullable
    private static Page heldPage(Player player) {
        Inventory inventory = player.getInventory();
        boolean[] mainHandFirst = {true, false};
        for (boolean mainHand : mainHandFirst) {
            ItemStack held = mainHand ? player.getMainHandItem() : player.getOffhandItem();
            // These slot numbers match refresh's keys: the selected hotbar index is also its
            // container index, and SLOT_OFFHAND is the offhand's.
            int slot = mainHand ? inventory.selected : Inventory.SLOT_OFFHAND;
            String key;
            if (FtbQuests.loaded() && !held.isEmpty()
                    && QUEST_BOOK.equals(BuiltInRegistries.ITEM.getKey(held.getItem()))) {
                key = QUESTS_KEY;
            } else if (BinderContents.isBinder(held)) {
                // The binder's selected entry picks which of its pages to show. If no page has
                // that key, for example because the entry is empty, the offhand is tried next.
                key = "binder:" + slot + ":" + BinderContents.selectedSlot(held);
            } else {
                key = "inv:" + slot;
            }
            for (Page page : pages) {
                if (page.key().equals(key)) {
                    return page;
                }
            }
        }
        return null;
    }

    /** @return whether the page's saved tree was opened. */
    public static boolean reopenTree() {
        Page current = current();
        // Only checklist pages carry data; whether a tree opens is up to TreeSnapshot.open.
        return current != null && current.data() != null && TreeSnapshot.open(current.data().tree());
    }

    /** @return whether an erase request was sent for the current page. */
    public static boolean eraseCurrent() {
        Page current = current();
        if (current == null || current.kind() != Kind.CHECKLIST) {
            return false; // auto pages have no data of ours to remove
        }
        // The server is told the inventory slot and the filed slot, which is -1 for a loose
        // checklist.
        PacketDistributor.sendToServer(new ChecklistNetwork.EraseChecklist(current.slot(), current.filedSlot()));
        return true;
    }

    /** Parsed materials cached per checklist data. */
    private static final Map<ChecklistData, List<EmiIngredient>> PARSED = new HashMap<>();

    private static List<EmiIngredient> parse(ChecklistData data) {
        List<EmiIngredient> cached = PARSED.get(data);
        if (cached != null) {
            return cached;
        }
        List<EmiIngredient> materials = new ArrayList<>(data.materials().size());
        for (String material : data.materials()) {
            try {
                // Each material is a JSON string read by EMI's ingredient serializer. Null and
                // empty ingredients are dropped as well.
                EmiIngredient ingredient = EmiIngredientSerializer.getDeserialized(JsonParser.parseString(material));
                if (ingredient != null && !ingredient.isEmpty()) {
                    materials.add(ingredient);
                }
            } catch (RuntimeException e) {
                // a material we cannot read is skipped
                EmiMaterialChecklists.LOGGER.debug("Skipping an unreadable checklist material {}", material, e);
            }
        }
        if (PARSED.size() > 64) {
            // The clear happens before the put, so the map can hold up to 65 entries.
            PARSED.clear(); // keeps the cache bounded
        }
        // The immutable list is cached and handed to every page built from equal data.
        List<EmiIngredient> result = List.copyOf(materials);
        PARSED.put(data, result);
        return result;
    }
}
