package com.lanvelor.emi_material_checklists.quests;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Turns the refresh snapshot into sidebar ingredients and maps each shown ingredient back to the
 * slot it came from.
 */
public final class QuestPage {

    /** The ingredients currently shown on the sidebar. */
    private static List<EmiIngredient> ingredients = List.of();
    /** Maps each EMI ingredient back to its slot, for the tooltip and the inventory checkmarks. */
    private static Map<EmiIngredient, PinSlot> slotsByIngredient = new IdentityHashMap<>();
    /** List the ingredient list was built from. An identity check keeps a steady frame at zero cost. */
    private static List<PinSlot> builtFrom;

    private QuestPage() {}

    public static List<EmiIngredient> stacks() {
        // A hidden panel returns empty without touching the cached build, so the next visible
        // frame still compares against the last source list.
        if (!QuestRefresh.isVisible()) {
            return List.of();
        }

        List<PinSlot> current = QuestRefresh.slots();
        // This is a reference check. Each rebuild in QuestRefresh assigns a new list, so an
        // unchanged reference means unchanged contents.
        if (current != builtFrom) {
            rebuild(current);
        }
        return ingredients;
    }

    /** The slot behind a shown ingredient, or null for anything this page did not add. */
    public static PinSlot slotFor(EmiIngredient ingredient) {
        // Lookup is by instance, so only objects made by the last rebuild match. An equal
        // ingredient built elsewhere gets null.
        return slotsByIngredient.get(ingredient);
    }

    public static List<EmiIngredient> currentIngredients() {
        return ingredients;
    }

    private static void rebuild(List<PinSlot> slots) {
        List<EmiIngredient> built = new ArrayList<>(slots.size());
        // Keyed by instance, so two slots whose ingredients compare equal still map to their own
        // slot.
        Map<EmiIngredient, PinSlot> bySlot = new IdentityHashMap<>();

        for (PinSlot slot : slots) {
            try {
                EmiIngredient ingredient = toIngredient(slot);
                built.add(ingredient);
                bySlot.put(ingredient, slot);
            } catch (RuntimeException e) {
                // One bad stack must not take the whole panel down with it.
                EmiMaterialChecklists.LOGGER.warn("Skipping a pinned quest slot that EMI could not represent", e);
            }
        }

        // The three fields are assigned only after the loop, so readers never see a half-built
        // list.
        ingredients = List.copyOf(built);
        slotsByIngredient = bySlot;
        // Recorded even when slots were skipped. A failing slot is then retried only when the
        // source list changes, not every frame.
        builtFrom = slots;
    }

    private static EmiIngredient toIngredient(PinSlot slot) {
        EmiIngredient base = switch (slot.kind()) {
            case FLUID -> EmiStack.of(slot.fluid(), slot.fluidPatch(), slot.remaining());
            case ITEM, FILTER_FALLBACK -> EmiStack.of(slot.item(), slot.remaining());
            case FILTER -> filterIngredient(slot);
        };
        return new QuestIngredient(base, slot);
    }

    private static EmiIngredient filterIngredient(PinSlot slot) {
        // A pick decides the slot outright: the panel shows exactly the chosen item.
        if (slot.isResolved()) {
            return EmiStack.of(slot.picked(), slot.remaining());
        }

        List<EmiIngredient> options = new ArrayList<>(slot.candidates().size());
        for (ItemStack candidate : slot.candidates()) {
            options.add(EmiStack.of(candidate));
        }
        // A single candidate is shown as that stack itself, not as a one-element list ingredient.
        return options.size() == 1
            ? options.get(0).setAmount(slot.remaining())
            : EmiIngredient.of(options, slot.remaining());
    }

    public static boolean showCheckmarks() {
        return QuestConfig.SHOW_INVENTORY_CHECKMARK.getAsBoolean();
    }

    /**
     * A tooltip hint with the platform modifier as its argument (Cmd on macOS, Ctrl elsewhere).
     */
    static Component hint(String key) {
        return Component.translatable(key, Minecraft.ON_OSX ? "Cmd" : "Ctrl");
    }
}
