/*
 * Server-side tests of the create, update and erase checklist packets sent from the client. They
 * cover where paper is taken from and refunded to (inventory, binders, an ME network), where new
 * checklists are filed, and the action-bar replies. The helpers build 2x checklists with empty
 * trees, send payloads to the server, and read filed pages and the newest bar message.
 */
package com.lanvelor.emi_material_checklists.item;

import static com.lanvelor.emi_material_checklists.item.BinderContentsTest.*;
import static com.lanvelor.emi_material_checklists.item.BinderTest.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.stacks.AEItemKey;
import appeng.standin.Network;
import com.lanvelor.emi_material_checklists.item.ChecklistNetwork.*;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.*;

@ExtendWith(ModTest.class)
class ChecklistNetworkTest {
	static ChecklistData list(Item t, String... m) { return new ChecklistData(new ItemStack(t), 2, List.of(m), ""); }
	static final AEItemKey PAPER = AEItemKey.of(Items.PAPER);
	static final String GONE = "That checklist is no longer there";
	static void send(CustomPacketPayload p) { PacketDistributor.sendToServer(p); }
	static void create(Item t, String... m) { send(new CreateChecklist(list(t, m))); }
	static ItemStack filed(int slot, int page) { return BinderContents.items(inv(slot)).get(page); }
	/**
	 * Returns the newest action-bar message.
	 */
	static String last() { return bar().get(bar().size() - 1); }

	@Test
	void i8CreateChecklistTakesPaperAndFilesIntoCarriedBinder() {
		Host.start(false);
		give(3, new ItemStack(Items.PAPER, 2));
		give(5, binder(0));
		create(Items.DIAMOND_PICKAXE, "a");
		// One sheet is taken from inventory slot 3. The new page fills slot 1, the first empty
		// page slot of the binder in slot 5.
		assertEquals(1, inv(3).getCount());
		assertEquals(list(Items.DIAMOND_PICKAXE, "a"), MaterialChecklistItem.data(filed(5, 1)));
		assertEquals(List.of("Created 2x Diamond Pickaxe and filed it in your binder"), bar());
	}

	@Test
	void i8PaperComesFromInventoryThenBinderElseRefusedButCreativeIsFree() {
		Host.start(false);
		give(3, new ItemStack(Items.PAPER, 1));
		give(4, papered(binder(), 2));
		// A list with no materials is ignored: it sends no message and takes no paper.
		create(Items.STICK);
		assertTrue(bar().isEmpty());
		// Loose inventory paper is spent first, leaving the binder at 2. The next two creates take
		// it down to 1 and then 0.
		for (int paper : new int[] {2, 1, 0}) {
			create(Items.STICK, "a");
			assertEquals(List.of(0, paper), List.of(inv(3).getCount(), BinderContents.paper(inv(4))));
		}
		create(Items.STICK, "a");
		assertEquals("You need paper to write a checklist", last());
		// The refused create files nothing, so the binder keeps 3 pages. In creative mode the
		// create succeeds without paper.
		assertEquals(3, BinderContents.count(inv(4)));
		sp().setCreative(true);
		create(Items.STICK, "a");
		assertEquals(4, BinderContents.count(inv(4)));
	}

	@Test
	void i8FilesIntoFirstBinderWithRoomElseGivesToPlayer() {
		Host.start(true);
		give(0, full());
		give(40, full());
		give(7, binder(1));
		// The binders in slots 0 and 40 are full, so the page goes into slot 7's binder, raising
		// its count to 2.
		create(Items.STICK, "a");
		assertEquals(2, BinderContents.count(inv(7)));
		give(7, ItemStack.EMPTY);
		create(Items.STICK, "a");
		// With no binder room left, the page lands in inventory slot 1, and the message drops its
		// filing clause.
		assertTrue(isPage(inv(1)));
		assertEquals("Created 2x Stick", last());
	}

	@Test
	void i9UpdateChecklistRewritesLooseChecklistInPlaceForFree() {
		Host.start(false);
		give(4, page(Items.DIAMOND_PICKAXE, 2, "a"));
		give(5, new ItemStack(Items.PAPER));
		// Binder page -1 addresses the loose checklist in slot 4. Its materials are rewritten and
		// the paper in slot 5 is untouched.
		send(new UpdateChecklist(list(Items.DIAMOND_PICKAXE, "b", "c"), 4, -1));
		assertEquals(List.of("b", "c"), MaterialChecklistItem.data(inv(4)).materials());
		assertEquals(1, inv(5).getCount());
		assertEquals(List.of("Updated 2x Diamond Pickaxe"), bar());
	}

	@Test
	void i9UpdatesFiledChecklistAndRefusesWhenSlotNoLongerHoldsIt() {
		Host.start(false);
		give(2, binder(0, 3));
		send(new UpdateChecklist(list(Items.STICK, "z"), 2, 3));
		assertEquals(List.of("z"), MaterialChecklistItem.data(filed(2, 3)).materials());
		// Updating page 3 leaves the highlight on page 0.
		assertEquals(0, BinderContents.selectedSlot(inv(2)));
		// Slot 0 holds a diamond page, not a stick one, and inventory slot 6 is empty, so both
		// updates are refused and page 0 keeps "a".
		send(new UpdateChecklist(list(Items.STICK, "y"), 2, 0));
		send(new UpdateChecklist(list(Items.STICK, "y"), 6, -1));
		assertEquals(List.of("Updated 2x Stick", GONE, GONE), bar());
		assertEquals(List.of("a"), MaterialChecklistItem.data(filed(2, 0)).materials());
	}

	@Test
	void i10EraseChecklistRefundsFiledPaperToOwnBinder() {
		Host.start(false);
		give(2, binder(0, 3));
		give(4, binder());
		send(new EraseChecklist(2, 3));
		// Erasing page 3 from the binder in slot 2 leaves 1 page there and puts the sheet into
		// that same binder, not the one in slot 4.
		assertEquals(List.of(1, 1, 0), List.of(BinderContents.count(inv(2)), BinderContents.paper(inv(2)), BinderContents.paper(inv(4))));
		assertEquals(List.of("Erased 1x Stick; the paper went back into a binder"), bar());
	}

	@Test
	void i10RefundGoesToAnotherBinderThenInventoryElseIsDropped() {
		Host.start(false);
		give(1, papered(binder(0, 3, 5), 64));
		give(2, binder());
		// The owning binder is already at 64, so the refund goes to the binder in slot 2.
		send(new EraseChecklist(1, 0));
		assertEquals(1, BinderContents.paper(inv(2)));
		give(2, papered(inv(2), 64));
		send(new EraseChecklist(1, 3));
		assertEquals("Erased 1x Stick; the paper went into your inventory", last());
		// Once both binders are full, the refund goes into the inventory. Filling every slot
		// except 1 and 2 with sticks leaves nowhere to put it, so it drops as one entity.
		for (int i = 0; i < 36; i++) if (i == 0 || i > 2) give(i, new ItemStack(Items.STICK, 64));
		send(new EraseChecklist(1, 5));
		assertEquals("Erased 1x Redstone Dust; the paper was dropped", last());
		assertEquals(1, Host.serverLevel().entities.size());
		// Page 5 is already erased, and slot 0 holds sticks rather than a checklist, so both sends
		// answer GONE. Those replies are messages 3 and 4.
		send(new EraseChecklist(1, 5));
		send(new EraseChecklist(0, -1));
		assertEquals(List.of(GONE, GONE), bar().subList(3, 5));
	}

	@Test
	void a6PaperComesFromAndGoesToNetworkWithTerminalsPower() {
		Host.start(false, "ae2");
		// Inventory and binder paper are both available, yet the sheet must come from the
		// network's 5, leaving 4.
		for (int i = 0; i < 36; i++) give(i, new ItemStack(Items.STICK, 64));
		give(3, new ItemStack(Items.PAPER, 64));
		give(4, papered(binder(), 64));
		Network net = new Network().set(PAPER, 5);
		net.openTerminal(sp());
		create(Items.DIAMOND_PICKAXE, "a");
		assertEquals(List.of(4L, 64), List.of(net.amount(PAPER), inv(3).getCount()));
		// The new checklist was filed as page 0 of the binder in slot 4. Erasing it sends the
		// sheet back to the network.
		send(new EraseChecklist(4, 0));
		assertEquals(5, net.amount(PAPER));
		assertEquals("Erased 2x Diamond Pickaxe; the paper went into the ME network", last());
		// Energy ends below 1,000,000, so the transfers drew power.
		assertTrue(net.energy < 1_000_000);
	}

	@Test
	void a6WithoutAe2OrNetworkPaperInventoryPays() {
		for (int stock : new int[] {5, 0}) {
			// The first pass loads "create" without "ae2", so the stocked network is not used. The
			// second loads "ae2" with an empty network. Both passes pay from inventory.
			Host.start(false, stock == 5 ? "create" : "ae2");
			give(3, new ItemStack(Items.PAPER, 2));
			Network net = new Network().set(PAPER, stock);
			net.openTerminal(sp());
			create(Items.STICK, "a");
			assertEquals(List.of(1, (long) stock), List.of(inv(3).getCount(), net.amount(PAPER)));
		}
	}
}
