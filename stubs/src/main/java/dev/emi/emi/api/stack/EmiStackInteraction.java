// Stand-in for EMI's EmiStackInteraction (dev.emi.emi.api.stack), written from this project's callers.
package dev.emi.emi.api.stack;

import dev.emi.emi.api.recipe.EmiRecipe;

public class EmiStackInteraction {
	public static final EmiStackInteraction EMPTY = new EmiStackInteraction(EmiStack.EMPTY);
	private final EmiIngredient stack;
	private final EmiRecipe recipe;
	private final boolean clickable;

	public EmiStackInteraction(EmiIngredient stack) {
		this(stack, null, true);
	}

	public EmiStackInteraction(EmiIngredient stack, EmiRecipe recipe, boolean clickable) {
		this.stack = stack;
		this.recipe = recipe;
		this.clickable = clickable;
	}

	public EmiIngredient getStack() {
		return stack;
	}

	public EmiRecipe getRecipeContext() {
		return recipe;
	}

	public boolean isClickable() {
		return clickable;
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}
}
