// Stand-in for EMI's recipe registry (dev.emi.emi.registry.EmiRecipes): the recipes a run adds, behind EmiApi.getRecipeManager().
package dev.emi.emi.registry;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeManager;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class EmiRecipes {
	public static final List<EmiRecipe> recipes = new ArrayList<>();

	public static void addRecipe(EmiRecipe recipe) {
		recipes.add(recipe);
	}

	public static void clear() {
		recipes.clear();
	}

	public static final EmiRecipeManager manager = new EmiRecipeManager() {
		public EmiRecipe getRecipe(ResourceLocation id) {
			for (EmiRecipe r : recipes) if (id.equals(r.getId())) return r;
			return null;
		}
	};
}
