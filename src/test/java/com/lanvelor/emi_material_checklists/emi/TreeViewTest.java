/*
 * Builds a small EMI recipe world and checks the checklist buttons on the tree view, the saving
 * and reopening of trees, and how the cost row counts the network's stock in crafting mode. world
 * registers three recipes with EMI's registry and the BoM and zeroes TreeChecklist's timing
 * fields. open sets the goal, batch count and crafting mode on the BoM before showing the tree.
 * press, node and missing find buttons, nodes and costs by what Client.render drew.
 * Ae2TreeToolsTest imports these static helpers and the pick, diamond and stick recipes they leave
 * behind.
 */
package com.lanvelor.emi_material_checklists.emi;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.stacks.AEItemKey;
import appeng.standin.Network;
import com.lanvelor.emi_material_checklists.checklist.TreeChecklist;
import com.lanvelor.emi_material_checklists.checklist.TreeSnapshot;
import com.lanvelor.emi_material_checklists.item.BinderContents;
import com.lanvelor.emi_material_checklists.item.ChecklistData;
import com.lanvelor.emi_material_checklists.item.ModItems;
import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.recipe.*;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.config.EmiConfig;
import dev.emi.emi.config.SidebarPages;
import dev.emi.emi.registry.EmiRecipes;
import dev.emi.emi.screen.BoMScreen;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.Client;
import standin.Host;

/** JOBS.md T1–T4: the checklist buttons on EMI's tree view, the saved tree, and the network's stock in crafting mode. */
@ExtendWith(standin.ModTest.class)
class TreeViewTest {
	/**
	 * Replaced with new recipe objects on every world call.
	 */
	static EmiRecipe pick, diamond, stick;

	static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("test", path);
	}

	/** A fresh world with the recipes: pickaxe <- 3 diamonds + 2 sticks; diamond <- 9 redstone + ender pearl at 50 %
	 *  (processing); 4 sticks <- 2 planks. */
	static void world(boolean creative, String... mods) throws Exception {
		Host.start(creative, mods);
		// e fills the empty slots of the 3 × 3 pickaxe grid, read row by row: three diamonds on
		// top, a stick in the middle of the next two rows.
		EmiStack d = EmiStack.of(Items.DIAMOND), s = EmiStack.of(Items.STICK), e = EmiStack.EMPTY;
		stick = new EmiCraftingRecipe(List.of(EmiStack.of(Items.OAK_PLANKS), EmiStack.of(Items.OAK_PLANKS)), EmiStack.of(Items.STICK, 4), id("stick"));
		// Double-brace subclass fills inputs and outputs; its smelting category keeps it out of
		// crafting-grid handling, and the encoding tests expect a processing pattern. The 50 %
		// pearl gives 1.5 pearls for 3 diamonds, shown rounded up.
		diamond = new BasicEmiRecipe(VanillaEmiRecipeCategories.SMELTING, id("diamond"), 0, 0) {{
			inputs.add(EmiStack.of(Items.REDSTONE, 9));
			inputs.add(EmiStack.of(Items.ENDER_PEARL).setChance(0.5f));
			outputs.add(EmiStack.of(Items.DIAMOND));
		}};
		pick = new EmiCraftingRecipe(List.of(d, d, d, e, s, e, e, s, e), EmiStack.of(Items.DIAMOND_PICKAXE), id("pick"), false);
		for (EmiRecipe r : List.of(stick, diamond, pick)) {
			EmiRecipes.addRecipe(r);
			BoM.addRecipe(r);
		}
		// Zeroing both timestamps means no cached count or pending send from an earlier test can
		// carry into this world.
		for (String f : List.of("cachedAt", "sentAt")) { // TreeChecklist's 500 ms cache and 1.5 s pending window
			var field = TreeChecklist.class.getDeclaredField(f);
			field.setAccessible(true);
			field.setLong(null, 0);
		}
	}

	/** Opens the tree view for goal over the open container screen (the player's inventory if none is open). */
	static BoMScreen open(EmiRecipe goal, long batches, boolean craftingMode) {
		Minecraft mc = Minecraft.getInstance();
		// Keeps an open container screen, such as a terminal; otherwise an inventory screen is put
		// up so the tree view has a screen beneath it.
		if (!(mc.screen instanceof AbstractContainerScreen)) {
			mc.setScreen(new AbstractContainerScreen<>(Host.clientPlayer().inventoryMenu, Host.clientPlayer().getInventory(), Component.empty()) {
				protected void renderBg(GuiGraphics g, float t, int x, int y) {}
			});
		}
		// setGoal builds BoM.tree, so batches can only be set after it; crafting mode is set
		// before the view opens.
		BoM.setGoal(goal);
		BoM.tree.batches = batches;
		BoM.craftingMode = craftingMode;
		EmiApi.viewRecipeTree();
		return (BoMScreen) mc.screen;
	}

	static void give(int slot, ItemStack stack) {
		Host.serverPlayer().getInventory().setItem(slot, stack);
		Host.sync();
	}

	static ItemStack held(int slot) {
		return Host.serverPlayer().getInventory().getItem(slot);
	}

	static GuiGraphics.Text text(String prefix) {
		return Client.render(0, 0).texts.stream().filter(t -> t.text().startsWith(prefix)).findFirst().orElse(null);
	}

	/** Left click on a button where its label is drawn. */
	static void press(String label) {
		GuiGraphics.Text t = text(label);
		assertNotNull(t, label);
		// Renders with the cursor on the label first so the button is hovered when clicked.
		Client.render(t.x() + 1, t.y() + 1);
		Client.click(t.x() + 1, t.y() + 1, 0);
	}

	/** Where the tree node making item is drawn: its icon's top left (nodes sit above the cost row). */
	static GuiGraphics.DrawnItem node(Item item) {
		// An item shows as both a node and a cost-row entry; the smallest y is the node, and an
		// item that is never drawn throws.
		return Client.render(0, 0).items.stream().filter(i -> i.stack().is(item)).min((a, b) -> a.y() - b.y()).orElseThrow();
	}

	/** The amount drawn on item's entry in the cost row (0 when it is no longer drawn). */
	static long missing(Item item) {
		GuiGraphics g = Client.render(0, 0);
		// The largest y is the cost-row entry; below y 100 it is taken as gone and returns 0. The
		// count is the text drawn 9 pixels below the icon's top and within its width; with no text
		// the amount is 1, e.g. "27" for 27 redstone.
		var cost = g.items.stream().filter(i -> i.stack().is(item)).max((a, b) -> a.y() - b.y()).orElse(null);
		if (cost == null || cost.y() < 100) return 0;
		return g.texts.stream().filter(t -> t.y() == cost.y() + 9 && t.x() > cost.x() && t.x() < cost.x() + 17)
				.mapToLong(t -> Long.parseLong(t.text())).findFirst().orElse(1);
	}

	static ChecklistData data(ItemStack stack) {
		return stack.get(ModItems.CHECKLIST.get());
	}

	static ItemStack checklist(long amount, String material) {
		ItemStack stack = new ItemStack(ModItems.MATERIAL_CHECKLIST.get());
		// Pickaxe target with the given amount, a single material string and an empty tree.
		stack.set(ModItems.CHECKLIST.get(), new ChecklistData(new ItemStack(Items.DIAMOND_PICKAXE), amount, List.of(material), ""));
		return stack;
	}

	/**
	 * Flattens a node to "id x amount = recipe", with "pick <stack>" for a resolution and "-" for
	 * none, and children nested in parentheses, so two trees describe alike only when their
	 * structure and choices match.
	 */
	static String describe(MaterialNode n) {
		String s = n.ingredient.getEmiStacks().get(0).getId() + "x" + n.amount + "="
				+ (n.recipe instanceof EmiResolutionRecipe r ? "pick " + r.stack.getId() : n.recipe == null ? "-" : n.recipe.getId());
		if (n.children != null) for (MaterialNode c : n.children) s += "(" + describe(c) + ")";
		return s;
	}

	@Test
	void t1AddToChecklistSendsTheTreesCostsAmountAndSnapshot() throws Exception {
		world(false);
		// For 3 batches: 9 diamonds × 9 = 81 redstone, 9 × 0.5 = 4.5 rounded up to 5 pearls, and 6
		// sticks = 2 crafts × 2 = 4 planks; one of the two papers is used and the checklist lands
		// in slot 1.
		give(0, new ItemStack(Items.PAPER, 2));
		open(pick, 3, false);
		press("Add to checklist");
		assertEquals(1, held(0).getCount());
		ChecklistData made = data(held(1));
		assertTrue(made.target().is(Items.DIAMOND_PICKAXE));
		assertEquals(3, made.amount());
		String materials = String.join("|", made.materials());
		assertEquals(3, made.materials().size(), materials);
		for (String part : List.of("minecraft:redstone\",\"amount\":81", "minecraft:oak_planks\",\"amount\":4", "minecraft:ender_pearl\",\"amount\":5")) {
			assertTrue(materials.contains(part), materials);
		}
		assertTrue(made.tree().contains("\"recipe\":\"test:pick\""), made.tree());
	}

	@Test
	void t1WithoutPaperTheButtonIsInactiveAndIgnoredInCreativeNoneIsNeeded() throws Exception {
		world(false);
		open(pick, 1, false);
		// Grey text marks the inactive button; the press then changes no slot and plays no sound.
		assertEquals(0xA0A0A0, text("Add to checklist").color());
		press("Add to checklist");
		assertTrue(Host.serverPlayer().getInventory().isEmpty());
		assertTrue(Minecraft.getInstance().getSoundManager().played.isEmpty());

		// In creative the same press makes a checklist with no paper at all.
		world(true);
		open(pick, 1, false);
		press("Add to checklist");
		assertEquals(1, data(held(0)).amount());
	}

	@Test
	void t2UpdateRewritesTheSameTargetChecklistForFree() throws Exception {
		world(false);
		give(0, new ItemStack(Items.PAPER));
		// Same target and amount with a stale material list; updating rewrites it and leaves the
		// paper at 1.
		give(1, checklist(3, "old"));
		open(pick, 3, false);
		press("Update checklist");
		ChecklistData now = data(held(1));
		assertEquals(3, now.materials().size());
		assertFalse(now.tree().isEmpty());
		assertEquals(1, held(0).getCount());
	}

	@Test
	void t2TheSameAmountIsPreferredAndAnExactCopyHidesBothButtons() throws Exception {
		world(false);
		give(0, new ItemStack(Items.PAPER));
		// The loose checklist has amount 5 and the filed one 3; with 3 batches the filed one is
		// the one updated and the loose one stays "loose".
		give(1, checklist(5, "loose"));
		ItemStack binder = new ItemStack(ModItems.CHECKLIST_BINDER.get());
		BinderContents.insert(binder, checklist(3, "filed"));
		give(2, binder);
		open(pick, 3, false);
		press("Update checklist");
		assertEquals(List.of("loose"), data(held(1)).materials());
		assertEquals(3, data(BinderContents.items(held(2)).get(0)).materials().size());

		ItemStack copy = held(2).copy(); // the binder now holds an exact copy of the tree
		world(false);
		give(0, new ItemStack(Items.PAPER));
		give(2, copy);
		open(pick, 3, false);
		assertNull(text("Add to checklist"));
		assertNull(text("Update checklist"));
	}

	@Test
	void t3TheSavedTreeReopensFromTheSidebarButtonAsTheSameTree() throws Exception {
		world(true);
		EmiIngredient either = EmiIngredient.of(List.of(EmiStack.of(Items.OAK_PLANKS), EmiStack.of(Items.COBBLESTONE)));
		EmiRecipe other = new EmiCraftingRecipe(List.of(either), EmiStack.of(Items.STICK), id("other_stick"));
		EmiRecipes.addRecipe(other);
		BoMScreen screen = open(pick, 2, false);
		// Resolves sticks to the other recipe and the planks-or-cobblestone choice to cobblestone,
		// so the saved tree holds choices a plain rebuild would not.
		BoM.addResolution(EmiStack.of(Items.STICK), other);
		BoM.addResolution(either, new EmiResolutionRecipe(either, EmiStack.of(Items.COBBLESTONE)));
		screen.recalculateTree();
		String tree = describe(BoM.tree.goal);
		assertTrue(tree.contains("test:other_stick(minecraft:oak_planksx1=pick minecraft:cobblestone"), tree);
		press("Add to checklist");

		screen.onClose();
		// Switching the goal to stick means the reopened tree can only come from the snapshot.
		BoM.setGoal(stick);
		EmiConfig.leftSidebarPages = new SidebarPages(List.of(new SidebarPages.SidebarPage(ChecklistSidebar.type())));
		Minecraft.getInstance().setScreen(screen.old); // pages rebuild as a screen opens
		Client.render(10, 10);
		Client.click(10, 10, 0); // the sidebar's button, over its 4 x 8 grid at (2, 20)
		assertInstanceOf(BoMScreen.class, Minecraft.getInstance().screen);
		assertEquals(tree, describe(BoM.tree.goal));
		// The batch count is restored along with the tree.
		assertEquals(2, BoM.tree.batches);
	}

	@Test
	void t3ReopenReportsNoScreenAndAMissingRecipe() throws Exception {
		world(true);
		open(pick, 1, false).onClose();
		String saved = TreeSnapshot.capture(BoM.tree);
		// With every recipe cleared the snapshot's recipe is gone; open still returns true and
		// reports it in chat, then with no screen open it asks for an inventory.
		EmiRecipes.clear();
		assertTrue(TreeSnapshot.open(saved));
		Minecraft.getInstance().setScreen(null);
		assertTrue(TreeSnapshot.open(saved));
		assertEquals(List.of(new Host.Message("The tree's recipe is gone", true),
				new Host.Message("Open an inventory to reopen the tree", true)), Host.messages());
	}

	@Test
	void t4InCraftingModeTheNetworksStockCountsAsDone() throws Exception {
		world(false, "ae2");
		new Network().set(AEItemKey.of(Items.REDSTONE), 20).openTerminal(Host.serverPlayer());
		open(pick, 1, true);
		// 27 redstone needed for 3 diamonds, 20 in the network, so 7 are drawn as missing.
		assertEquals(7, missing(Items.REDSTONE));
	}

	@Test
	void t4TheNetworkIsLeftOutWithoutAe2OrDisconnectedAndHeldItemsCountOnce() throws Exception {
		world(false);
		Network net = new Network().set(AEItemKey.of(Items.REDSTONE), 20);
		net.openTerminal(Host.serverPlayer());
		open(pick, 1, true);
		// Without the ae2 mod loaded the network's 20 are not counted, and all 27 show.
		assertEquals(27, missing(Items.REDSTONE));

		world(false, "ae2");
		net.connected = false;
		net.openTerminal(Host.serverPlayer());
		open(pick, 1, true);
		assertEquals(27, missing(Items.REDSTONE));

		world(false, "ae2");
		net.connected = true;
		give(0, new ItemStack(Items.REDSTONE, 5));
		net.openTerminal(Host.serverPlayer());
		open(pick, 1, true);
		// Connected with 5 held: 27 - 20 - 5 = 2, so the held redstone is subtracted only once.
		assertEquals(2, missing(Items.REDSTONE));
	}
}
