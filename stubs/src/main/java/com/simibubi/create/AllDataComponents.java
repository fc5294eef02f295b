// Stand-in for Create's data components: the clipboard's pages of entries (reached by reflection).
package com.simibubi.create;

import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

public class AllDataComponents {
    /** Pages of entries; the real component holds them inside a content record. */
    public static final DataComponentType<List<List<ClipboardEntry>>> CLIPBOARD_CONTENT = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            "create:clipboard_content", DataComponentType.<List<List<ClipboardEntry>>>builder().build());
}
