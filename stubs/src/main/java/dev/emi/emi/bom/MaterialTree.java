// Stand-in for EMI's MaterialTree (dev.emi.emi.bom), written from this project's callers.
package dev.emi.emi.bom;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import java.util.HashMap;
import java.util.Map;

/** A goal recipe expanded by the tree's own resolutions, else BoM's default recipes. */
public class MaterialTree {
	public MaterialNode goal;
	public TreeCost cost = new TreeCost();
	/** Per-tree choices; a null value means "no recipe" (stop expanding). */
	public Map<EmiIngredient, EmiRecipe> resolutions = new HashMap<>();
	public long batches = 1;

	public MaterialTree(EmiRecipe recipe) {
		goal = new MaterialNode(recipe.getOutputs().get(0));
		goal.defineRecipe(recipe);
		recalculate();
	}

	public EmiRecipe getRecipe(EmiIngredient stack) {
		EmiRecipe recipe = resolutions.get(stack);
		return recipe == null && !resolutions.containsKey(stack) ? BoM.getRecipe(stack) : recipe;
	}

	public void addResolution(EmiIngredient ingredient, EmiRecipe recipe) {
		resolutions.put(ingredient, recipe);
		recalculate();
	}

	public void recalculate() {
		goal.recalculate(this);
	}

	public void calculateProgress(EmiPlayerInventory inventory) {
		cost.calculateProgress(goal, batches, inventory);
	}

	public void calculateCost() {
		cost.calculate(goal, batches);
	}
}
