// Stand-in for FTB Quests' ItemMatchingSystem (filter stacks and what they match), written from this project's callers.
package dev.ftb.mods.ftbquests.integration.item_filtering;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public enum ItemMatchingSystem {
    INSTANCE;

    private final List<Map.Entry<ItemStack, List<ItemStack>>> filters = new CopyOnWriteArrayList<>();

    /** Host: stacks of the same item and components as {@code filter} are filters matching these items. */
    public void registerFilter(ItemStack filter, List<ItemStack> matches) {
        filters.add(Map.entry(filter.copy(), List.copyOf(matches)));
    }

    private List<ItemStack> matchesOf(ItemStack stack) {
        for (Map.Entry<ItemStack, List<ItemStack>> e : filters) {
            if (ItemStack.isSameItemSameComponents(e.getKey(), stack)) {
                return e.getValue();
            }
        }
        return null;
    }

    public boolean isItemFilter(ItemStack stack) {
        return !stack.isEmpty() && matchesOf(stack) != null;
    }

    public boolean doesItemMatch(ItemStack filterStack, ItemStack toCheck, ComponentMatchType matchType,
            HolderLookup.Provider registryAccess) {
        List<ItemStack> matches = matchesOf(filterStack);
        if (matches != null) {
            return matches.stream().anyMatch(m -> ItemStack.isSameItem(m, toCheck));
        }
        return ItemStack.isSameItem(filterStack, toCheck);
    }

    /** The items a filter matches; a plain stack, or a filter matching nothing, gives itself. */
    public List<ItemStack> getAllMatchingStacks(ItemStack filterStack, HolderLookup.Provider registryAccess) {
        List<ItemStack> matches = matchesOf(filterStack);
        return matches == null || matches.isEmpty()
                ? List.of(filterStack)
                : matches.stream().map(ItemStack::copy).toList();
    }

    public enum ComponentMatchType { NONE }
}
