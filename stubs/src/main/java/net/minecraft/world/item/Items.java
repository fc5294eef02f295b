// Stand-in for Minecraft's Items (net.minecraft), written from this project's callers: the vanilla items a run needs.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
	public static final Item AIR = item("air", 64);
	public static final Item PAPER = item("paper", 64);
	public static final Item BOOK = item("book", 64);
	public static final Item BARRIER = block("barrier");
	public static final Item DIAMOND = item("diamond", 64);
	public static final Item IRON_INGOT = item("iron_ingot", 64);
	public static final Item GOLD_INGOT = item("gold_ingot", 64);
	public static final Item REDSTONE = item("redstone", 64);
	public static final Item STICK = item("stick", 64);
	public static final Item OAK_PLANKS = block("oak_planks");
	public static final Item COBBLESTONE = block("cobblestone");
	public static final Item CRAFTING_TABLE = block("crafting_table");
	public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", 1);
	public static final Item BUCKET = item("bucket", 16);
	public static final Item ENDER_PEARL = item("ender_pearl", 16);
	private static Item item(String name, int maxStackSize) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties().stacksTo(maxStackSize)));
	}
	/**
	 * Gives a plain Item that carries only the block's description id, unlike Minecraft, where
	 * block items are BlockItems tied to their block.
	 */
	private static Item block(String name) {
		Item item = item(name, 64);
		item.descriptionId = "block.minecraft." + name;
		return item;
	}
}
