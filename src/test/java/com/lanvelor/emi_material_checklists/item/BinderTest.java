/*
 * Client-and-server tests of the binder item, driven through the test host. They cover opening its
 * menu, tooltips, moving pages and paper in and out, selecting a page, what the screen draws,
 * shift-wheel cycling, sneak-erasing loose checklists and the half-scale item decorator. The
 * helpers write the server player's inventory and sync it before any client input is simulated.
 * Menu slot numbers follow the hover comment, so click(55) means player inventory slot 9 and
 * click(82) means hotbar slot 0. Several tests assert on both the server and client copies of the
 * same stack.
 */
package com.lanvelor.emi_material_checklists.item;

import static com.lanvelor.emi_material_checklists.item.BinderContentsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvelor.emi_material_checklists.item.client.BinderScreen;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.*;

@ExtendWith(ModTest.class)
class BinderTest {
	static Player sp() { return Host.serverPlayer(); }
	static ItemStack inv(int slot) { return sp().getInventory().getItem(slot); }
	/**
	 * Host.sync runs after every write, so the client sees the stack before it acts on it.
	 */
	static void give(int slot, ItemStack stack) { sp().getInventory().setItem(slot, stack); Host.sync(); }
	/**
	 * Keeps only action-bar messages, in the order they were sent, which lets tests index into
	 * them.
	 */
	static List<String> bar() { return Host.messages().stream().filter(Host.Message::actionBar).map(Host.Message::text).toList(); }
	static boolean isPage(ItemStack stack) { return stack.is(ModItems.MATERIAL_CHECKLIST.get()); }

	static void use(int hotbar) {
		// The hotbar selection is set on the server and synced first, so the main-hand use acts on
		// that slot.
		sp().getInventory().selected = hotbar;
		Host.sync();
		Client.useItem(InteractionHand.MAIN_HAND);
	}

	/** A frame with the mouse over menu slot n (pages 0-53, paper 54, inventory 46+i, hotbar 82+i). */
	static GuiGraphics hover(int n) {
		// The fixed offset (159, 27) is added to the slot's menu-relative position; click uses the
		// same offset.
		Slot s = Host.clientPlayer().containerMenu.getSlot(n);
		return Client.render(159 + s.x, 27 + s.y);
	}

	static void click(int n, boolean shift) {
		Slot s = Host.clientPlayer().containerMenu.getSlot(n);
		// A frame is rendered with the mouse over the slot before the click, so the click lands on
		// a hovered slot.
		hover(n);
		Client.click(159 + s.x, 27 + s.y, 0, shift, false, false);
	}

	@Test
	void i1RightClickOpensBinderMenuForHandsSlot() {
		Host.start(false);
		give(2, binder(7));
		use(2);
		BinderMenu client = (BinderMenu) Host.clientPlayer().containerMenu;
		// Both menus record inventory index 2 as the binder's slot. The offhand case below records
		// 40.
		assertEquals(List.of(2, 2), List.of(((BinderMenu) sp().containerMenu).binderSlot(), client.binderSlot()));
		assertTrue(client.getSlot(7).hasItem());
		assertInstanceOf(BinderScreen.class, Minecraft.getInstance().screen);
		Host.closeMenu();
		give(40, binder());
		Client.useItem(InteractionHand.OFF_HAND);
		assertEquals(40, ((BinderMenu) Host.clientPlayer().containerMenu).binderSlot());
	}

	@Test
	void i2BinderTooltipShowsSelectionCountAndHints() {
		Host.start(false);
		give(0, binder(4, 9));
		give(1, binder());
		use(0);
		// Hotbar slot 0 holds pages at 4 (diamond) and 9 (stick). The highlight settled on 4 when
		// the binder was built, hence "Selected: 1x Diamond".
		assertEquals(List.of("Checklist Binder", "Selected: 1x Diamond", "2 / 54 checklists", "Use to open the binder",
				"Shift + scroll in hand to cycle checklists"), hover(82).tooltips.get(0));
		assertEquals(List.of("No checklist selected", "0 / 54 checklists"), hover(83).tooltips.get(0).subList(1, 3));
	}

	@Test
	void i3ClicksFilePagesAndPaperBackIntoBinder() {
		Host.start(false);
		give(0, binder());
		give(9, page(Items.STICK, 2, "a"));
		give(10, new ItemStack(Items.PAPER, 10));
		use(0);
		// In order: pick up the page from inventory slot 9, drop it into page slot 13, pick up the
		// 10 paper from inventory slot 10, drop them into the paper slot.
		for (int n : new int[] {55, 13, 56, 54}) click(n, false);
		for (ItemStack b : List.of(inv(0), Host.clientPlayer().getInventory().getItem(0))) {
			assertTrue(isPage(BinderContents.items(b).get(13)));
			// Slot 13 holds the only page, so write settled the highlight there.
			assertEquals(List.of(10, 13), List.of(BinderContents.paper(b), BinderContents.selectedSlot(b)));
		}
	}

	@Test
	void i3BindersSlotIsLockedAndSlotsTakeOnlyTheirItems() {
		Host.start(false);
		give(0, binder());
		give(9, new ItemStack(Items.STICK));
		give(10, new ItemStack(Items.PAPER, 3));
		give(11, page(Items.DIAMOND, 1, "a"));
		use(0);
		// Menu slot 82 is the binder's own hotbar slot. Clicking it must leave nothing on the
		// cursor.
		click(82, false);
		assertTrue(sp().containerMenu.getCarried().isEmpty());
		// A SWAP click with button 0 tries to swap hotbar slot 0 into menu slot 55; the binder
		// must stay where it is.
		Minecraft.getInstance().gameMode.handleInventoryMouseClick(sp().containerMenu.containerId, 55, 0, ClickType.SWAP, Host.clientPlayer());
		assertTrue(BinderContents.isBinder(inv(0)) && inv(9).is(Items.STICK));
		// Each item is picked up, tried on a slot that should refuse it, then put back: stick onto
		// page slot 13, paper onto page slot 13, page onto paper slot 54.
		for (int n : new int[] {55, 13, 55, 56, 13, 56, 57, 54, 57}) click(n, false);
		assertEquals(0, BinderContents.count(inv(0)) + BinderContents.paper(inv(0)));
		assertEquals(List.of(Items.STICK, Items.PAPER), List.of(inv(9).getItem(), inv(10).getItem()));
		assertTrue(isPage(inv(11)));
	}

	@Test
	void i3ShiftClickRoutesPagesOutPaperToSlotAndChecklistsToPages() {
		Host.start(false);
		give(0, binder(3));
		give(9, new ItemStack(Items.PAPER, 5));
		give(10, page(Items.STICK, 1, "a"));
		give(11, new ItemStack(Items.STICK));
		use(0);
		// A page shift-clicked out of the binder is expected in inventory slot 8.
		click(3, true);
		assertTrue(isPage(inv(8)));
		// Shift-clicking moves the paper into the paper slot and the checklist into page slot 0.
		// The plain stick stays put.
		for (int n : new int[] {55, 56, 57}) click(n, true);
		assertEquals(5, BinderContents.paper(inv(0)));
		assertTrue(isPage(BinderContents.items(inv(0)).get(0)));
		assertTrue(inv(11).is(Items.STICK));
	}

	@Test
	void i3TakingHighlightedPageResettlesAndMenuClosesWithoutBinder() {
		Host.start(false);
		give(0, papered(binder(2, 6), 4));
		use(0);
		// Removing highlighted page 2 resettles the highlight onto page 6. Clicking slot 54 then
		// picks up all 4 paper, which clears the PAPER component.
		click(2, true);
		click(54, false);
		assertEquals(6, BinderContents.selectedSlot(inv(0)));
		assertFalse(inv(0).has(ModItems.PAPER.get()));
		sp().getInventory().setItem(0, ItemStack.EMPTY);
		// Once the binder leaves its slot, a client tick closes the screen and the server returns
		// to the inventory menu.
		Client.tick();
		assertNull(Minecraft.getInstance().screen);
		assertSame(sp().inventoryMenu, sp().containerMenu);
	}

	@Test
	void i4LeftClickOnPageSelectsOnServerAndCloses() {
		Host.start(false);
		give(0, binder(2, 6));
		use(0);
		click(6, false);
		assertEquals(6, BinderContents.selectedSlot(inv(0)));
		// Page 6 is the stick page, so that is what the action-bar message names.
		assertEquals(List.of("Selected 1x Stick"), bar());
		assertNull(Minecraft.getInstance().screen);
		assertSame(sp().inventoryMenu, sp().containerMenu);
	}

	@Test
	void i4ScreenDrawsCountFacesRingLockPaperGhostAndHints() {
		Host.start(false);
		give(4, binder(0, 10));
		use(4);
		GuiGraphics g = hover(10);
		assertTrue(g.texts.stream().anyMatch(t -> t.text().equals("2 / 54") && t.x() == 151 + 134));
		assertTrue(g.items.stream().anyMatch(i -> i.stack().is(Items.DIAMOND) && i.x() == 159 && i.y() == 39 && i.scale() == 1));
		assertTrue(g.fills.contains(new GuiGraphics.Fill(157, 37, 176, 38, 0xFF5AC8FA)));
		assertTrue(g.fills.contains(new GuiGraphics.Fill(230, 226, 247, 243, 0x50FF5555)));
		assertTrue(g.items.stream().anyMatch(i -> i.stack().is(Items.PAPER) && i.x() == 303 && i.y() == 149));
		assertEquals(List.of("Left-click to select this checklist", "Shift-click to take it out"), g.tooltips.get(0).subList(4, 6));
		assertEquals(List.of("Paper", "Each new checklist uses one paper", "Only paper goes here"), hover(54).tooltips.get(0));
	}

	@Test
	void i5ShiftWheelCyclesHeldBinder() {
		Host.start(false);
		give(0, binder(2, 6));
		// A negative wheel value with shift held moves forward, from page 2 to page 6, and plays a
		// page-turn sound.
		Client.scroll(0, 0, -1, true, false, false);
		assertEquals(6, BinderContents.selectedSlot(inv(0)));
		assertEquals(List.of("Selected 1x Stick"), bar());
		assertEquals(SoundEvents.BOOK_PAGE_TURN, Host.serverLevel().sounds.get(0).sound());
	}

	@Test
	void i5WheelNeedsShiftAndBinderAndGoesBackwardUpOrInOffhand() {
		Host.start(false);
		give(0, binder(2, 6, 9));
		Client.scroll(0, 0, -1, false, false, false);
		// Without shift, the wheel changes the hotbar selection from 0 to 1 and leaves the binder
		// alone.
		assertEquals(List.of(2, 1), List.of(BinderContents.selectedSlot(inv(0)), sp().getInventory().selected));
		give(40, binder(2, 6, 9));
		// The main hand, slot 1, is now empty, so the offhand binder cycles. A positive value goes
		// backward and wraps from 2 to 9.
		Client.scroll(0, 0, 1, true, false, false);
		assertEquals(9, BinderContents.selectedSlot(inv(40)));
		sp().getInventory().selected = 0;
		give(0, binder());
		Client.scroll(0, 0, 1, true, false, false);
		// Message 0 came from the offhand cycle. An empty binder only posts a message and plays no
		// sound, so exactly one sound remains.
		assertEquals("The binder holds no checklists", bar().get(1));
		assertEquals(1, Host.serverLevel().sounds.size());
	}

	@Test
	void i6SneakUseErasesChecklistIntoInventoryBinderWithRoom() {
		Host.start(false);
		give(0, page(Items.DIAMOND_PICKAXE, 3, "a"));
		give(5, papered(binder(), 63));
		Client.sneak(true);
		// Sneak-using a loose checklist erases it. Its paper goes into a binder with room, here
		// taking 63 to 64.
		Client.useItem(InteractionHand.MAIN_HAND);
		assertTrue(inv(0).isEmpty());
		assertEquals(64, BinderContents.paper(inv(5)));
		assertEquals(List.of("Erased 3x Diamond Pickaxe; the paper went back into your binder"), bar());
	}

	@Test
	void i6ChecklistNameTooltipAndErasingWithoutRoomGivesPaper() {
		Host.start(false);
		give(0, page(Items.DIAMOND_PICKAXE, 3, "a", "b"));
		give(1, papered(binder(), 64));
		give(9, page(Items.STICK, 128, "a", "b"));
		use(1);
		// Menu slot 55 is inventory slot 9, holding a 128x stick checklist with two materials.
		assertEquals(List.of("128x Stick", "Materials: 2", "Carry it to see it in EMI's sidebar", "Sneak + use to erase it"), hover(55).tooltips.get(0));
		Host.closeMenu();
		use(0);
		// A plain use does not erase. Only the sneak-use below does.
		assertTrue(isPage(inv(0)));
		Client.sneak(true);
		Client.useItem(InteractionHand.MAIN_HAND);
		// The only binder is already at 64 paper, so the sheet replaces the checklist in the hand
		// as one paper item.
		assertEquals(List.of(Items.PAPER, 1, 64), List.of(inv(0).getItem(), inv(0).getCount(), BinderContents.paper(inv(1))));
	}

	@Test
	void i7DecoratorDrawsTargetAtHalfScaleOverChecklistsAndBinders() {
		Host.start(false);
		give(0, binder(0));
		give(1, binder());
		give(9, page(Items.STICK, 1, "a"));
		use(0);
		// Exactly two half-scale drawings are expected, in draw order: the stick target over the
		// loose checklist, then the diamond target over the binder whose highlighted page is a
		// diamond. The empty binder gets none.
		List<GuiGraphics.DrawnItem> half = hover(0).items.stream().filter(i -> i.scale() == 0.5F).toList();
		assertEquals(List.of(Items.STICK, Items.DIAMOND), half.stream().map(i -> i.stack().getItem()).toList());
		assertEquals(List.of(163, 173, 163, 231), List.of(half.get(0).x(), half.get(0).y(), half.get(1).x(), half.get(1).y()));
	}
}
