// Stand-in for MineColonies' item registry: the resource scroll item, registered when a run has the mod.
package com.minecolonies.api.items;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    private ModItems() {}

    /** Host: registers minecolonies:resourcescroll (once) and returns it. */
    public static Item resourceScroll() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecolonies", "resourcescroll");
        return BuiltInRegistries.ITEM.getOptional(id)
                .orElseGet(() -> Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().stacksTo(1))));
    }
}
