// Stand-in for EMI's EmiResolutionRecipe (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** Picks one stack of a multi-stack ingredient in the tree; has no id. */
public class EmiResolutionRecipe implements EmiRecipe {
	/**
	 * EMI returns its shared VanillaEmiRecipeCategories.INGREDIENT here; this stub builds a
	 * private category with that id and an icon that draws nothing.
	 */
	private static final EmiRecipeCategory CATEGORY = new EmiRecipeCategory(ResourceLocation.parse("emi:ingredient"), (d, x, y, t) -> {});
	public final EmiIngredient ingredient;
	public final EmiStack stack;

	public EmiResolutionRecipe(EmiIngredient ingredient, EmiStack stack) {
		this.ingredient = ingredient;
		this.stack = stack;
	}

	@Override
	public EmiRecipeCategory getCategory() {
		return CATEGORY;
	}

	@Override
	public ResourceLocation getId() {
		return null;
	}

	@Override
	public List<EmiIngredient> getInputs() {
		return List.of(stack);
	}

	@Override
	public List<EmiStack> getOutputs() {
		return List.of(stack);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EmiResolutionRecipe r && ingredient.equals(r.ingredient) && stack.equals(r.stack);
	}

	@Override
	public int hashCode() {
		return ingredient.hashCode() * 31 + stack.hashCode();
	}
}
