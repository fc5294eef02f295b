/*
 * Client tests of actions on item slots of the quest page, using quest, task, open, page, tip, cx,
 * cy, give, newFile and the frame field g inherited from QuestHost. Middle-click opens a slot's
 * first unlocked quest. Filter tasks open a picker whose choice is saved to a JSON file per quest
 * file and read back, including from an older folder. With an ME terminal open, stocked slots are
 * tinted, craftable ones are marked, ctrl-click opens a prefilled craft amount, and shift-click
 * pulls only what is still needed.
 */
package com.lanvelor.emi_material_checklists.quests;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.stacks.AEItemKey;
import appeng.client.gui.me.crafting.CraftAmountScreen;
import appeng.client.gui.widgets.NumberEntryWidget;
import appeng.standin.Network;
import com.lanvelor.emi_material_checklists.item.ModItems;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.task.ItemTask;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.*;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.*;

@ExtendWith(ModTest.class)
class QuestActionsTest extends QuestHost {
    /**
     * Filter match lists repeat these by index modulo 7, so n = 70 yields the seven items ten
     * times over.
     */
    static final List<Item> SEVEN = List.of(Items.IRON_INGOT, Items.GOLD_INGOT, Items.DIAMOND, Items.REDSTONE,
            Items.COBBLESTONE, Items.OAK_PLANKS, Items.ENDER_PEARL);

    /** A pinned quest whose task is a filter (the stick) matching the first n of the cycled items. */
    ItemTask filterQuest(int n) {
        ItemMatchingSystem.INSTANCE.registerFilter(new ItemStack(Items.STICK),
                IntStream.range(0, n).mapToObj(i -> new ItemStack(SEVEN.get(i % 7))).toList());
        // Stick target with count 2, ticked and opened so the quest page already shows the slot.
        ItemTask t = task(quest("Pick", true), Items.STICK, 2, false);
        Client.tick(10);
        open();
        return t;
    }

    void click(int i, boolean shift, boolean ctrl, boolean alt) {
        // Renders a frame with the mouse over the centre of cell i, then clicks with the given
        // modifiers.
        Client.render(cx(i) + 9, cy(i) + 9);
        Client.click(cx(i) + 9, cy(i) + 9, 0, shift, ctrl, alt);
    }

    static boolean picker() { return Minecraft.getInstance().screen instanceof QuestPickerScreen; }

    /** The item the picker drew in its grid cell, the grid starting at (left, top). */
    String grid(int left, int top) {
        // The mouse sits off-screen so nothing is hovered. The frame is stored in g for later
        // assertions, and the last item drawn at the cell's inset position wins.
        g = Client.render(-1, -1);
        return g.items.stream().filter(d -> d.x() == left + 1 && d.y() == top + 1)
                .map(d -> BuiltInRegistries.ITEM.getKey(d.stack().getItem()).getPath()).reduce((a, b) -> b).orElse(null);
    }

    static Path picks(String folder) {
        // The path is the config folder, then the given folder, then picks, then the current quest
        // file id plus .json.
        return FMLPaths.CONFIGDIR.get().resolve(folder).resolve("picks").resolve(QuestRefresh.questFileId() + ".json");
    }

    @Test
    void q4MiddleClickOpensTheFirstUnlockedQuestOfTheSlot() {
        // Gate is created with false and Locked depends on it, so the first unlocked quest holding
        // iron is "Open", not "Locked" or "Later".
        Quest gate = quest("Gate", false);
        task(gate, Items.DIAMOND, 1, false);
        Quest locked = quest("Locked", true);
        locked.addDependency(gate);
        task(locked, Items.IRON_INGOT, 2, false);
        Quest first = quest("Open", true);
        task(first, Items.IRON_INGOT, 3, false);
        task(quest("Later", true), Items.IRON_INGOT, 1, false);
        Client.tick(10);
        open();
        Client.click(cx(0) + 9, cy(0) + 9, 2);
        assertSame(first, assertInstanceOf(QuestScreen.class, Minecraft.getInstance().screen).opened);
    }

    @Test
    void q4LeftClickOpensThePickerWhenUnpickedElseOnlyWithCtrlOrAltWithATerminal() {
        filterQuest(3);
        click(0, false, false, false);
        assertTrue(picker());
        // This clicks the second grid cell, which is gold.
        Client.click(213 + 18 + 8, 126 + 8, 0);
        Client.tick();
        // After a pick, a plain click no longer opens the picker, and the tooltip names ctrl
        // instead.
        click(0, false, false, false);
        assertFalse(picker());
        assertTrue(tip(0).contains("Ctrl + click to change the item"));
        click(0, false, true, false);
        assertTrue(picker());
        // A click at (1, 1), outside the grid, closes the picker.
        Client.click(1, 1, 0);
        assertFalse(picker());

        new Network().openTerminal(Host.serverPlayer());
        Client.tick();
        assertTrue(tip(0).contains("Alt + click to change the item"));
        // With a terminal open, ctrl-click is taken by crafting, so it reports that the network
        // can't craft the item. Alt opens the picker instead.
        click(0, false, true, false);
        assertFalse(picker());
        assertEquals("The network can't craft this", Host.messages().get(Host.messages().size() - 1).text());
        click(0, false, false, true);
        assertTrue(picker());
    }

    @Test
    void q5PickerClickStoresThePickAndThePageShowsIt() throws Exception {
        filterQuest(3);
        click(0, false, false, false);
        assertEquals("gold_ingot", grid(213 + 18, 126));
        // The picker is drawn over the binder screen, so the binder item still shows in the frame.
        assertTrue(g.items.stream().anyMatch(d -> d.stack().is(ModItems.CHECKLIST_BINDER.get())), "the binder screen behind");
        Client.click(213 + 18 + 8, 126 + 8, 0);
        assertTrue(Files.readString(picks("emi_material_checklists")).contains("gold_ingot"));
        Client.tick();
        assertEquals(List.of("gold_ingot 2"), page());
    }

    @Test
    void q5PickerScrollsResetsAndReadsTheOldFolderButNotAMalformedFile() throws Exception {
        long task = filterQuest(70).id;
        click(0, false, false, false);
        // With 70 matches, the grid at (159, 72) starts at iron. Two downward wheel steps bring
        // diamond into the first cell.
        assertEquals("iron_ingot", grid(159, 72));
        Client.scroll(200, 100, -1, false, false, false);
        Client.scroll(200, 100, -1, false, false, false);
        assertEquals("diamond", grid(159, 72));
        Client.click(159 + 8, 72 + 8, 0);
        Client.tick();
        assertEquals(List.of("diamond 2"), page());
        String json = Files.readString(picks("emi_material_checklists"));

        click(0, false, true, false);
        // After reopening, the first cell shows a barrier. Picking it drops the saved pick, so the
        // page falls back to the first match, iron.
        assertEquals("barrier", grid(159, 72));
        Client.click(159 + 8, 72 + 8, 0);
        Client.tick();
        assertEquals(List.of("iron_ingot 2"), page());
        assertFalse(Files.readString(picks("emi_material_checklists")).contains("diamond"));

        // A fresh quest file reuses the task id. A pick file written under the older folder name
        // is honoured and restores diamond. A file in the current folder with an extra "zz" key
        // added before the closing braces is ignored, so the page falls back to iron.
        for (String folder : List.of("ftbquests_emi_pins", "emi_material_checklists")) {
            newFile();
            new ItemTask(task, quest("Again", true)).setStackAndCount(new ItemStack(Items.STICK), 2);
            Path p = picks(folder);
            Files.createDirectories(p.getParent());
            boolean old = folder.startsWith("ftb");
            Files.writeString(p, old ? json : json.substring(0, json.length() - 2) + ",\"zz\":1}}");
            Client.tick(10);
            assertEquals(List.of(old ? "diamond 2" : "iron_ingot 2"), page(), folder);
        }
    }

    Network terminal() {
        // 100 iron are stocked, gold is craftable only, and the player already carries 4 iron in
        // slot 3.
        Network net = new Network().set(AEItemKey.of(Items.IRON_INGOT), 100).craftable(AEItemKey.of(Items.GOLD_INGOT));
        task(quest("Iron", true), Items.IRON_INGOT, 10, true);
        task(quest("Gold", true), Items.GOLD_INGOT, 5, false);
        give(3, Items.IRON_INGOT, 4);
        Client.tick(10);
        net.openTerminal(Host.serverPlayer());
        Client.tick();
        return net;
    }

    @Test
    void q6TerminalTintsStockedSlotsMarksCraftableOnesAndAddsTheirLines() {
        terminal();
        page();
        // The fill colour is compared as a raw integer. Only cell 0, the stocked iron, gets it, at
        // (3, 21).
        assertEquals(List.of("3,21"), g.fills.stream().filter(f -> f.color() == -2144084651).map(f -> f.x1() + "," + f.y1()).toList());
        // The "+" marker's column is recovered from its x position as (x - 2) / 18, and only
        // column 1, gold, has it.
        assertEquals(List.of(1), g.texts.stream().filter(t -> t.text().equals("+")).map(t -> (t.x() - 2) / 18).distinct().toList());
        assertEquals("Shift + click to pull from the network", tail(tip(0), 1).get(0));
        assertEquals(List.of("Shift + click to pull or craft", "Ctrl + click to craft"), tail(tip(1), 2));
    }

    @Test
    void q6CtrlClickPrefillsTheCraftAmountAndShiftClickPullsWhatIsStillNeeded() throws Exception {
        Network net = terminal();
        // Ctrl-clicking gold opens the craft amount screen. Its private amountToCraft field is
        // read by reflection and should hold the task count, 5, since none is held.
        click(1, false, true, false);
        Field f = CraftAmountScreen.class.getDeclaredField("amountToCraft");
        f.setAccessible(true);
        assertEquals("5", ((NumberEntryWidget) f.get(assertInstanceOf(CraftAmountScreen.class, Minecraft.getInstance().screen))).getValue());

        net.openTerminal(Host.serverPlayer());
        Client.tick();
        // The task needs 10 iron and 4 are held, so 6 are pulled: the player ends with 10 and the
        // network with 94.
        click(0, true, false, false);
        assertEquals(10, carried(Items.IRON_INGOT));
        assertEquals(94, net.amount(AEItemKey.of(Items.IRON_INGOT)));
    }

    @Test
    void q6ShiftClickPullsWholeStacksAndTheRemainderWithNoMessage() {
        Network net = new Network().set(AEItemKey.of(Items.OAK_PLANKS), 1000).set(AEItemKey.of(Items.COBBLESTONE), 500);
        task(quest("Planks", true), Items.OAK_PLANKS, 150, true);
        task(quest("Cobble", true), Items.COBBLESTONE, 100, true);
        Client.tick(10);
        open();
        net.openTerminal(Host.serverPlayer());
        Client.tick();
        assertEquals(List.of("oak_planks 150", "cobblestone 100"), page());
        click(0, true, false, false);
        click(1, true, false, false);
        assertEquals(List.of(), Host.messages());
        // 150 planks is more than one 64-item stack, and all of it is pulled, leaving 850 and 400
        // in the network with no message.
        assertEquals(150, carried(Items.OAK_PLANKS));
        assertEquals(100, carried(Items.COBBLESTONE));
        assertEquals(850, net.amount(AEItemKey.of(Items.OAK_PLANKS)));
        assertEquals(400, net.amount(AEItemKey.of(Items.COBBLESTONE)));
    }

    static int carried(Item item) {
        // Totals the item across the client player's main inventory list.
        return Host.clientPlayer().getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    static List<String> tail(List<String> l, int n) { return QuestPageTest.tail(l, n); }
}
