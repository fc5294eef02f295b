// Stand-in for Create's ClipboardEntry: one clipboard line with checked, text, icon, item amount (reached by reflection).
package com.simibubi.create.content.equipment.clipboard;

import com.simibubi.create.AllDataComponents;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ClipboardEntry {
    public boolean checked;
    public ItemStack icon = ItemStack.EMPTY;
    public int itemAmount;

    public ClipboardEntry(boolean checked, Component text) {
        this.checked = checked;
    }

    public ClipboardEntry displayItem(ItemStack icon, int amount) {
        this.icon = icon;
        this.itemAmount = amount;
        return this;
    }

    /** The clipboard's pages of entries; empty when nothing is written. */
    public static List<List<ClipboardEntry>> readAll(ItemStack clipboard) {
        List<List<ClipboardEntry>> pages = clipboard.get(AllDataComponents.CLIPBOARD_CONTENT);
        return pages == null ? List.of() : pages;
    }

    public static void saveAll(List<List<ClipboardEntry>> pages, ItemStack clipboard) {
        clipboard.set(AllDataComponents.CLIPBOARD_CONTENT, pages.stream().map(List::copyOf).toList());
    }
}
