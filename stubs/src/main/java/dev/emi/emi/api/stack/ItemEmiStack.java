// Stand-in for EMI's ItemEmiStack (dev.emi.emi.api.stack), written from this project's callers.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ItemEmiStack extends EmiStack {
	private final ItemStack stack;

	public ItemEmiStack(ItemStack stack, long amount) {
		this.stack = stack.copyWithCount(1);
		this.amount = amount;
	}

	@Override
	public Object getKey() {
		return stack.getItem();
	}

	@Override
	public DataComponentPatch getComponentChanges() {
		return stack.getComponentsPatch();
	}

	@Override
	public ResourceLocation getId() {
		return BuiltInRegistries.ITEM.getKey(stack.getItem());
	}

	@Override
	public Component getName() {
		return stack.getHoverName();
	}

	@Override
	public List<Component> getTooltipText() {
		return Screen.getTooltipFromItem(Minecraft.getInstance(), stack);
	}

	@Override
	public ItemStack getItemStack() {
		return stack.copyWithCount((int) Math.max(0, Math.min(amount, Integer.MAX_VALUE)));
	}

	@Override
	public EmiStack copy() {
		return new ItemEmiStack(stack, amount).setChance(chance);
	}

	@Override
	public boolean isEmpty() {
		return stack.isEmpty();
	}

	@Override
	public boolean isEqual(EmiStack other) {
		return other instanceof ItemEmiStack i && ItemStack.isSameItemSameComponents(stack, i.stack);
	}

	@Override
	protected void renderIcon(GuiGraphics draw, int x, int y) {
		draw.renderItem(stack, x, y);
	}
}
