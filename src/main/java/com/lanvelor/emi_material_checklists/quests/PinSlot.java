package com.lanvelor.emi_material_checklists.quests;

import java.util.List;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * One checklist entry; which fields carry meaning depends on kind.
 */
public record PinSlot(
		PinSlot.Kind kind,
		ItemStack item,
		Fluid fluid,               // FLUID
		DataComponentPatch fluidPatch, // FLUID
		List<ItemStack> candidates, // FILTER: the items matching the filter
		ItemStack picked,          // null = no pick stored
		long pickTaskId,
		long remaining,
		List<PinSlot.Breakdown> breakdown,
		long inventory,
		boolean covered,
		String filterDescription,  // FILTER/FALLBACK: the filter's description
		boolean hasConditions      // durability, NBT or component conditions in the filter
) {
	public enum Kind { ITEM, FLUID, FILTER, FILTER_FALLBACK }

	public record Breakdown(long questId, String questTitle, long submitted, long required, boolean locked, boolean consume) {}

	public boolean isMultiItem() {
		// A filter matching zero or one item needs no pick.
		return this.kind == Kind.FILTER && this.candidates.size() > 1;
	}

	public boolean isResolved() {
		// Resolved only means a pick is stored; it says nothing about remaining.
		return this.picked != null;
	}

	public boolean hasConsumeEntries() {
		for (Breakdown b : this.breakdown) {
			if (b.consume()) {
				return true;
			}
		}
		return false;
	}
}
