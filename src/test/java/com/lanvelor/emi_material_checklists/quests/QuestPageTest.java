/*
 * Drives the quest checklist page in EMI's left sidebar end to end. QuestHost builds a fresh
 * client quest file with pinned or unpinned quests and tasks, puts items in the server player's
 * inventory and opens the page with a binder. It then reads back what a rendered frame drew. Each
 * test builds its quests, ticks the client so the page can catch up, calls open(), and compares
 * page() cells or tip() tooltips. Both read helpers replace the shared frame g, so drawn texts
 * must be checked before the next render.
 */
package com.lanvelor.emi_material_checklists.quests;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;
import com.lanvelor.emi_material_checklists.item.ModItems;
import dev.emi.emi.config.EmiConfig;
import dev.emi.emi.config.SidebarPages.SidebarPage;
import dev.ftb.mods.ftbfiltersystem.api.FTBFilterSystemAPI;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem;
import dev.ftb.mods.ftbquests.quest.*;
import dev.ftb.mods.ftbquests.quest.task.*;
import java.nio.file.Files;
import java.util.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.*;

/** A world with FTB Quests and AE2 present, a fresh quest file, the checklist page alone in EMI's left sidebar. */
abstract class QuestHost {
    /**
     * Static, so ids keep rising across every test in the run instead of restarting; the 28-bit
     * mask keeps the start well inside a long.
     */
    static long next = System.nanoTime() & 0xFFFFFFFL;
    ClientQuestFile file;
    Chapter chapter;
    /**
     * The frame drawn by the latest page() or tip() call; q3 reads its texts right after page().
     */
    GuiGraphics g;

    @BeforeEach
    void up() throws Exception {
        Host.start(false, "ftbquests", "ae2");
        ModLoader.setGameDir(Files.createTempDirectory("quests"));
        // Clearing before adding makes the checklist the only left sidebar page, which the fixed
        // cell grid in cx and cy relies on.
        EmiConfig.leftSidebarPages.pages.clear();
        EmiConfig.leftSidebarPages.pages.add(new SidebarPage(ChecklistSidebar.type()));
        newFile();
    }

    /** The server's quest data arrives with the login. */
    void newFile() {
        ClientQuestFile.INSTANCE = file = new ClientQuestFile();
        chapter = new Chapter(next++, file);
        // Posted only after INSTANCE points at the new file; as the login step in the third test
        // shows, a login empties the page until ticks pass again.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(Host.clientPlayer()));
    }

    Quest quest(String title, boolean pinned) {
        Quest q = new Quest(next++, chapter);
        q.setRawTitle(title);
        // Pinning is kept per player in the team data; only pinned quests reach the page, as the
        // unpinned redstone task in the second test shows.
        file.selfTeamData.setQuestPinned(Host.clientPlayer(), q.id, pinned);
        return q;
    }

    ItemTask task(Quest q, Item item, int n, boolean consume) {
        return new ItemTask(next++, q).setStackAndCount(new ItemStack(item), n).setConsumeItems(consume);
    }

    void give(int slot, Item item, int n) {
        // Replaces whatever the slot held, then syncs so the client inventory matches before the
        // next tick.
        Host.serverPlayer().getInventory().setItem(slot, new ItemStack(item, n));
        Host.sync();
    }

    /** Right-click with a binder: a container screen opens, and EMI's sidebars with it. */
    void open() {
        // Slot 0 is overwritten with the binder, so tests give their own items in other slots.
        give(0, ModItems.CHECKLIST_BINDER.get(), 1);
        Client.useItem(InteractionHand.MAIN_HAND);
    }

    /**
     * Four columns on an 18 px pitch from (2,20): cell 5 sits at (20,38).
     */
    static int cx(int i) { return 2 + i % 4 * 18; }
    static int cy(int i) { return 20 + i / 4 * 18; }

    /** What the frame drew in the left sidebar's cells: item (or "fluid") and amount. */
    List<String> page() {
        // The mouse at (-1,-1) hovers no cell.
        g = Client.render(-1, -1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            int x = cx(i) + 1, y = cy(i) + 1;
            // A cell is an item drawn exactly at (x,y), else a fluid when a fill of that one
            // colour starts there.
            String name = g.items.stream().filter(d -> d.x() == x && d.y() == y).findFirst()
                    .map(d -> BuiltInRegistries.ITEM.getKey(d.stack().getItem()).getPath())
                    .orElse(g.fills.stream().anyMatch(f -> f.x1() == x && f.y1() == y && f.color() == 0xFF3F76E4) ? "fluid" : null);
            // Reading stops at the first empty cell, so at most 32 names come back and a gap hides
            // any later cells.
            if (name == null) break;
            // The amount is white text on row y+9 whose right edge, at 6 px per character, lands
            // at x+17: in cell 0 (x=3) "8" starts at 14 and "1000" at -4.
            out.add(name + g.texts.stream().filter(t -> t.y() == y + 9 && t.x() + t.text().length() * 6 == x + 17 && t.color() == -1)
                    .map(t -> " " + t.text()).findFirst().orElse(""));
        }
        return out;
    }

    List<String> tip(int i) {
        g = Client.render(cx(i) + 9, cy(i) + 9);
        // Takes the last tooltip of the frame; with none drawn, index -1 throws.
        return g.tooltips.get(g.tooltips.size() - 1);
    }
}

@ExtendWith(ModTest.class)
class QuestPageTest extends QuestHost {

    @Test
    void q1PinnedQuestNeedsShowAsTheFirstSidebarPage() {
        task(quest("Smelt", true), Items.IRON_INGOT, 8, false);
        // Ten ticks before opening give the page its steady run; the third test shows nine are not
        // enough.
        Client.tick(10);
        open();
        assertEquals(List.of("iron_ingot 8"), page());
    }

    @Test
    void q1MergesByItemSkipsDoneAndUnpinnedKeepsFluidsAndSplitsFiltersAtTheCap() {
        // With a cap of 3 the stick filter's three matches fit, so it shows as gold_ingot with a
        // chooser; the bucket filter's four exceed it and it stays bucket 6.
        QuestConfig.SMART_FILTER_CAP.set(3);
        ItemMatchingSystem.INSTANCE.registerFilter(new ItemStack(Items.STICK), List.of(new ItemStack(Items.GOLD_INGOT),
                new ItemStack(Items.DIAMOND), new ItemStack(Items.REDSTONE)));
        ItemMatchingSystem.INSTANCE.registerFilter(new ItemStack(Items.BUCKET), List.of(new ItemStack(Items.GOLD_INGOT),
                new ItemStack(Items.DIAMOND), new ItemStack(Items.REDSTONE), new ItemStack(Items.COBBLESTONE)));
        // Iron merges to 7: 5 left for A plus 3 - 1 for B. Done's diamond task is at 2 of 2 and
        // drops out.
        task(quest("A", true), Items.IRON_INGOT, 5, false);
        Quest b = quest("B", true);
        file.selfTeamData.setProgress(task(b, Items.IRON_INGOT, 3, true), 1);
        Quest done = quest("Done", true);
        file.selfTeamData.setProgress(task(done, Items.DIAMOND, 2, false), 2);
        task(quest("Unpinned", false), Items.REDSTONE, 4, false);
        new FluidTask(next++, quest("Wet", true)).setFluid(Fluids.WATER).setAmount(1000);
        Quest f = quest("Filters", true);
        task(f, Items.STICK, 2, false);
        task(f, Items.BUCKET, 6, false);
        Client.tick(10);
        open();
        assertEquals(List.of("iron_ingot 7", "fluid 1000", "gold_ingot 2", "bucket 6"), page());
        assertTrue(tip(0).containsAll(List.of("0 / 5 for A", "1 / 3 for B")), tip(0).toString());
        assertTrue(tip(2).contains("Click to choose an item"));
        assertFalse(tip(3).contains("Click to choose an item"));
    }

    @Test
    void q1PageFollowsTenSteadyTicksTheFingerprintIntervalLoginLogoutAndTheSwitch() {
        QuestConfig.FINGERPRINT_INTERVAL_TICKS.set(10);
        ItemTask t = task(quest("Smelt", true), Items.IRON_INGOT, 8, false);
        // Nine ticks leave the page empty; the one tick after closing makes ten and fills it.
        Client.tick(9);
        open();
        assertEquals(List.of(), page());
        Host.closeMenu();
        Client.tick();
        open();
        assertEquals(List.of("iron_ingot 8"), page());
        Client.tick();
        file.selfTeamData.setProgress(t, 2);
        // The change shows at the next refresh, whose phase depends on the earlier ticks, so up to
        // ten are allowed.
        for (int i = 0; i < 10 && !page().equals(List.of("iron_ingot 6")); i++) Client.tick();
        assertEquals(List.of("iron_ingot 6"), page());
        file.selfTeamData.setProgress(t, 5);
        // From here the next refresh is exactly ten ticks away: nine still show 6, the tenth shows
        // 8 - 5 = 3.
        Client.tick(9);
        assertEquals(List.of("iron_ingot 6"), page());
        Client.tick();
        assertEquals(List.of("iron_ingot 3"), page());

        // Logging out empties the page at once; ten ticks later it is back without a new login.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Host.clientPlayer()));
        assertEquals(List.of(), page());
        Client.tick(10);
        assertEquals(List.of("iron_ingot 3"), page());
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(Host.clientPlayer()));
        assertEquals(List.of(), page());
        Client.tick(10);
        // Turning the switch off empties the page on the next tick.
        QuestConfig.ENABLED.set(false);
        Client.tick();
        assertEquals(List.of(), page());
    }

    @Test
    void q2TooltipLinesForItemFilterFallbackAndFluidSlots() {
        // A cap of 2 fits the stick filter's two matches but not the bucket filter's three, which
        // falls back to "Filter: ?".
        QuestConfig.SMART_FILTER_CAP.set(2);
        ItemMatchingSystem.INSTANCE.registerFilter(new ItemStack(Items.STICK), List.of(new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.DIAMOND)));
        ItemMatchingSystem.INSTANCE.registerFilter(new ItemStack(Items.BUCKET), List.of(new ItemStack(Items.GOLD_INGOT),
                new ItemStack(Items.DIAMOND), new ItemStack(Items.REDSTONE)));
        FTBFilterSystemAPI._init(new FTBFilterSystemAPI.Filters().add(new ItemStack(Items.STICK), "gold or diamond, durability > 5"));
        Quest gate = quest("Gate", false);
        ItemTask key = task(gate, Items.DIAMOND, 1, false);
        task(quest("Alpha", true), Items.IRON_INGOT, 5, true);
        Quest beta = quest("Beta", true);
        // Gate's diamond task is open, so Beta's line carries "(locked)" until key is completed
        // below.
        beta.addDependency(gate);
        file.selfTeamData.setProgress(task(beta, Items.IRON_INGOT, 3, false), 1);
        task(quest("Gamma", true), Items.STICK, 2, false);
        task(quest("Delta", true), Items.BUCKET, 2, false);
        new FluidTask(next++, quest("Eps", true)).setFluid(Fluids.WATER).setAmount(500);
        // Two ingots in slot 5 give the iron cell "In inventory: 2"; the cell sums Alpha's 5 and
        // Beta's 3 - 1.
        give(5, Items.IRON_INGOT, 2);
        Client.tick(10);
        open();
        String open = "Middle click to open the quest";
        // Here cells 0 to 3 are iron, the stick filter, the bucket and the fluid.
        assertEquals(List.of("0 / 5 for Alpha", "1 / 3 for Beta (locked)", "In inventory: 2", open), tail(tip(0), 4));
        assertEquals(List.of("0 / 2 for Gamma", "Filter: gold or diamond, durability > 5", "The filter has extra conditions",
                "Click to choose an item", open), tail(tip(1), 5));
        assertEquals(List.of("0 / 2 for Delta", "Filter: ?", open), tail(tip(2), 3));
        assertTrue(tip(3).containsAll(List.of("0 / 500 for Eps", open)));

        int every = QuestConfig.FINGERPRINT_INTERVAL_TICKS.get();
        Client.tick(every); // takes in the binder given by open()
        file.selfTeamData.setProgress(key, 1);
        // A second full interval picks up the completed key, so Beta's line loses "(locked)".
        Client.tick(every);
        assertTrue(tip(0).contains("1 / 3 for Beta"), tip(0).toString());
    }

    /**
     * Last n lines, or the whole list when shorter, skipping the tooltip's leading lines.
     */
    static List<String> tail(List<String> l, int n) { return l.subList(Math.max(0, l.size() - n), l.size()); }

    @Test
    void q3CheckmarksOnlyOverCoveredSlotsAndNoneWhenSwitchedOff() {
        // Iron totals 4 + 3 against 4 held, gold 4 against 3, diamond 1 against 1.
        task(quest("Covered", true), Items.IRON_INGOT, 4, true);
        task(quest("Shown", true), Items.IRON_INGOT, 3, false);
        task(quest("Short", true), Items.GOLD_INGOT, 4, true);
        task(quest("Kept", true), Items.DIAMOND, 1, false);
        give(3, Items.IRON_INGOT, 4);
        give(4, Items.GOLD_INGOT, 3);
        give(5, Items.DIAMOND, 1);
        Client.tick(10);
        open();
        page();
        // One mark only, at (12,29): cell 0's item corner (3,21) plus (9,8), so the iron cell
        // alone is marked and gold, one short, is not.
        assertEquals(List.of("12,29"), g.texts.stream().filter(t -> t.text().equals("\u2714")).map(t -> t.x() + "," + t.y()).toList());
        QuestConfig.SHOW_INVENTORY_CHECKMARK.set(false);
        page();
        assertTrue(g.texts.stream().noneMatch(t -> t.text().equals("\u2714")));
        // The switch also drops the inventory line from the iron tooltip.
        assertFalse(tip(0).contains("In inventory: 4"));
    }
}
