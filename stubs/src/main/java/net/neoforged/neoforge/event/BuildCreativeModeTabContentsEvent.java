// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent (net.neoforged.neoforge.event), written from this project's callers.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) { this.tabKey = tabKey; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    /**
     * Only empty stacks are rejected here; NeoForge also rejects a count other than one and a
     * stack the tab already holds.
     */
    public void accept(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("The stack must not be empty");
        entries.add(stack);
    }

    public void accept(ItemLike item) { accept(new ItemStack(item)); }

    /** Stand-in getter: what listeners added to this tab. */
    public List<ItemStack> entries() { return Collections.unmodifiableList(entries); }
}
