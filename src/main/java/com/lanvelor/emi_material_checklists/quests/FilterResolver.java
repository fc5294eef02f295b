/*
 * Turns an FTB Quests item filter stack into the stacks it matches and a readable description. It
 * also flags descriptions mentioning durability, NBT or component conditions. Results live in a
 * static map keyed by item and component patch until clearCache() empties it. A matching failure
 * is logged per call and yields no candidates.
 */
package com.lanvelor.emi_material_checklists.quests;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.ftb.mods.ftbfiltersystem.api.FTBFilterSystemAPI;
import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/**
 * Resolves the filters used by item tasks to their matching item candidates, using FTB Quests'
 * item matching system, plus a description from FTB Filter System. Results are cached per
 * filter. If FTB Filter System is not usable, the description is empty.
 */
public final class FilterResolver {
	private FilterResolver() {
	}

	public record Resolved(List<ItemStack> candidates, String description, boolean hasConditions) {}

	/**
	 * This is a plain HashMap with no size limit; entries stay until clearCache.
	 */
	private static final Map<String, Resolved> CACHE = new HashMap<>();
	private static boolean filterSystemWarned;

	public static void clearCache() {
		CACHE.clear();
	}

	public static Resolved resolve(ItemStack filter, HolderLookup.Provider registries) {
		// The key joins the item and its component patch, so two filters of the same item with
		// different components are cached separately.
		String key = filter.getItem() + "|" + filter.getComponentsPatch();
		Resolved cached = CACHE.get(key);
		if (cached != null) {
			return cached;
		}

		List<ItemStack> matches;
		try {
			// List.copyOf makes an immutable snapshot, which is shared with every caller through
			// the cache. A null element would throw here and fall into the empty result.
			matches = List.copyOf(ItemMatchingSystem.INSTANCE.getAllMatchingStacks(filter, registries));
		} catch (RuntimeException e) {
			EmiMaterialChecklists.LOGGER.warn("Could not resolve smart filter {}", key, e);
			matches = List.of();
		}

		String description = describe(filter, registries);
		String lowered = description.toLowerCase(Locale.ROOT);
		// The test is a case-insensitive substring match, so "Durability >= 50%" sets the flag. An
		// empty description sets nothing.
		boolean conditions = lowered.contains("durability") || lowered.contains("nbt") || lowered.contains("component");

		Resolved resolved = new Resolved(matches, description, conditions);
		// Failed resolutions are cached as well, so a failing filter is not retried until the
		// cache is cleared.
		CACHE.put(key, resolved);
		return resolved;
	}

	private static String describe(ItemStack filter, HolderLookup.Provider registries) {
		try {
			return FTBFilterSystemAPI.api().parseFilter(filter, registries).asString(registries);
		} catch (Exception | LinkageError e) {
			// This flag is static and not reset by clearCache, so the warning appears once per
			// session.
			if (!filterSystemWarned) {
				filterSystemWarned = true;
				EmiMaterialChecklists.LOGGER.warn("FTB Filter System not usable, smart filter descriptions are disabled: {}", e.toString());
			}
			return "";
		}
	}
}
