// Stand-in for MineColonies' BuildingId component: which building a resource scroll is bound to (reached by reflection).
package com.minecolonies.api.items.component;

import com.minecolonies.api.colony.buildings.views.IModuleContainerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public record BuildingId(int colonyId, int buildingId) {
    public static final DataComponentType<BuildingId> TYPE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, "minecolonies:building_id", DataComponentType.<BuildingId>builder().build());
    /** Host: the building views the client's colony view holds. */
    public static final Map<BuildingId, IModuleContainerView> VIEWS = new ConcurrentHashMap<>();

    public void writeToItemStack(ItemStack stack) {
        stack.set(TYPE, this);
    }

    /** The client view of the scroll's building, or null when unbound or unknown. */
    public static IModuleContainerView readBuildingViewFromItemStack(ItemStack stack) {
        BuildingId id = stack.get(TYPE);
        return id == null ? null : VIEWS.get(id);
    }
}
