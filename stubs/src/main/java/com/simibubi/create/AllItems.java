// Stand-in for Create's item registry: the clipboard item, registered when a run has the mod.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class AllItems {
    private AllItems() {}

    /** Host: registers create:clipboard (once) and returns it. */
    public static Item clipboard() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", "clipboard");
        return BuiltInRegistries.ITEM.getOptional(id)
                .orElseGet(() -> Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().stacksTo(1))));
    }
}
