// Stand-in for EMI's ListEmiIngredient (dev.emi.emi.api.stack), written from this project's callers.
package dev.emi.emi.api.stack;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

/** Alternatives; equal when the flattened stacks are equal. Renders and names its first stack. */
public class ListEmiIngredient implements EmiIngredient {
	private final List<? extends EmiIngredient> ingredients;
	private final List<EmiStack> stacks = new ArrayList<>();
	private long amount;
	private float chance = 1;

	public ListEmiIngredient(List<? extends EmiIngredient> ingredients, long amount) {
		this.ingredients = ingredients;
		this.amount = amount;
		for (EmiIngredient i : ingredients) stacks.addAll(i.getEmiStacks());
	}

	public List<? extends EmiIngredient> getIngredients() {
		return ingredients;
	}

	@Override
	public List<EmiStack> getEmiStacks() {
		return stacks;
	}

	@Override
	public EmiIngredient copy() {
		return new ListEmiIngredient(ingredients, amount).setChance(chance);
	}

	@Override
	public long getAmount() {
		return amount;
	}

	@Override
	public EmiIngredient setAmount(long amount) {
		this.amount = amount;
		return this;
	}

	@Override
	public float getChance() {
		return chance;
	}

	@Override
	public EmiIngredient setChance(float chance) {
		this.chance = chance;
		return this;
	}

	@Override
	public void render(GuiGraphics draw, int x, int y, float delta, int flags) {
		// Always draws the first stack, unlike EMI, which cycles through the alternatives over
		// time.
		if (!stacks.isEmpty()) stacks.get(0).copy().setAmount(amount).render(draw, x, y, delta, flags);
	}

	@Override
	public List<ClientTooltipComponent> getTooltip() {
		return stacks.isEmpty() ? List.of() : stacks.get(0).getTooltip();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ListEmiIngredient l && stacks.equals(l.stacks);
	}

	@Override
	public int hashCode() {
		return stacks.hashCode();
	}
}
