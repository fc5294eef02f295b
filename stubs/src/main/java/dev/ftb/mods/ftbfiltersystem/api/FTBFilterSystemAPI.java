// Stand-in for FTB Filter System's API entry point (parsing a filter stack for its description), written from this project's callers.
package dev.ftb.mods.ftbfiltersystem.api;

import dev.ftb.mods.ftbfiltersystem.api.filter.SmartFilter;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public class FTBFilterSystemAPI {
    private static API instance;

    /** Throws NullPointerException when the filter system is absent, as before its init. */
    public static API api() {
        return Objects.requireNonNull(instance);
    }

    /** Host: installs the filter system (null removes it). */
    public static void _init(API api) {
        instance = api;
    }

    public interface API {
        SmartFilter parseFilter(ItemStack filterStack, HolderLookup.Provider registryAccess) throws FilterException;
    }

    /** Host: a filter system whose filter stacks (same item and components) carry the given filter strings. */
    public static final class Filters implements API {
        private final List<Map.Entry<ItemStack, String>> filters = new CopyOnWriteArrayList<>();

        public Filters add(ItemStack filterStack, String filterString) {
            filters.add(Map.entry(filterStack.copy(), filterString));
            return this;
        }

        @Override
        public SmartFilter parseFilter(ItemStack filterStack, HolderLookup.Provider registryAccess) throws FilterException {
            for (Map.Entry<ItemStack, String> e : filters) {
                if (ItemStack.isSameItemSameComponents(e.getKey(), filterStack)) {
                    String text = e.getValue();
                    return registries -> text;
                }
            }
            throw new FilterException("not a smart filter: " + filterStack);
        }
    }
}
