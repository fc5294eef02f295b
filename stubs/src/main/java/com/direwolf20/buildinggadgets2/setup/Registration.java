// Stand-in for Building Gadgets 2's registration: the copy-paste gadget item, registered when a run has the mod.
package com.direwolf20.buildinggadgets2.setup;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Registration {
    private Registration() {}

    /** Host: registers buildinggadgets2:gadget_copy_paste (once) and returns it. */
    public static Item copyPasteGadget() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("buildinggadgets2", "gadget_copy_paste");
        return BuiltInRegistries.ITEM.getOptional(id)
                .orElseGet(() -> Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().stacksTo(1))));
    }
}
