// Stand-in for EMI's EmiStack (dev.emi.emi.api.stack), written from this project's callers.
package dev.emi.emi.api.stack;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

/** Equality is by key (item or fluid) and components; amount and chance are not compared. */
public abstract class EmiStack implements EmiIngredient {
	/**
	 * EMPTY here is an ItemEmiStack over ItemStack.EMPTY with amount 0, so it passes instanceof
	 * ItemEmiStack checks, unlike EMI, where EMPTY is an instance of its own separate empty-stack
	 * class.
	 */
	public static final EmiStack EMPTY = new ItemEmiStack(ItemStack.EMPTY, 0);
	protected long amount = 1;
	protected float chance = 1;

	public static EmiStack of(ItemStack stack) {
		return of(stack, stack.getCount());
	}

	public static EmiStack of(ItemStack stack, long amount) {
		return stack.isEmpty() ? EMPTY : new ItemEmiStack(stack, amount);
	}

	public static EmiStack of(ItemLike item) {
		return of(new ItemStack(item), 1);
	}

	public static EmiStack of(ItemLike item, long amount) {
		return of(new ItemStack(item), amount);
	}

	public static EmiStack of(Fluid fluid, long amount) {
		return of(fluid, DataComponentPatch.EMPTY, amount);
	}

	public static EmiStack of(Fluid fluid, DataComponentPatch components, long amount) {
		return new FluidEmiStack(fluid, components, amount);
	}

	/** The Item or Fluid. */
	public abstract Object getKey();

	public abstract DataComponentPatch getComponentChanges();

	public abstract ResourceLocation getId();

	public abstract Component getName();

	public ItemStack getItemStack() {
		return ItemStack.EMPTY;
	}

	@Override
	public abstract EmiStack copy();

	@Override
	public abstract boolean isEmpty();

	protected abstract void renderIcon(GuiGraphics draw, int x, int y);

	@Override
	public List<EmiStack> getEmiStacks() {
		return List.of(this);
	}

	@Override
	public long getAmount() {
		return amount;
	}

	@Override
	public EmiStack setAmount(long amount) {
		this.amount = amount;
		return this;
	}

	@Override
	public float getChance() {
		return chance;
	}

	@Override
	public EmiStack setChance(float chance) {
		this.chance = chance;
		return this;
	}

	@Override
	public void render(GuiGraphics draw, int x, int y, float delta, int flags) {
		if (isEmpty()) return;
		if ((flags & RENDER_ICON) != 0) renderIcon(draw, x, y);
		if ((flags & RENDER_AMOUNT) != 0 && amount != 1) {
			Font font = Minecraft.getInstance().font;
			String text = Long.toString(amount);
			draw.drawString(font, text, x + 17 - font.width(text), y + 9, 0xFFFFFFFF, true);
		}
	}

	public List<Component> getTooltipText() {
		return List.of(getName());
	}

	@Override
	public List<ClientTooltipComponent> getTooltip() {
		List<ClientTooltipComponent> list = new ArrayList<>();
		for (Component line : getTooltipText()) list.add(ClientTooltipComponent.create(line.getVisualOrderText()));
		return list;
	}

	public boolean isEqual(EmiStack other) {
		return other != null && getKey() == other.getKey() && getComponentChanges().equals(other.getComponentChanges());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EmiStack s && (isEmpty() ? s.isEmpty() : !s.isEmpty() && isEqual(s));
	}

	@Override
	public int hashCode() {
		return isEmpty() ? 0 : getKey().hashCode();
	}

	@Override
	public String toString() {
		return getId() + " x" + amount + (chance != 1 ? " @" + chance : "");
	}
}
