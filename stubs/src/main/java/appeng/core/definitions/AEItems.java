// Stand-in for AE2's AEItems (appeng.core.definitions), written from this project's callers.
package appeng.core.definitions;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The pattern items the encoding terminal uses. */
public final class AEItems {
    private AEItems() {}

    public static final Item BLANK_PATTERN = item("blank_pattern", 64);
    public static final Item CRAFTING_PATTERN = item("crafting_pattern", 1);
    public static final Item PROCESSING_PATTERN = item("processing_pattern", 1);

    private static Item item(String id, int stackSize) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("ae2", id),
                new Item(new Item.Properties().stacksTo(stackSize)));
    }
}
