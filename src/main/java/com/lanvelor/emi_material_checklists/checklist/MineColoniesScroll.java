package com.lanvelor.emi_material_checklists.checklist;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the material list of a MineColonies builder's resource scroll.
 *
 * <p>The scroll resolves to a client-side building view whose resources
 * module lists the builder's resources. What is still needed is the full
 * amount minus what is available and what is in delivery. The API is reached
 * reflectively, resolved lazily and given up on after the first failure.
 */
final class MineColoniesScroll {
    private static final ResourceLocation SCROLL = ResourceLocation.fromNamespaceAndPath("minecolonies", "resourcescroll");

    @Nullable private static Item scroll;
    @Nullable private static Method readBuildingView;
    @Nullable private static Method getModuleViewByType;
    @Nullable private static Class<?> resourcesModule;
    @Nullable private static Method getResources;
    @Nullable private static Method getItemStack;
    @Nullable private static Method getAmount;
    @Nullable private static Method getAvailable;
    @Nullable private static Method getInDelivery;
    /**
     * Set by the first failure; after that materials always returns an empty list and load is
     * never retried.
     */
    private static boolean failed;

    private MineColoniesScroll() {}

    /**
     * Whether {@code player} carries a resource scroll.
     */
    static boolean holding(Player player) {
        return isScroll(player.getMainHandItem()) || isScroll(player.getOffhandItem());
    }

    /**
     * A display stack for the scroll, used as the sidebar entry icon.
     */
    static ItemStack icon() {
        Item item = scrollItem();
        return new ItemStack(item != null ? item : Items.PAPER);
    }

    /**
     * The scroll {@code player} carries, or an empty stack.
     */
    static ItemStack held(Player player) {
        if (isScroll(player.getMainHandItem())) {
            return player.getMainHandItem();
        }
        return isScroll(player.getOffhandItem()) ? player.getOffhandItem() : ItemStack.EMPTY;
    }

    /**
     * The remaining materials of the scroll's building, empty when the scroll
     * is unassigned or the API could not be read.
     */
    static List<EmiIngredient> materials(ItemStack stack) {
        if (failed || !isScroll(stack)) {
            return List.of();
        }
        try {
            // Resolves the API once. Later calls return at once.
            load();
            Object building = readBuildingView.invoke(null, stack);
            if (building == null) {
                return List.of();
            }
            // A building without a resources module has nothing to list.
            Object module = getModuleViewByType.invoke(building, resourcesModule);
            if (module == null) {
                return List.of();
            }
            // Only the values are read; the map keys are not used.
            Map<?, ?> resources = (Map<?, ?>) getResources.invoke(module);
            List<EmiIngredient> materials = new ArrayList<>(resources.size());
            for (Object value : resources.values()) {
                // Still needed = amount - available - in delivery; for example 64 - 20 - 16 = 28.
                // When stock and deliveries cover the amount, the result is zero or less and the
                // line is skipped.
                long needed = ((Number) getAmount.invoke(value)).longValue()
                        - ((Number) getAvailable.invoke(value)).longValue()
                        - ((Number) getInDelivery.invoke(value)).longValue();
                ItemStack item = (ItemStack) getItemStack.invoke(value);
                if (needed > 0 && !item.isEmpty()) {
                    materials.add(EmiStack.of(item).setAmount(needed));
                }
            }
            return materials;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The first failure disables scroll reading for the rest of the session.
            failed = true;
            EmiMaterialChecklists.LOGGER.error(
                    "Cannot read MineColonies' resource scroll; its material list will not reach the sidebar", e);
            return List.of();
        }
    }

    private static void load() throws ReflectiveOperationException {
        // readBuildingView is assigned first and serves as the loaded flag. If a later lookup
        // throws, materials sets failed, so load is never called with a partial set.
        if (readBuildingView != null) {
            return;
        }
        readBuildingView = Class.forName("com.minecolonies.api.items.component.BuildingId")
                .getMethod("readBuildingViewFromItemStack", ItemStack.class);
        getModuleViewByType = Class.forName("com.minecolonies.api.colony.buildings.views.IModuleContainerView")
                .getMethod("getModuleViewByType", Class.class);
        resourcesModule = Class.forName("com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView");
        getResources = resourcesModule.getMethod("getResources");
        Class<?> resource = Class.forName("com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource");
        getItemStack = resource.getMethod("getItemStack");
        getAmount = resource.getMethod("getAmount");
        getAvailable = resource.getMethod("getAvailable");
        getInDelivery = resource.getMethod("getAmountInDelivery");
    }

    static boolean isScroll(ItemStack stack) {
        Item item = scrollItem();
        return item != null && stack.getItem() == item;
    }

    @Nullable
    private static Item scrollItem() {
        if (scroll == null) {
            // A miss leaves the field null, so the registry is asked again on every call while
            // MineColonies is absent.
            scroll = BuiltInRegistries.ITEM.getOptional(SCROLL).orElse(null);
        }
        return scroll;
    }
}
