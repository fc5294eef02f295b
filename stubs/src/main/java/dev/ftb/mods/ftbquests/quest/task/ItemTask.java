// Stand-in for FTB Quests' ItemTask (item or filter stack, count, consumption, matching), written from this project's callers.
package dev.ftb.mods.ftbquests.quest.task;

import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem;
import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem.ComponentMatchType;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public class ItemTask extends Task implements Predicate<ItemStack> {
    private ItemStack itemStack = ItemStack.EMPTY;
    private long count = 1L;
    private boolean consumeItems;

    public ItemTask(long id, Quest quest) {
        super(id, quest);
    }

    public ItemTask setStackAndCount(ItemStack stack, long count) {
        itemStack = stack.copy();
        this.count = count;
        return this;
    }

    public ItemTask setConsumeItems(boolean consume) {
        consumeItems = consume;
        return this;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public long getMaxProgress() {
        return count;
    }

    @Override
    public boolean consumesResources() {
        return consumeItems;
    }

    @Override
    public boolean test(ItemStack stack) {
        // This stub always passes NONE, while FTB Quests' ItemTask passes the component match type
        // configured on the task.
        return itemStack.isEmpty() || ItemMatchingSystem.INSTANCE.doesItemMatch(itemStack, stack, ComponentMatchType.NONE,
                getQuest().getChapter().file.holderLookup());
    }
}
