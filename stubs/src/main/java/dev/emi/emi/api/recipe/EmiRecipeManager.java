// Stand-in for EMI's EmiRecipeManager (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiStack;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface EmiRecipeManager {
	List<EmiRecipe> getRecipes();

	List<EmiRecipe> getRecipes(EmiRecipeCategory category);

	@Nullable
	EmiRecipe getRecipe(ResourceLocation id);

	List<EmiRecipe> getRecipesByInput(EmiStack stack);

	List<EmiRecipe> getRecipesByOutput(EmiStack stack);
}
