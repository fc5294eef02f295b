/*
 * Tests how ChecklistPages builds the sidebar's pages: their order when the screen opens, the
 * timed rebuild, the rows and tooltips of a checklist page, and the automatic pages made from
 * other mods' items. Those items are a Create clipboard, a Building Gadgets 2 copy-paste gadget
 * and a MineColonies resource scroll. Items are placed, the screen is opened and rows read through
 * helpers statically imported from SidebarTest. Each test runs on a fresh world from ModTest.
 * Quest, chapter and building ids come from a shared counter, so every id is new.
 */
package com.lanvelor.emi_material_checklists.checklist;

import static com.lanvelor.emi_material_checklists.emi.SidebarTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.direwolf20.buildinggadgets2.common.worlddata.BG2DataClient;
import com.direwolf20.buildinggadgets2.setup.Registration;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;
import com.lanvelor.emi_material_checklists.item.BinderContents;
import com.lanvelor.emi_material_checklists.item.ModItems;
import com.minecolonies.api.colony.buildings.views.IModuleContainerView;
import com.minecolonies.api.items.component.BuildingId;
import com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView;
import com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.task.ItemTask;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.Client;
import standin.Host;

@ExtendWith(standin.ModTest.class)
class ChecklistPagesTest {
    /**
     * Static and only ever incremented, so ids stay distinct across all tests in the run.
     */
    static int ids = 100;

    @BeforeEach
    void setUp() {
        sidebar("create", "buildinggadgets2", "minecolonies");
    }

    static List<String> names() {
        // Page names as plain strings, in the order pages() returns them.
        return ChecklistPages.pages().stream().map(p -> p.name().getString()).toList();
    }

    /**
     * One clipboard page with two entries: an unchecked cobblestone entry of the given amount, and
     * a diamond ×3 entry that is checked when the flag is true. Only unchecked entries with a
     * nonzero amount give rows, so clipboard(true, 5) lists cobblestone 5 alone and
     * clipboard(true, 0) lists nothing.
     */
    static ItemStack clipboard(boolean checked, int amount) {
        ItemStack clipboard = new ItemStack(AllItems.clipboard());
        ClipboardEntry.saveAll(List.of(List.of(new ClipboardEntry(false, Component.literal("a")).displayItem(new ItemStack(Items.COBBLESTONE), amount),
                new ClipboardEntry(checked, Component.literal("b")).displayItem(new ItemStack(Items.DIAMOND), 3))), clipboard);
        return clipboard;
    }

    /**
     * The selected slot is changed on the server player, then synced so the client holds the same
     * item.
     */
    static void hold(int slot) {
        Host.serverPlayer().getInventory().selected = slot;
        Host.sync();
    }

    @Test
    void s2ScreenOpenBuildsPagesInSlotOrderAndLandsOnTheHeldBinderPage() {
        ItemStack loose = checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 4);
        ItemStack first = checklist(Items.DIAMOND_PICKAXE, "", Items.DIAMOND, 3), second = checklist(Items.BUCKET, "", Items.IRON_INGOT, 3);
        ItemStack binder = new ItemStack(ModItems.CHECKLIST_BINDER.get());
        BinderContents.insert(binder, first);
        BinderContents.insert(binder, second);
        give(0, clipboard(false, 5));
        give(3, binder);
        give(5, loose);
        hold(3);
        Client.useItem(InteractionHand.MAIN_HAND);
        // Pages follow inventory slot order: the clipboard in slot 0, the binder in slot 3
        // expanded into its two checklists, then the loose checklist in slot 5.
        assertEquals(List.of(AllItems.clipboard().getName(ItemStack.EMPTY).getString(), first.getHoverName().getString(),
                second.getHoverName().getString(), loose.getHoverName().getString()), names());
        List<String> tip = tooltip(5, 5);
        // Holding the binder lands on its second checklist, page 3 of 4.
        assertTrue(tip.containsAll(List.of("Checklist: " + second.getHoverName().getString(), "Page 3 / 4")), tip.toString());
    }

    @Test
    void s2PagesRebuildEvery500msWhileOpenAndQuestsComeFirst() throws Exception {
        open();
        give(2, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 4));
        // The private refreshedAt timestamp is moved by reflection to control when the next tick
        // may rebuild.
        var at = ChecklistPages.class.getDeclaredField("refreshedAt");
        at.setAccessible(true);
        at.setLong(null, System.currentTimeMillis());
        Client.tick();
        // A timestamp of now is under 500 ms old, so the checklist just given in slot 2 is not
        // listed yet.
        assertEquals(List.of(), rows(), "not before 500 ms");
        at.setLong(null, System.currentTimeMillis() - 500);
        Client.tick();
        assertEquals(List.of("oak_planks 4"), rows());
        Minecraft.getInstance().setScreen(null);
        give(2, ItemStack.EMPTY);
        // With no screen open, even a timestamp of 0 does not rebuild, so the removed checklist's
        // page is kept.
        at.setLong(null, 0);
        Client.tick();
        assertEquals(1, ChecklistPages.pages().size(), "no screen: no rebuild");

        sidebar("ftbquests");
        ClientQuestFile file = new ClientQuestFile();
        ClientQuestFile.INSTANCE = file;
        Quest quest = new Quest(ids++, new Chapter(ids++, file));
        new ItemTask(ids++, quest).setStackAndCount(new ItemStack(Items.ENDER_PEARL), 4);
        // A pinned quest with an ItemTask of 4 ender pearls makes the quests page, which is
        // ordered before the checklist in slot 0.
        file.selfTeamData.setQuestPinned(Host.clientPlayer(), quest.id, true);
        give(0, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 4));
        Client.tick(12);
        open();
        assertEquals("quests", ChecklistPages.pages().get(0).key());
        assertEquals(2, ChecklistPages.pages().size());
    }

    @Test
    void s3RowsShowRemainingMissingFirstAndDoneLastWithTick() {
        // Needed: 10 planks, 3 diamonds, 2 iron and 4 gold. Planks in slot 1 (4) and the offhand
        // slot 40 (2) count, leaving 4 missing. Gold in slot 36 is not counted, so all 4 gold stay
        // missing. The 5 diamonds cover 3, so diamond is done.
        give(0, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 10, Items.DIAMOND, 3, Items.IRON_INGOT, 2, Items.GOLD_INGOT, 4));
        give(1, new ItemStack(Items.OAK_PLANKS, 4));
        give(40, new ItemStack(Items.OAK_PLANKS, 2));
        give(2, new ItemStack(Items.DIAMOND, 5));
        give(36, new ItemStack(Items.GOLD_INGOT, 4));
        open();
        // Rows still missing keep checklist order, and done rows move to the end with a tick.
        assertEquals(List.of("oak_planks 4", "iron_ingot 2", "gold_ingot 4", "diamond \u2714"), rows());
        List<String> tip = tooltip(10, 28);
        // x 10 is the first row; x 64, three 18-px cells further, is the done diamond row.
        assertTrue(tip.containsAll(List.of("Needed: 10", "Missing: 4", "Ctrl + middle click to erase this checklist")), tip.toString());
        assertTrue(tooltip(64, 28).containsAll(List.of("Needed: 3", "Done")));
    }

    @Test
    void s3AnyListedVariantCountsAndLargeCountsShorten() {
        // Any variant counts toward one ingredient: 2 iron plus 2 gold cover 4 of 5, leaving 1,
        // shown under the first variant.
        EmiIngredient metal = EmiIngredient.of(List.of(EmiStack.of(Items.IRON_INGOT), EmiStack.of(Items.GOLD_INGOT)));
        give(0, checklist(Items.CRAFTING_TABLE, "", metal, 5, Items.REDSTONE, 1999, Items.COBBLESTONE, 12345));
        give(1, new ItemStack(Items.IRON_INGOT, 2));
        give(2, new ItemStack(Items.GOLD_INGOT, 2));
        open();
        // Counts over a thousand are shortened downward: 1999 becomes 1.9k rather than 2.0k, and
        // 12345 becomes 12k.
        assertEquals(List.of("iron_ingot 1", "redstone 1.9k", "cobblestone 12k"), rows());
    }

    @Test
    void s8AutoPagesListGadgetCopyScrollRemainderAndUncheckedClipboardEntries() {
        ItemStack gadget = new ItemStack(Registration.copyPasteGadget());
        UUID copy = UUID.randomUUID();
        GadgetNBT.setUUID(gadget, copy);
        // Copied states of cobblestone, empty, 2 planks and cobblestone total 2 cobblestone and 2
        // planks; the empty state adds nothing.
        BG2DataClient.updateLookupFromUUID(copy, new ArrayList<>(List.of(new StatePos(new ItemStack(Items.COBBLESTONE)),
                new StatePos(ItemStack.EMPTY), new StatePos(new ItemStack(Items.OAK_PLANKS, 2)), new StatePos(new ItemStack(Items.COBBLESTONE)))));
        BuildingResourcesModuleView module = new BuildingResourcesModuleView();
        BuildingBuilderResource stone = new BuildingBuilderResource(new ItemStack(Items.COBBLESTONE), 64, 20);
        // Cobblestone: 64 less 20 less the 16 in delivery leaves 28. The diamond resource, 5 less
        // 3 less 2, leaves 0 and gives no row.
        stone.setAmountInDelivery(16);
        BuildingBuilderResource covered = new BuildingBuilderResource(new ItemStack(Items.DIAMOND), 5, 3);
        covered.setAmountInDelivery(2);
        module.getResources().put("stone", stone);
        module.getResources().put("diamond", covered);
        BuildingId building = new BuildingId(1, ids++);
        BuildingId.VIEWS.put(building, IModuleContainerView.of(module));
        ItemStack scroll = new ItemStack(com.minecolonies.api.items.ModItems.resourceScroll());
        building.writeToItemStack(scroll);
        give(0, gadget);
        give(1, scroll);
        give(2, clipboard(true, 5));
        List<List<String>> pages = new ArrayList<>();
        // Each source item is held in turn and the screen reopened, so each landed page's rows are
        // recorded.
        for (int slot = 0; slot < 3; slot++) {
            hold(slot);
            open();
            pages.add(rows());
        }
        assertEquals(List.of(List.of("cobblestone 2", "oak_planks 2"), List.of("cobblestone 28"), List.of("cobblestone 5")), pages);
    }

    @Test
    void s8ItemsWithoutDataGiveNoPage() {
        // A gadget without a copy id, a scroll without a building, a bare clipboard and a
        // clipboard with nothing unchecked left all give no page.
        give(0, new ItemStack(Registration.copyPasteGadget()));
        give(1, new ItemStack(com.minecolonies.api.items.ModItems.resourceScroll()));
        give(2, new ItemStack(AllItems.clipboard()));
        give(3, clipboard(true, 0));
        open();
        assertEquals(List.of(), ChecklistPages.pages());
    }
}
