// Stand-in for AE2's AEItemKey (appeng.api.stacks), written from this project's callers.
package appeng.api.stacks;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** An item with its data components; equal when item and components are. */
public final class AEItemKey extends AEKey {
    private final ItemStack stack;

    private AEItemKey(ItemStack stack) {
        this.stack = stack.copyWithCount(1);
    }

    public static AEItemKey of(ItemLike item) {
        return new AEItemKey(new ItemStack(item));
    }

    @Nullable
    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack);
    }

    public boolean matches(ItemStack other) {
        return !other.isEmpty() && ItemStack.isSameItemSameComponents(stack, other);
    }

    public ItemStack toStack() { return stack.copy(); }

    public ItemStack toStack(int count) { return stack.copyWithCount(count); }

    public int getMaxStackSize() { return stack.getMaxStackSize(); }

    @Override
    public Component getDisplayName() { return stack.getHoverName(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEItemKey k && ItemStack.isSameItemSameComponents(stack, k.stack);
    }

    @Override
    public int hashCode() { return stack.getItem().hashCode(); }

    @Override
    public String toString() { return "AEItemKey{" + stack + "}"; }
}
