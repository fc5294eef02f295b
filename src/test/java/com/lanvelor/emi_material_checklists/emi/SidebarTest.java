/*
 * Checks the material checklist page in EMI's sidebars: rows drawn from carried checklists, the
 * sidebar button's tooltip, clicks, wheel and erase handling, and the setup steps printed when no
 * sidebar shows the page. setUp gives each test a fresh world whose left sidebar has the checklist
 * type as its only page. checklist builds checklist items, give puts them in a server-side slot
 * and syncs, and open shows an inventory screen. rows, tooltip and line then read back what
 * Client.render drew.
 */
package com.lanvelor.emi_material_checklists.emi;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvelor.emi_material_checklists.checklist.TreeSnapshot;
import com.lanvelor.emi_material_checklists.item.BinderContents;
import com.lanvelor.emi_material_checklists.item.ChecklistData;
import com.lanvelor.emi_material_checklists.item.ModItems;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import dev.emi.emi.api.recipe.EmiCraftingRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialTree;
import dev.emi.emi.config.EmiConfig;
import dev.emi.emi.config.SidebarPages.SidebarPage;
import dev.emi.emi.config.SidebarSubpanels;
import dev.emi.emi.config.SidebarType;
import dev.emi.emi.registry.EmiRecipes;
import dev.emi.emi.screen.BoMScreen;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.Client;
import standin.Host;

@ExtendWith(standin.ModTest.class)
public class SidebarTest {
    /**
     * Resolved by name in sidebar() after the host starts; tests compare sidebar pages and
     * subpanels against it.
     */
    static SidebarType TYPE;

    @BeforeEach
    void setUp() {
        sidebar();
    }

    /** A fresh world with the checklist type as the left sidebar's only page. */
    public static void sidebar(String... mods) {
        Host.start(false, mods);
        TYPE = SidebarType.valueOf("MATERIAL_CHECKLIST");
        // Strips the type from the other three sides, so the left sidebar is the only place it can
        // show.
        for (var side : List.of(EmiConfig.rightSidebarPages, EmiConfig.topSidebarPages, EmiConfig.bottomSidebarPages)) {
            side.pages.removeIf(p -> p.type == TYPE);
        }
        EmiConfig.leftSidebarPages.pages.clear();
        EmiConfig.leftSidebarPages.pages.add(new SidebarPage(TYPE));
    }

    /**
     * materials alternate ingredient and amount, as an Item or EmiIngredient followed by an
     * Integer; an odd count or a non-Integer amount throws. Each pair becomes one serialized JSON
     * entry, and the target amount is always 1.
     */
    public static ItemStack checklist(Item target, String tree, Object... materials) {
        List<String> json = new ArrayList<>();
        for (int i = 0; i < materials.length; i += 2) {
            // An Item gets a fresh EmiStack; a passed ingredient is copied first, so setAmount
            // changes the copy.
            EmiIngredient m = materials[i] instanceof Item item ? EmiStack.of(item) : ((EmiIngredient) materials[i]).copy();
            json.add(EmiIngredientSerializer.getSerialized(m.setAmount((Integer) materials[i + 1])).toString());
        }
        ItemStack stack = new ItemStack(ModItems.MATERIAL_CHECKLIST.get());
        stack.set(ModItems.CHECKLIST.get(), new ChecklistData(new ItemStack(target), 1, json, tree));
        return stack;
    }

    public static void give(int slot, ItemStack stack) {
        Host.serverPlayer().getInventory().setItem(slot, stack);
        Host.sync();
    }

    /** The player opens a container screen (their inventory). */
    public static void open() {
        Player p = Host.clientPlayer();
        // renderBg is abstract and must be given a body; leaving it empty keeps the drawn output
        // to the screen's own parts and the sidebar.
        Minecraft.getInstance().setScreen(new AbstractContainerScreen<>(p.inventoryMenu, p.getInventory(), Component.empty()) {
            @Override
            protected void renderBg(GuiGraphics g, float t, int x, int y) {}
        });
    }

    /** The left sidebar's cells as drawn: item path and the count or tick drawn in its cell. */
    public static List<String> rows() {
        GuiGraphics g = Client.render(0, 0);
        // Keeps item icons left of x 80 and from y 20 down, which excludes the button at (2, 2).
        // Each gets the first text drawn inside its 18 × 18 cell, or "" if none, e.g. "oak_planks
        // 8".
        return g.items.stream().filter(i -> i.x() < 80 && i.y() >= 20).map(i -> BuiltInRegistries.ITEM.getKey(i.stack().getItem()).getPath()
                + " " + g.texts.stream().filter(t -> t.x() >= i.x() && t.x() < i.x() + 18 && t.y() >= i.y() && t.y() < i.y() + 18)
                        .map(GuiGraphics.Text::text).findFirst().orElse("")).toList();
    }

    public static List<String> tooltip(int x, int y) {
        GuiGraphics g = Client.render(x, y);
        // An empty list stands for no tooltip, so callers can stream it without a null check.
        return g.tooltips.isEmpty() ? List.of() : g.tooltips.get(0);
    }

    static String line(String start) {
        // Hovers (5, 5), over the sidebar button, and returns the first tooltip line with that
        // prefix, or null.
        return tooltip(5, 5).stream().filter(l -> l.startsWith(start)).findFirst().orElse(null);
    }

    static boolean buttonDrawn(GuiGraphics g, int u) {
        // The button is drawn at (2, 2); its blit's u offset tells which type's icon it shows, as
        // SidebarType.FAVORITES.u does for favourites.
        return g.blits.stream().anyMatch(b -> b.x() == 2 && b.y() == 2 && b.u() == u);
    }

    @Test
    void s1ChecklistTypeIsAnEmiSidebarTypeShowingOurRowsAndHiddenWithoutPages() {
        assertEquals("material-checklist", TYPE.getName());
        assertSame(TYPE, SidebarType.values()[TYPE.ordinal()]);
        open();
        // With no checklist carried the page has nothing to show, so the button is not drawn.
        assertFalse(buttonDrawn(Client.render(0, 0), 112), "no pages: panel hidden");
        give(5, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 8, Items.STICK, 2));
        // Reopening rebuilds the sidebar so the newly given checklist appears.
        open();
        assertEquals(List.of("oak_planks 8", "stick 2"), rows());
        // Hovering the first row, the planks: none are held, so all 8 are missing.
        GuiGraphics g = Client.render(10, 28);
        assertTrue(buttonDrawn(g, 112));
        assertTrue(g.tooltips.get(0).contains("Missing: 8"), g.tooltips.toString());
    }

    @Test
    void s4ButtonShowsPageSummaryAndPlainClickReopensSavedTree() {
        EmiCraftingRecipe recipe = new EmiCraftingRecipe(List.<EmiIngredient>of(EmiStack.of(Items.OAK_PLANKS, 8)),
                EmiStack.of(Items.CRAFTING_TABLE), ResourceLocation.parse("test:s4_chest"));
        EmiRecipes.addRecipe(recipe);
        // Needs 10 planks and 3 sticks (13); the player holds 3 of each, so 7 planks are missing
        // and 6 / 13 rounds to 46 % done; the pickaxe checklist in slot 3 makes two pages.
        ItemStack page = checklist(Items.CRAFTING_TABLE, TreeSnapshot.capture(new MaterialTree(recipe)), Items.OAK_PLANKS, 10, Items.STICK, 3);
        give(0, page);
        give(1, new ItemStack(Items.OAK_PLANKS, 3));
        give(2, new ItemStack(Items.STICK, 3));
        give(3, checklist(Items.DIAMOND_PICKAXE, "", Items.REDSTONE, 1));
        open();
        GuiGraphics g = Client.render(5, 5);
        assertTrue(g.items.stream().anyMatch(i -> i.x() == 2 && i.y() == 2 && i.stack().is(ModItems.MATERIAL_CHECKLIST.get())));
        List<String> lines = g.tooltips.get(0);
        String name = page.getHoverName().getString();
        assertEquals(List.of("Material Checklist", "The materials of the checklists you carry"), lines.subList(0, 2));
        assertTrue(lines.containsAll(List.of("Checklist: " + name, "Page 1 / 2", "13 needed, 7 missing, 46% done",
                "Click to reopen the crafting tree")), lines.toString());
        Client.click(5, 5, 0);
        assertInstanceOf(BoMScreen.class, Minecraft.getInstance().screen);
        assertEquals(recipe.getId(), BoM.tree.goal.recipe.getId());
    }

    @Test
    void s4ShiftClickAndTreelessPageLeaveThePressToEmi() {
        // A second page type gives EMI something to cycle to when the press is left to it.
        EmiConfig.leftSidebarPages.pages.add(new SidebarPage(SidebarType.FAVORITES));
        // The saved tree names a recipe that was never registered.
        give(0, checklist(Items.CRAFTING_TABLE, "{\"recipe\":\"test:gone\"}", Items.OAK_PLANKS, 8));
        open();
        Client.render(5, 5);
        Client.click(5, 5, 0, true, false, false);
        assertTrue(buttonDrawn(Client.render(5, 5), SidebarType.FAVORITES.u), "shift: EMI cycled the type");
        // A plain click here cycles back, because this page has no reopenable tree.
        Client.click(5, 5, 0); // back to the checklist type
        give(0, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 8));
        open();
        Client.click(5, 5, 0);
        assertTrue(buttonDrawn(Client.render(5, 5), SidebarType.FAVORITES.u), "no tree: EMI cycled the type");
        // Neither press printed a message, so the unknown recipe was never reported.
        assertTrue(Host.messages().isEmpty());
    }

    @Test
    void s5WheelOverButtonCyclesPagesAndWraps() {
        for (int i = 0; i < 3; i++) give(i, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, i + 1));
        open();
        assertEquals("Page 1 / 3", line("Page"));
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Wheel down (-1) moves forward and returns true when consumed: 1 → 2 → 3 → 1, then
            // one wheel up goes back from 1 to 3.
            assertTrue(Client.scroll(5, 5, -1, false, false, false));
            seen.add(line("Page"));
        }
        Client.scroll(5, 5, 1, false, false, false);
        seen.add(line("Page"));
        assertEquals(List.of("Page 2 / 3", "Page 3 / 3", "Page 1 / 3", "Page 3 / 3"), seen);
    }

    @Test
    void s5WheelAwayFromButtonOrAfterHalfSecondIsLeftToTheScreen() throws Exception {
        for (int i = 0; i < 2; i++) give(i, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, i + 1));
        open();
        assertEquals("Page 1 / 2", line("Page"));
        // Far from the button the wheel is not consumed.
        assertFalse(Client.scroll(240, 135, -1, false, false, false));
        var at = ChecklistSidebar.class.getDeclaredField("hoveredAt");
        at.setAccessible(true);
        // Marks the last hover 600 ms old, past the half second in which the wheel still counts as
        // over the button.
        at.setLong(null, System.currentTimeMillis() - 600);
        assertFalse(Client.scroll(5, 5, -1, false, false, false), "stale button note");
        assertEquals("Page 1 / 2", line("Page"));
    }

    @Test
    void s6CtrlMiddleClickOnRowErasesTheChecklist() {
        give(4, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 8));
        open();
        // Renders first so the hovered row is known before the ctrl + middle click.
        Client.render(10, 28);
        Client.click(10, 28, 2, false, true, false);
        assertTrue(Host.serverPlayer().getInventory().getItem(4).isEmpty());
        // The erased checklist turns into paper in the client's inventory, and one chat message is
        // sent.
        assertTrue(Host.clientPlayer().getInventory().items.stream().anyMatch(s -> s.is(Items.PAPER)));
        assertEquals(1, Host.messages().size(), Host.messages().toString());
    }

    @Test
    void s6EraseNeedsCtrlARowAndAChecklistPageAndHitsTheFiledOne() {
        // Loads create so its clipboard item exists as a third page.
        sidebar("create");
        ItemStack binder = new ItemStack(ModItems.CHECKLIST_BINDER.get());
        BinderContents.insert(binder, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 8));
        BinderContents.insert(binder, checklist(Items.DIAMOND_PICKAXE, "", Items.REDSTONE, 2));
        give(0, binder);
        ItemStack clipboard = new ItemStack(AllItems.clipboard());
        ClipboardEntry.saveAll(List.of(List.of(new ClipboardEntry(false, Component.empty()).displayItem(new ItemStack(Items.COBBLESTONE), 5))), clipboard);
        give(1, clipboard);
        open(); // lands on the held binder's selected TORCH page; pages: CHEST, TORCH, clipboard
        // Three presses that must not erase: a middle click without ctrl, ctrl + middle away from
        // any row, and ctrl + middle on the clipboard page after one wheel step.
        Client.click(10, 28, 2);
        Client.click(60, 150, 2, false, true, false);
        Client.render(5, 5);
        Client.scroll(5, 5, -1, false, false, false);
        Client.click(10, 28, 2, false, true, false);
        assertEquals(2, BinderContents.count(Host.serverPlayer().getInventory().getItem(0)), "no ctrl / no row / auto page");
        assertTrue(Host.serverPlayer().getInventory().getItem(1).is(AllItems.clipboard()));
        assertEquals(List.of(), Minecraft.getInstance().getSoundManager().played, "nothing consumed");
        // Wheel back to the binder's page; the erase then empties that filed slot in place,
        // leaving the crafting table checklist first and an empty stack second.
        Client.scroll(5, 5, 1, false, false, false);
        Client.click(10, 28, 2, false, true, false);
        List<ItemStack> left = BinderContents.items(Host.serverPlayer().getInventory().getItem(0));
        assertTrue(left.get(0).get(ModItems.CHECKLIST.get()).target().is(Items.CRAFTING_TABLE));
        assertTrue(left.get(1).isEmpty());
        assertEquals(1, Host.messages().size(), Host.messages().toString());
    }

    @Test
    void s7UsingABinderWithoutTheSidebarTypePrintsSetupSteps() throws Exception {
        // With no sidebar showing the type, using a binder prints the six setup lines.
        EmiConfig.leftSidebarPages.pages.clear();
        resetSetupWindow();
        give(0, new ItemStack(ModItems.CHECKLIST_BINDER.get()));
        Client.useItem(InteractionHand.MAIN_HAND);
        assertEquals(List.of("The Material Checklist page is not in any EMI sidebar.", "To show it:", "1. Open EMI's config",
                "2. Go to the Sidebars section", "3. Add \"material-checklist\" to a sidebar's pages",
                "4. Save and reopen your inventory"), Host.messages().stream().map(Host.Message::text).toList());
    }

    @Test
    void s7StepsAtMostOnceIn5sAndNeverWhenConfigured() throws Exception {
        EmiConfig.leftSidebarPages.pages.clear();
        resetSetupWindow();
        give(0, checklist(Items.CRAFTING_TABLE, "", Items.OAK_PLANKS, 8));
        Client.useItem(InteractionHand.MAIN_HAND);
        // The second use falls within the 5 s window, so only one set of 6 lines appears.
        Client.useItem(InteractionHand.MAIN_HAND);
        assertEquals(6, Host.messages().size(), "checklist use prints once");
        Host.messages().clear();
        resetSetupWindow();
        // A bottom subpanel with the type counts as configured, so nothing is printed even with a
        // reset window.
        EmiConfig.bottomSidebarSubpanels.subpanels.add(new SidebarSubpanels.Subpanel(TYPE, 1));
        Client.useItem(InteractionHand.MAIN_HAND);
        assertEquals(List.of(), Host.messages());
    }

    /**
     * Sets shownAt to 0 by reflection so the next use falls outside the 5 s window; without it a
     * recent print from another test would suppress the steps.
     */
    static void resetSetupWindow() throws Exception {
        var f = SidebarSetupCheck.class.getDeclaredField("shownAt");
        f.setAccessible(true);
        f.setLong(null, 0);
    }
}
