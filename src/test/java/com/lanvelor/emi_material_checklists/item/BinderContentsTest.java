/*
 * Unit tests for the binder's stored-page helpers. They check how writing a page list settles the
 * highlighted slot, how cycling moves that highlight with wraparound, how insert picks a slot, and
 * how the paper count is clamped and cleared. The static builders page, binder, papered and full
 * are imported by the other item tests, so changing the page pattern here changes what those tests
 * expect. Each test calls Host.start before it builds any stack.
 */
package com.lanvelor.emi_material_checklists.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.*;

@ExtendWith(ModTest.class)
class BinderContentsTest {
	/**
	 * The page carries a ChecklistData with a single-item target, the given amount and material
	 * strings, and an empty tree string.
	 */
	static ItemStack page(Item target, long amount, String... materials) {
		ItemStack page = new ItemStack(ModItems.MATERIAL_CHECKLIST.get());
		page.set(ModItems.CHECKLIST, new ChecklistData(new ItemStack(target), amount, List.of(materials), ""));
		return page;
	}

	/** Pages (1x diamond, stick, redstone, diamond, ...) at the given slots, the first highlighted. */
	static ItemStack binder(int... slots) {
		ItemStack binder = new ItemStack(ModItems.CHECKLIST_BINDER.get());
		NonNullList<ItemStack> items = BinderContents.items(binder);
		// The page target cycles by index modulo 3, so binder(2, 10, 30) files a diamond page at
		// slot 2, a stick page at 10 and a redstone page at 30, each with amount 1 and material
		// "a".
		for (int i = 0; i < slots.length; i++) items.set(slots[i], page(List.of(Items.DIAMOND, Items.STICK, Items.REDSTONE).get(i % 3), 1, "a"));
		// A binder with no slots passes -1, so write has no requested slot and must settle the
		// highlight by itself.
		BinderContents.write(binder, items, slots.length > 0 ? slots[0] : -1);
		return binder;
	}

	static ItemStack papered(ItemStack binder, int paper) { BinderContents.setPaper(binder, paper); return binder; }

	static ItemStack full() {
		// Every slot from 0 to 53 holds a page, so insert has no free slot and must refuse.
		int[] all = new int[54];
		for (int i = 0; i < 54; i++) all[i] = i;
		return binder(all);
	}

	@Test
	void writeSettlesHighlightOnRequestedOrNextStoredPageWrapping() {
		Host.start(false);
		ItemStack binder = binder(3, 10);
		NonNullList<ItemStack> items = BinderContents.items(binder);
		// Slot 10 is stored, so it is kept. Slot 52 is empty, so the search runs forward past 53
		// and wraps to 3. A request of -1 settles on the first stored page, 3. write returns the
		// slot it settled on.
		assertEquals(List.of(10, 3, 3), List.of(BinderContents.write(binder, items, 10), BinderContents.write(binder, items, 52),
				BinderContents.write(binder, items, -1)));
		items.set(3, ItemStack.EMPTY);
		// Slot 3 is now empty, so a request for it moves forward to the next stored page, 10.
		assertEquals(10, BinderContents.write(binder, items, 3));
		items.set(10, ItemStack.EMPTY);
		// With no pages left, write returns -1 and removes the SELECTED component altogether.
		assertEquals(-1, BinderContents.write(binder, items, 10));
		assertFalse(binder.has(ModItems.SELECTED.get()));
	}

	@Test
	void cycleStepsBothWaysAndWraps() {
		Host.start(false);
		ItemStack binder = binder(2, 10, 30);
		// Starting from slot 2, steps +1, -1, -1, +1 visit 10 (stick), 2 (diamond), 30 (redstone,
		// by wrapping backward) and 2 (diamond, by wrapping forward). Each step returns the newly
		// highlighted page.
		int[] expected = {10, 2, 30, 2};
		for (int i = 0; i < 4; i++) {
			assertSame(List.of(Items.STICK, Items.DIAMOND, Items.REDSTONE, Items.DIAMOND).get(i),
					MaterialChecklistItem.target(BinderContents.cycle(binder, i == 1 || i == 2 ? -1 : 1)).getItem());
			assertEquals(expected[i], BinderContents.selectedSlot(binder));
		}
		// With no SELECTED component, a forward cycle lands on the first stored page, 2.
		binder.remove(ModItems.SELECTED.get());
		BinderContents.cycle(binder, 1);
		assertEquals(2, BinderContents.selectedSlot(binder));
		ItemStack lone = binder(5);
		// A lone page is returned again and the highlight stays on it.
		assertFalse(BinderContents.cycle(lone, 1).isEmpty());
		assertEquals(5, BinderContents.selectedSlot(lone));
		ItemStack empty = binder();
		// An empty binder yields an empty stack and gets no SELECTED component.
		assertTrue(BinderContents.cycle(empty, -1).isEmpty());
		assertFalse(empty.has(ModItems.SELECTED.get()));
	}

	@Test
	void insertFillsFirstEmptySlotAndRefusesFullBinder() {
		Host.start(false);
		ItemStack binder = binder(0, 2);
		// Slots 0 and 2 are full, so the new page goes into slot 1. That slot becomes the
		// highlight and the count rises to 3.
		assertTrue(BinderContents.insert(binder, page(Items.STICK, 1, "x")));
		assertEquals(List.of(1, 3), List.of(BinderContents.selectedSlot(binder), BinderContents.count(binder)));
		ItemStack full = full();
		// A refused insert leaves the highlight (0) and the count (54) unchanged.
		assertFalse(BinderContents.insert(full, page(Items.STICK, 1, "x")));
		assertEquals(List.of(0, 54), List.of(BinderContents.selectedSlot(full), BinderContents.count(full)));
	}

	@Test
	void paperIsClampedAt64AndRemovedAtZero() {
		Host.start(false);
		ItemStack binder = binder();
		// 70 is stored as the cap of 64.
		BinderContents.setPaper(binder, 70);
		assertEquals(64, BinderContents.paper(binder));
		BinderContents.setPaper(binder, 1);
		// Taking the last sheet succeeds and removes the PAPER component. A further take then
		// reports false.
		assertTrue(BinderContents.takePaper(binder));
		assertFalse(binder.has(ModItems.PAPER.get()));
		assertFalse(BinderContents.takePaper(binder));
	}
}
