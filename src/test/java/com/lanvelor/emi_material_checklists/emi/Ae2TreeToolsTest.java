/*
 * Checks the AE2 tools on EMI's tree view: encoding patterns from the pickaxe tree, and ordering
 * crafts for what the tree still lacks. Each test builds its world and tree with TreeViewTest's
 * statically imported helpers and sets up a Network with a pattern or storage terminal. It then
 * presses buttons found by their drawn labels, or middle-clicks tree nodes. finish ticks the
 * client until the encode or craft task is idle. Results are read from the Network's encoded
 * patterns and jobs, the player's inventory and the chat lines.
 */
package com.lanvelor.emi_material_checklists.emi;

import static com.lanvelor.emi_material_checklists.emi.TreeViewTest.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.core.definitions.AEItems;
import appeng.parts.encoding.EncodingMode;
import appeng.parts.encoding.PatternEncodingLogic;
import appeng.standin.Network;
import com.lanvelor.emi_material_checklists.craft.CraftMissingTask;
import com.lanvelor.emi_material_checklists.encode.EncodeAllTask;
import dev.emi.emi.api.EmiApi;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.screen.BoMScreen;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.Client;
import standin.Host;

/** JOBS.md A4 and A5 on EMI's tree view, over the tree of TreeViewTest. */
@ExtendWith(standin.ModTest.class)
class Ae2TreeToolsTest {
	static AEItemKey key(Item item) {
		return AEItemKey.of(item);
	}

	/** A pattern encoding terminal with blanks, under the pickaxe tree; the network already crafts sticks. */
	static Network encoding(int blanks) throws Exception {
		// world starts a fresh host, so it must run before the terminal is opened; open then shows
		// the tree view.
		world(false, "ae2");
		Network net = new Network().craftable(key(Items.STICK));
		net.openPatternTerminal(Host.serverPlayer(), blanks);
		open(pick, 1, false);
		return net;
	}

	/**
	 * Sums stack sizes over the main inventory, so two stacks of one pattern each count as 2.
	 */
	static int count(Item item) {
		int n = 0;
		for (ItemStack s : Host.serverPlayer().getInventory().items) if (s.is(item)) n += s.getCount();
		return n;
	}

	static List<String> chat() {
		return Host.messages().stream().map(Host.Message::text).toList();
	}

	/**
	 * Renders first with the cursor at the icon's centre (8 pixels into a 16 pixel icon) so the
	 * hover is known when the click arrives; button 2 is the middle button and ctrl is the fifth
	 * argument.
	 */
	static void middleClick(Item node, boolean ctrl) {
		GuiGraphics.DrawnItem at = node(node);
		Client.render(at.x() + 8, at.y() + 8);
		Client.click(at.x() + 8, at.y() + 8, 2, false, ctrl, false);
	}

	static void finish() {
		// Bounded at 300 ticks so a task that never ends fails the assertion instead of hanging;
		// every tick also checks that the task never replaces the tree screen, then one more tick
		// runs after both tasks report idle.
		for (int i = 0; i < 300 && (EncodeAllTask.active() != null || CraftMissingTask.isActive()); i++) {
			Client.tick();
			assertInstanceOf(BoMScreen.class, Minecraft.getInstance().screen);
		}
		Client.tick();
	}

	@Test
	void a4EncodeAllEncodesTheRecipesNotYetCraftable() throws Exception {
		Network net = encoding(5);
		// The tree has three recipes (pick, diamond, stick) and the network already crafts sticks,
		// so the label counts 2.
		press("Encode all (2)");
		assertNotNull(text("Encoding 1 / 2"));
		Client.click(315, 12, 0); // "S" is drawn disabled while the encode runs
		finish();
		// The click on "S" during the run left substitution off, so the disabled toggle ignored
		// it.
		assertFalse(net.logic.substitution);
		assertEquals(List.of(false, false), net.logic.encoded.stream().map(PatternEncodingLogic.Encoded::substitute).toList());
		assertEquals(1, count(AEItems.CRAFTING_PATTERN));
		assertEquals(1, count(AEItems.PROCESSING_PATTERN));
		// 5 blanks minus the 2 patterns encoded leaves 3.
		assertEquals(3, net.logic.blankPatternInv.getItem(0).getCount());
		// The pickaxe's crafting-grid recipe comes first as a crafting pattern; the
		// smelting-category diamond recipe becomes a processing pattern.
		assertEquals(List.of(EncodingMode.CRAFTING, EncodingMode.PROCESSING), net.logic.encoded.stream().map(PatternEncodingLogic.Encoded::mode).toList());
		assertEquals(List.of("Encoded 2 of 2 patterns.", "1 recipe(s) skipped: the network can already craft them."), chat());
	}

	@Test
	void a4MiddleClickEncodesTheNodesRecipeAlone() throws Exception {
		Network net = encoding(5);
		middleClick(Items.DIAMOND, false);
		finish();
		assertEquals(1, net.logic.encoded.size());
		PatternEncodingLogic.Encoded made = net.logic.encoded.get(0);
		// The 50 % ender pearl is encoded as a whole 1.
		assertEquals("[9 minecraft:redstone, 1 minecraft:ender_pearl]", made.inputs().toString());
		assertEquals("[1 minecraft:diamond]", made.outputs().toString());
		assertEquals(1, count(AEItems.PROCESSING_PATTERN));
		assertEquals(List.of("Encoded 1 of 1 patterns."), chat());
	}

	@Test
	void a4TogglesFlipSubstitutionCraftableNodesAreTintedCtrlMiddleTakesTheSubtree() throws Exception {
		Network net = encoding(5);
		// One click on each toggle: the test expects substitution on and fluid substitution off
		// afterwards.
		Client.click(315, 12, 0); // "S", right of "Encode all" (130 wide, centred on 480)
		Client.click(337, 12, 0); // "F"
		assertTrue(net.logic.substitution);
		assertFalse(net.logic.fluidSubstitution);

		GuiGraphics.DrawnItem stickNode = node(Items.STICK);
		// Only the stick node is craftable, so exactly one fill has the tint colour, and it must
		// span the stick icon's 16 pixel width.
		List<GuiGraphics.Fill> tints = Client.render(0, 0).fills.stream().filter(f -> f.color() == 0x4033DD55).toList();
		assertEquals(1, tints.size());
		assertTrue(tints.get(0).x1() <= stickNode.x() && tints.get(0).x2() >= stickNode.x() + 16 && tints.get(0).y1() <= stickNode.y());

		// Ctrl with middle click on the root takes the whole subtree: pick and diamond, with stick
		// skipped as craftable.
		middleClick(Items.DIAMOND_PICKAXE, true);
		finish();
		assertEquals(2, net.logic.encoded.size());
		assertTrue(net.logic.encoded.get(0).substitute());
	}

	@Test
	void a4RefusesWithTooFewBlanksAllCraftableDisconnectedOrAnEmptyTree() throws Exception {
		// Each press hits a different refusal, in turn: 1 blank for 2 recipes; all three recipes
		// craftable; terminal disconnected; no tree at all.
		Network net = encoding(1);
		press("Encode all");
		net.craftable(key(Items.DIAMOND), key(Items.DIAMOND_PICKAXE));
		press("Encode all");
		net.connected = false;
		press("Encode all");
		net.connected = true;
		BoM.tree = null;
		press("Encode all");
		assertEquals(List.of("Need 2 blank patterns, have 1", "All 3 recipes are already craftable",
				"The pattern terminal is not connected", "The tree has no recipes to encode"), chat());
		assertTrue(net.logic.encoded.isEmpty());
	}

	/** A storage terminal under the pickaxe tree in crafting mode; the network holds 20 of the 27 redstone. */
	static Network crafting(Network net) throws Exception {
		world(false, "ae2");
		net.set(key(Items.REDSTONE), 20).openTerminal(Host.serverPlayer());
		open(pick, 1, true);
		return net;
	}

	@Test
	void a5CraftMissingReportsStartedUnplannableAndNoCpuOrdersAndKeepsTheTree() throws Exception {
		// Orders for 3 batches: 27 - 20 = 7 redstone, 3 × 0.5 = 1.5 pearls rounded up to 2, and 2
		// planks for one stick craft of 4; only the redstone order starts.
		Network net = crafting(new Network().craftable(key(Items.REDSTONE), key(Items.ENDER_PEARL)).simulated(key(Items.OAK_PLANKS)));
		press("Craft missing (3)");
		finish();
		assertEquals(List.of(new GenericStack(key(Items.REDSTONE), 7)), net.jobs);
		assertEquals(List.of("Started 1 of 3 crafting orders", "  7 x Redstone Dust", "Not started, no free crafting CPU:",
				"  2 x Ender Pearl", "1 could not be planned:", "  2 x Oak Planks"), chat());
		// The tree view stays open, with the terminal's menu still the handled screen beneath it.
		BoMScreen tree = assertInstanceOf(BoMScreen.class, Minecraft.getInstance().screen);
		assertSame(Host.clientPlayer().containerMenu, EmiApi.getHandledScreen().getMenu());
		assertSame(tree.old, EmiApi.getHandledScreen());
	}

	@Test
	void a5AnOrderTooBigForEveryIdleCpuIsReportedAndTheNextStarts() throws Exception {
		Network net = new Network().craftable(key(Items.REDSTONE), key(Items.ENDER_PEARL));
		// With CPU capacity set to 40, the 7 redstone order fits no idle CPU and is reported
		// unplanned, while the 2 pearls still start.
		net.cpuBytes = 40;
		crafting(net);
		press("Craft missing");
		finish();
		assertEquals(List.of(new GenericStack(key(Items.ENDER_PEARL), 2)), net.jobs);
		assertEquals(List.of("Started 1 of 2 crafting orders", "  2 x Ender Pearl", "1 could not be planned:", "  7 x Redstone Dust"), chat());
	}

	@Test
	void a5ARequestTimeoutSkipsOnlyThatOrderAndErrorsAreReported() throws Exception {
		Network net = crafting(new Network().craftable(key(Items.REDSTONE), key(Items.ENDER_PEARL)));
		press("Craft missing");
		// Removing redstone after the press but before finish makes only that request fail; the
		// pearl order still starts.
		net.craftable.remove(key(Items.REDSTONE));
		finish();
		assertEquals(List.of(new GenericStack(key(Items.ENDER_PEARL), 2)), net.jobs);
		assertEquals(List.of("Started 1 of 2 crafting orders", "  2 x Ender Pearl", "1 could not be planned:", "  7 x Redstone Dust"), chat());

		Host.messages().clear();
		// With nothing craftable the press is refused at once; then a disconnected terminal gives
		// its own message.
		net.craftable.clear();
		press("Craft missing");
		net.connected = false;
		press("Craft missing");
		assertEquals(List.of("Nothing missing that the network can craft", "The terminal is not connected to a network"), chat());
	}
}
