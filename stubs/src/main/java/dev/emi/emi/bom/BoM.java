// Stand-in for EMI's BoM (dev.emi.emi.bom), written from this project's callers.
package dev.emi.emi.bom;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.HashMap;
import java.util.Map;

/** The open recipe tree and the default recipe per output (runs call addRecipe). */
public class BoM {
	public static MaterialTree tree;
	public static Map<EmiIngredient, EmiRecipe> addedRecipes = new HashMap<>();
	public static boolean craftingMode = false;

	public static EmiRecipe getRecipe(EmiIngredient stack) {
		return addedRecipes.get(stack);
	}

	public static void setGoal(EmiRecipe recipe) {
		tree = new MaterialTree(recipe);
		craftingMode = false;
	}

	/** Makes the recipe the default for each of its outputs. */
	public static void addRecipe(EmiRecipe recipe) {
		for (EmiStack stack : recipe.getOutputs()) addedRecipes.put(stack, recipe);
		recalculate();
	}

	public static void addResolution(EmiIngredient ingredient, EmiRecipe recipe) {
		tree.addResolution(ingredient, recipe);
	}

	private static void recalculate() {
		if (tree != null) tree.recalculate();
	}
}
