// Stand-in for Building Gadgets 2's GadgetNBT: the copy UUID a copy-paste gadget stack carries (reached by reflection).
package com.direwolf20.buildinggadgets2.util;

import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class GadgetNBT {
    public static final DataComponentType<UUID> COPY_UUID = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, "buildinggadgets2:copy_uuid", DataComponentType.<UUID>builder().build());

    /** The gadget's copy UUID, or null when it has copied nothing. */
    public static UUID getUUID(ItemStack gadget) {
        return gadget.get(COPY_UUID);
    }

    public static void setUUID(ItemStack gadget, UUID uuid) {
        gadget.set(COPY_UUID, uuid);
    }
}
