// Stand-in for Building Gadgets 2's StatePos: one copied block, here given by the item it costs (reached by reflection).
package com.direwolf20.buildinggadgets2.util.datatypes;

import com.direwolf20.buildinggadgets2.util.ItemStackKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class StatePos {
    /** What placing this block costs (its count per block); empty for air. */
    public final ItemStack item;

    public StatePos(ItemStack item) {
        this.item = item;
    }

    /** Materials of a copy: item to total count, air skipped, in first-seen order. */
    public static Map<ItemStackKey, Integer> getItemList(ArrayList<StatePos> positions) {
        Map<ItemStackKey, Integer> counts = new LinkedHashMap<>();
        for (StatePos pos : positions) {
            if (pos != null && !pos.item.isEmpty()) {
                counts.merge(new ItemStackKey(pos.item), pos.item.getCount(), Integer::sum);
            }
        }
        return counts;
    }
}
