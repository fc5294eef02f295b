// Stand-in for FTB Quests' item registry: the quest book item, registered when a run has FTB Quests.
package dev.ftb.mods.ftbquests.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    private ModItems() {}

    /** Host: registers ftbquests:book (once) and returns it. */
    public static Item book() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("ftbquests", "book");
        return BuiltInRegistries.ITEM.getOptional(id)
                .orElseGet(() -> Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties())));
    }
}
