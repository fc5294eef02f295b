// Stand-in for EMI's recipe registry (dev.emi.emi.registry.EmiRecipes): the recipes a run adds, behind EmiApi.getRecipeManager().
package dev.emi.emi.registry;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.EmiRecipeManager;
import dev.emi.emi.api.stack.EmiStack;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public class EmiRecipes {
	public static final List<EmiRecipe> recipes = new ArrayList<>();

	public static void addRecipe(EmiRecipe recipe) {
		recipes.add(recipe);
	}

	public static void clear() {
		recipes.clear();
	}

	private static List<EmiRecipe> filter(Predicate<EmiRecipe> p) {
		return recipes.stream().filter(p).toList();
	}

	public static final EmiRecipeManager manager = new EmiRecipeManager() {
		public List<EmiRecipe> getRecipes() {
			return List.copyOf(recipes);
		}

		public List<EmiRecipe> getRecipes(EmiRecipeCategory category) {
			return filter(r -> r.getCategory() == category);
		}

		public EmiRecipe getRecipe(ResourceLocation id) {
			for (EmiRecipe r : recipes) if (id.equals(r.getId())) return r;
			return null;
		}

		public List<EmiRecipe> getRecipesByInput(EmiStack stack) {
			return filter(r -> r.getInputs().stream().anyMatch(i -> i.getEmiStacks().contains(stack)));
		}

		public List<EmiRecipe> getRecipesByOutput(EmiStack stack) {
			return filter(r -> r.getOutputs().contains(stack));
		}
	};
}
