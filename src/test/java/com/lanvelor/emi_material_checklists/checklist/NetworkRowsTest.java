/*
 * Tests the checklist sidebar page over an open AE2 ME terminal, driven by a Network from
 * appeng.standin and client renders and clicks at fixed sidebar positions. Row fills show
 * materials the network's stock fully covers, a white "+" marks craftable ones, and the sidebar
 * button's tooltip sums how much of the missing amount the network covers. Ctrl-click opens AE2's
 * craft-amount screen with the row's amount or reports an error in chat. Shift-click pulls stock
 * into the player's inventory, bounded by free slots and whole stacks. Each test builds its own
 * world with a checklist in hotbar slot 8 and then opens a terminal.
 */
package com.lanvelor.emi_material_checklists.checklist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.stacks.AEItemKey;
import appeng.client.gui.me.common.MEStorageScreen;
import appeng.client.gui.me.crafting.CraftAmountScreen;
import appeng.client.gui.widgets.NumberEntryWidget;
import appeng.standin.Network;

import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;
import com.lanvelor.emi_material_checklists.item.ChecklistData;
import com.lanvelor.emi_material_checklists.item.ModItems;

import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;
import dev.emi.emi.config.EmiConfig;
import dev.emi.emi.config.SidebarPages;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.Client;
import standin.Host;

/** A1–A3: the checklist page in EMI's right sidebar (cells 18 px from x 406, y 20) over an open ME terminal. */
@ExtendWith(standin.ModTest.class)
class NetworkRowsTest {
    /**
     * Fill colour of a row the network fully covers, compared exactly against rendered fills.
     */
    private static final int TINT = 0x8033DD55;
    private static final AEItemKey IRON = AEItemKey.of(Items.IRON_INGOT), GOLD = AEItemKey.of(Items.GOLD_INGOT),
            DIAMOND = AEItemKey.of(Items.DIAMOND), REDSTONE = AEItemKey.of(Items.REDSTONE);
    @BeforeEach
    void sidebar() {
        // The right sidebar shows only the checklist page, so rows start at the first cell.
        EmiConfig.rightSidebarPages = new SidebarPages(List.of(new SidebarPages.SidebarPage(ChecklistSidebar.type())));
    }

    /** A survival world with AE2 and a checklist of the materials in hotbar slot 8; returns the server inventory. */
    private static Inventory world(EmiStack... materials) {
        Host.start(false, "ae2");
        // Each material is stored as EMI's serialized form, as a string in the checklist's data.
        List<String> list = Arrays.stream(materials).map(m -> EmiIngredientSerializer.getSerialized(m).toString()).toList();
        ItemStack checklist = new ItemStack(ModItems.MATERIAL_CHECKLIST.get());
        checklist.set(ModItems.CHECKLIST, new ChecklistData(new ItemStack(Items.DIAMOND_PICKAXE), 1, list, ""));
        Inventory inventory = Host.serverPlayer().getInventory();
        inventory.setItem(8, checklist);
        return inventory;
    }

    /** Cobblestone in slots 0 to end - 1, the checklist's slot 8 aside. */
    private static void fill(Inventory inventory, int end) {
        // Leaves slot 8 alone so the checklist stays in the inventory.
        for (int i = 0; i < end; i++) if (i != 8) inventory.setItem(i, new ItemStack(Items.COBBLESTONE, 64));
    }

    private static void open(Network net) {
        // Synced first, so the client sees the checklist before the terminal opens; one frame is
        // then rendered to lay out the sidebar.
        Host.sync();
        net.openTerminal(Host.serverPlayer());
        Client.render(0, 0);
    }

    private static int x(int row) {
        // Row 0 is at x 410 and row 2 at 446, 4 px into each 18-px cell starting at 406.
        return 410 + 18 * row;
    }

    /** Ctrl / shift + left click on the n-th row, after a frame with the mouse there. */
    private static void click(int row, boolean shift, boolean ctrl) {
        Client.render(x(row), 25);
        Client.click(x(row), 25, 0, shift, ctrl, false);
    }

    private static List<String> said() {
        return Host.messages().stream().map(Host.Message::text).toList();
    }

    private static int carried(Item item) {
        // Sums only the client's main inventory items, not the cursor or armor.
        return Host.clientPlayer().getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /** The craft-amount screen's amount after a frame. */
    private static String craftAmount() throws ReflectiveOperationException {
        CraftAmountScreen screen = assertInstanceOf(CraftAmountScreen.class, Minecraft.getInstance().screen);
        Client.render(0, 0);
        // The amount widget is private, so it is read by reflection.
        Field field = CraftAmountScreen.class.getDeclaredField("amountToCraft");
        field.setAccessible(true);
        return ((NumberEntryWidget) field.get(screen)).getValue();
    }

    private static List<String> buttonTooltip() {
        // The mouse at (414, 10) sits above the row cells, over the sidebar button; the first
        // tooltip, or none.
        List<List<String>> tips = Client.render(414, 10).tooltips;
        return tips.isEmpty() ? List.of() : tips.get(0);
    }

    private static GuiGraphics.Fill tint(int row) {
        // A 16-px square from 3 px left of the row's x, from y 21 to 37.
        return new GuiGraphics.Fill(x(row) - 3, 21, x(row) + 13, 37, TINT);
    }

    @Test
    void a1OpenTerminalTintsCoveredRowsMarksCraftableAndCountsTheNetwork() {
        world(EmiStack.of(Items.IRON_INGOT, 10), EmiStack.of(Items.DIAMOND, 2));
        // Iron: 10 needed, 10 stocked, so its row is tinted. Diamond is only craftable, so it gets
        // the single "+". Coverage is 10 of the 12 missing.
        open(new Network().set(IRON, 10).craftable(DIAMOND));
        GuiGraphics frame = Client.render(0, 0);
        assertTrue(frame.fills.contains(tint(0)), frame.fills.toString());
        assertEquals(1, frame.texts.stream().filter(t -> t.text().equals("+") && t.color() == 0xffffff).count());
        assertTrue(buttonTooltip().contains("ME network covers 10 of 12 missing"), buttonTooltip().toString());
    }

    @Test
    void a1TintOnlyWhenFullyCoveredAndMeLineCappedOrNotCountedWithoutTerminal() {
        // Iron: 64 needed less 14 carried leaves 50 missing; gold leaves 30 missing. The held
        // binder in slot 0 opens the binder screen.
        Inventory inventory = world(EmiStack.of(Items.IRON_INGOT, 64), EmiStack.of(Items.GOLD_INGOT, 30));
        inventory.setItem(0, new ItemStack(ModItems.CHECKLIST_BINDER.get()));
        inventory.setItem(1, new ItemStack(Items.IRON_INGOT, 14));
        Network net = new Network().set(IRON, 100).set(GOLD, 10);
        // a binder screen is a container screen without a terminal
        Host.sync();
        Client.useItem(InteractionHand.MAIN_HAND);
        assertFalse(Client.render(0, 0).fills.contains(tint(0)));
        assertTrue(buttonTooltip().contains("ME network not counted: open a terminal"), buttonTooltip().toString());
        open(net);
        List<GuiGraphics.Fill> fills = Client.render(0, 0).fills;
        // iron: 50 missing, 100 stocked -> tinted; gold: 30 missing, 10 stocked -> not
        assertTrue(fills.contains(tint(0)), fills.toString());
        assertFalse(fills.contains(tint(1)), fills.toString());
        // The network counts only up to what each row misses: 50 of 100 iron plus 10 of 30 gold
        // gives 60 of 80.
        assertTrue(buttonTooltip().contains("ME network covers 60 of 80 missing"), buttonTooltip().toString());
    }

    @Test
    void a2CtrlClickOpensCraftAmountScreenFilledWithTheRowsAmount() throws Exception {
        world(EmiStack.of(Items.DIAMOND, 7));
        Network net = new Network().craftable(DIAMOND);
        open(net);
        click(0, false, true);
        // The craft-amount screen is filled with the row's 7, and nothing is said in chat.
        assertEquals("7", craftAmount());
        assertEquals(List.of(), said());
    }

    @Test
    void a2ErrorsDoneRowAndScreenOpenedAfterFiveSeconds() throws Exception {
        Inventory inventory = world(EmiStack.of(Items.DIAMOND, 7), EmiStack.of(Items.IRON_INGOT, 20), EmiStack.of(Items.REDSTONE, 3));
        // With 3 redstone carried, the redstone row is done and moves to row 2; diamond stays row
        // 0 and iron row 1.
        inventory.setItem(0, new ItemStack(Items.REDSTONE, 3));
        open(new Network().set(IRON, 5).craftable(DIAMOND, REDSTONE));
        click(1, false, true);
        assertEquals(List.of("The network can't craft Iron Ingot"), said());
        // redstone is carried: its done row leaves the click to EMI, even though the network could craft it
        click(2, false, true);
        assertInstanceOf(MEStorageScreen.class, Minecraft.getInstance().screen);
        assertEquals(1, said().size());
        // the craft-amount screen only opens 6 s after the request: it keeps AE2's own amount
        boolean[] late = {true};
        // Runs at HIGHEST priority on the first craft-amount screen only. It moves pendingAt back
        // 6000 ms, so the request looks older than five seconds when the screen opens.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, ScreenEvent.Opening.class, e -> {
            if (late[0] && e.getNewScreen() instanceof CraftAmountScreen) {
                late[0] = false;
                try {
                    Field at = CraftRequest.class.getDeclaredField("pendingAt");
                    at.setAccessible(true);
                    at.setLong(null, at.getLong(null) - 6000);
                } catch (ReflectiveOperationException x) {
                    throw new IllegalStateException(x);
                }
            }
        });
        click(0, false, true);
        assertFalse(late[0]);
        // The late screen keeps AE2's default amount of 1 instead of the row's 7.
        assertEquals("1", craftAmount());
        // over the craft-amount screen there is no terminal
        click(0, false, true);
        assertEquals("Open an ME terminal first", said().get(said().size() - 1));
    }

    @Test
    void a3ShiftClickPullsTwoStacksAndTwentyTwoSingly() {
        world(EmiStack.of(Items.IRON_INGOT, 150));
        Network net = new Network().set(IRON, 200);
        // 150 wanted from 200 stocked arrives as two 64-stacks and one stack of 22, leaving 50 in
        // the network.
        open(net);
        click(0, true, false);
        assertEquals(List.of(), said());
        assertEquals(150, carried(Items.IRON_INGOT));
        assertEquals(50, net.amount(IRON));
        assertTrue(Host.clientPlayer().getInventory().items.stream().anyMatch(s -> s.is(Items.IRON_INGOT) && s.getCount() == 22));
    }

    @Test
    void a3PullCapsAtRoomAndStacksAndReportsWhatArrived() {
        // 35 free slots hold 2240: below both the 5000 wanted and the 64-stack cap
        world(EmiStack.of(Items.IRON_INGOT, 5000));
        // 36 main slots less the checklist's slot 8 leaves 35 empty, and 35 × 64 = 2240.
        Network net = new Network().set(IRON, 6000);
        open(net);
        click(0, true, false);
        assertEquals(List.of("Pulled 2240 of 5000"), said());
        assertEquals(2240, carried(Items.IRON_INGOT));
        // two free slots: 128 of 150
        Inventory inventory = world(EmiStack.of(Items.IRON_INGOT, 150));
        // Filling slots 0 to 33 leaves only slots 34 and 35 empty, which hold 128.
        fill(inventory, 34);
        open(net = new Network().set(IRON, 200));
        click(0, true, false);
        assertEquals(List.of("Pulled 128 of 150"), said());
        assertEquals(128, carried(Items.IRON_INGOT));
        // no empty slot: only whole stacks, and 40 of room in a partial stack is not one
        inventory = world(EmiStack.of(Items.IRON_INGOT, 150));
        fill(inventory, 36);
        // Slot 0 then holds 24 iron, leaving 40 of room there, while no slot is empty; the network
        // keeps all 200.
        inventory.setItem(0, new ItemStack(Items.IRON_INGOT, 24));
        open(net = new Network().set(IRON, 200));
        click(0, true, false);
        assertEquals(List.of("No room in your inventory for Iron Ingot"), said());
        assertEquals(24, carried(Items.IRON_INGOT));
        assertEquals(200, net.amount(IRON));
    }

    @Test
    void a3CursorFullNoStockCraftableAndNoStock() throws Exception {
        world(EmiStack.of(Items.IRON_INGOT, 10), EmiStack.of(Items.DIAMOND, 4), EmiStack.of(Items.GOLD_INGOT, 3));
        Network net = new Network().set(IRON, 64).craftable(DIAMOND);
        open(net);
        // An item held on the server menu's cursor is synced to the client before the click.
        Host.serverPlayer().containerMenu.setCarried(new ItemStack(Items.STICK));
        Host.sync();
        click(0, true, false);
        assertEquals(List.of("Put down the item on your cursor first"), said());
        assertEquals(0, carried(Items.IRON_INGOT));
        Host.serverPlayer().containerMenu.setCarried(ItemStack.EMPTY);
        Host.sync();
        // Gold is neither stocked nor craftable, so its row reports this as the second message and
        // nothing moves.
        click(2, true, false);
        assertEquals("The network has no Gold Ingot", said().get(1));
        assertEquals(0, carried(Items.GOLD_INGOT));
        // Diamond has no stock but is craftable, so shift-click adds no message and opens the
        // craft-amount screen with its 4.
        click(1, true, false);
        assertEquals(2, said().size());
        assertEquals("4", craftAmount());
    }
}
