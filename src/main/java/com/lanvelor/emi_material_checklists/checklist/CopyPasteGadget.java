/*
 * Reads the items and counts that a Building Gadgets copy-paste gadget has stored, and returns
 * them as EMI ingredients. The gadget item is found in the item registry by id and cached, and
 * `holding`, `held` and `isGadget` compare stacks against it by identity. On its first call,
 * `materials` resolves four reflective methods and then chains them: the stack gives a UUID, the
 * UUID gives the saved state list from client data, the list gives a counted map, and each map key
 * gives a stack. Any reflective or runtime failure sets `failed`, and from then on every later
 * call returns empty without trying again.
 */
package com.lanvelor.emi_material_checklists.checklist;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the material list stored by Building Gadgets' copy-paste gadget.
 *
 * <p>The gadget's copy is looked up by the UUID stored on the item. The
 * gadget's classes are reached reflectively and resolved lazily, as in
 * {@link MineColoniesScroll}.
 */
final class CopyPasteGadget {
    /**
     * Registry id of the gadget item; while no item is registered under it, `gadgetItem` returns
     * null and `isGadget` is false for every stack.
     */
    private static final ResourceLocation GADGET =
            ResourceLocation.fromNamespaceAndPath("buildinggadgets2", "gadget_copy_paste");

    /**
     * Holds the cached registry result; it stays null while the lookup finds nothing, so the
     * lookup is retried on each call until it succeeds.
     */
    @Nullable private static Item gadget;
    /**
     * These four are resolved together on the first `materials` call, and a null `getUuid` is the
     * sign that they still need loading.
     */
    @Nullable private static Method getUuid;
    @Nullable private static Method getLookup;
    @Nullable private static Method getItemList;
    @Nullable private static Method getStack;
    /**
     * Set on the first failure and never cleared, so `materials` stays empty for as long as the
     * class is loaded.
     */
    private static boolean failed;

    private CopyPasteGadget() {}

    /**
     * Whether {@code player} carries a gadget.
     */
    static boolean holding(Player player) {
        return isGadget(player.getMainHandItem()) || isGadget(player.getOffhandItem());
    }

    /**
     * A display stack for the gadget, used as the sidebar entry icon.
     */
    static ItemStack icon() {
        Item item = gadgetItem();
        // Paper stands in as the icon when the gadget item is not registered.
        return new ItemStack(item != null ? item : Items.PAPER);
    }

    /**
     * The gadget {@code player} carries, or an empty stack.
     */
    static ItemStack held(Player player) {
        if (isGadget(player.getMainHandItem())) {
            return player.getMainHandItem();
        }
        // When both hands hold a gadget, the main hand wins.
        return isGadget(player.getOffhandItem()) ? player.getOffhandItem() : ItemStack.EMPTY;
    }

    /**
     * The material list of the gadget's stored copy, empty when nothing has
     * been copied or the gadget API is missing.
     */
    static List<EmiIngredient> materials(ItemStack stack) {
        // Checking `failed` first avoids repeating the reflection and the error log after a
        // failure.
        if (failed || !isGadget(stack)) {
            return List.of();
        }
        try {
            if (getUuid == null) {
                getUuid = method("com.direwolf20.buildinggadgets2.util.GadgetNBT", "getUUID", ItemStack.class);
                getLookup = method("com.direwolf20.buildinggadgets2.common.worlddata.BG2DataClient",
                        "getLookupFromUUID", UUID.class);
                getItemList = method("com.direwolf20.buildinggadgets2.util.datatypes.StatePos", "getItemList", ArrayList.class);
                getStack = Class.forName("com.direwolf20.buildinggadgets2.util.ItemStackKey").getMethod("getStack");
            }
            // These are static methods, so they are invoked with a null receiver.
            UUID copy = (UUID) getUuid.invoke(null, stack);
            if (copy == null) {
                return List.of();
            }
            ArrayList<?> saved = (ArrayList<?>) getLookup.invoke(null, copy);
            if (saved == null || saved.isEmpty()) {
                return List.of();
            }
            // Keys are item keys and values are counts; an entry whose key's stack is stone with
            // value 12 becomes a stone ingredient with amount 12.
            Map<?, ?> counted = (Map<?, ?>) getItemList.invoke(null, saved);
            List<EmiIngredient> materials = new ArrayList<>(counted.size());
            for (Map.Entry<?, ?> entry : counted.entrySet()) {
                ItemStack item = (ItemStack) getStack.invoke(entry.getKey());
                long amount = ((Number) entry.getValue()).longValue();
                // Empty stacks and counts of zero or less are dropped.
                if (!item.isEmpty() && amount > 0) {
                    materials.add(EmiStack.of(item).setAmount(amount));
                }
            }
            return materials;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Class-cast errors from the unchecked casts above are RuntimeExceptions, so they also
            // end up here and disable reading.
            failed = true;
            EmiMaterialChecklists.LOGGER.error(
                    "Cannot read Building Gadgets' copy paste gadget; its material list will not reach the sidebar", e);
            return List.of();
        }
    }

    static boolean isGadget(ItemStack stack) {
        Item item = gadgetItem();
        return item != null && stack.getItem() == item;
    }

    @Nullable
    private static Item gadgetItem() {
        if (gadget == null) {
            gadget = BuiltInRegistries.ITEM.getOptional(GADGET).orElse(null);
        }
        return gadget;
    }

    private static Method method(String owner, String name, Class<?> parameter) throws ReflectiveOperationException {
        return Class.forName(owner).getMethod(name, parameter);
    }
}
