package com.lanvelor.emi_material_checklists.quests;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * A task before it has been merged or resolved. Holds a {@link Predicate} rather than the
 * {@code ItemTask} itself.
 */
public record RawEntry(
    PinSlot.Kind kind,

    /** Stable identity for merging, or null for filter entries. */
    String mergeKey,

    /** Count 1; the exemplar backing an item slot or a filter fallback. */
    ItemStack item,

    /** The fluid, for a {@link PinSlot.Kind#FLUID} slot. */
    Fluid fluid,

    /** That fluid's component patch. */
    DataComponentPatch fluidPatch,

    /** Candidates for a {@link PinSlot.Kind#FILTER} slot; otherwise empty or the single item. */
    List<ItemStack> candidates,

    /** Substitutability test for a stack. */
    Predicate<ItemStack> accepts,

    /** Task id. */
    long taskId,

    long remaining,
    PinSlot.Breakdown breakdown,
    String filterDescription,
    boolean hasConditions) {}
