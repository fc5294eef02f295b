/*
 * Tests of ChecklistData persistence and comparison. A checklist item must round-trip through both
 * the JSON item codec and the network stream codec. sameList compares checklist content, the map
 * codec fills in defaults but requires materials, and the stream codec enforces size limits.
 */
package com.lanvelor.emi_material_checklists.item;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;
import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.*;

@ExtendWith(ModTest.class)
class ChecklistDataTest {
	/**
	 * The buffer uses an unpooled heap buffer with RegistryAccess.EMPTY.
	 */
	static RegistryFriendlyByteBuf buf() { return new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY); }

	static ChecklistData data(long amount, int treeChars, String... materials) {
		// The target is always a diamond. The tree string is treeChars copies of "t", so the size
		// tests can choose its exact length.
		return new ChecklistData(new ItemStack(Items.DIAMOND), amount, List.of(materials), "t".repeat(treeChars));
	}

	@Test
	void i11ChecklistSavesLoadsAndCrossesWire() {
		Host.start(false);
		ItemStack page = new ItemStack(ModItems.MATERIAL_CHECKLIST.get());
		page.set(ModItems.CHECKLIST, data(3, 5, "item:minecraft:stick 2", "item:minecraft:redstone 1"));
		var json = ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, page).getOrThrow().toString();
		ItemStack loaded = ItemStack.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
		RegistryFriendlyByteBuf wire = buf();
		ItemStack.STREAM_CODEC.encode(wire, page);
		// Both the JSON-loaded copy and the wire-decoded copy must equal the original component.
		for (ItemStack copy : List.of(loaded, ItemStack.STREAM_CODEC.decode(wire))) assertEquals(page.get(ModItems.CHECKLIST), copy.get(ModItems.CHECKLIST));
	}

	@Test
	void sameListComparesAmountTargetAndMaterialsAsMultiset() {
		Host.start(false);
		ChecklistData aba = data(2, 1, "a", "b", "a");
		// Target count (5 against 1), tree text ("u" against "t") and material order are ignored.
		assertTrue(aba.sameList(new ChecklistData(new ItemStack(Items.DIAMOND, 5), 2, List.of("a", "a", "b"), "u")));
		// Each of these must differ from a,b,a: one "a" missing, an extra "b", amount 3 instead of
		// 2, and a stick target instead of a diamond.
		for (ChecklistData other : List.of(data(2, 1, "a", "b"), data(2, 1, "a", "b", "b"), data(3, 1, "a", "b", "a"),
				new ChecklistData(new ItemStack(Items.STICK), 2, List.of("a", "b", "a"), "t")))
			assertFalse(aba.sameList(other), other.toString());
	}

	@Test
	void codecDefaultsTargetAmountAndTreeButNeedsMaterials() {
		Host.start(false);
		ChecklistData d = ChecklistData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"materials\":[\"a\"]}")).getOrThrow();
		// Only materials was given, so the target is empty, the amount is 1 and the tree is empty.
		assertEquals(List.of(true, 1L, List.of("a"), ""), List.of(d.target().isEmpty(), d.amount(), d.materials(), d.tree()));
		assertTrue(ChecklistData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"amount\":4}")).isError());
	}

	@Test
	void streamCodecCarries512MaterialsAnd262144TreeCharsAtMost() {
		Host.start(false);
		String[] max = Collections.nCopies(512, "m").toArray(String[]::new);
		RegistryFriendlyByteBuf wire = buf();
		// 512 materials and a 262,144-character tree sit exactly at the limits and round-trip. One
		// more material, or one more tree character, makes encode throw.
		ChecklistData.STREAM_CODEC.encode(wire, data(2, 262_144, max));
		assertEquals(data(2, 262_144, max), ChecklistData.STREAM_CODEC.decode(wire));
		String[] over = Collections.nCopies(513, "m").toArray(String[]::new);
		assertThrows(RuntimeException.class, () -> ChecklistData.STREAM_CODEC.encode(buf(), data(2, 1, over)));
		assertThrows(RuntimeException.class, () -> ChecklistData.STREAM_CODEC.encode(buf(), data(2, 262_145, "m")));
	}
}
