// Stand-in for EMI's EmiRecipe (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface EmiRecipe {
	EmiRecipeCategory getCategory();

	@Nullable
	ResourceLocation getId();

	List<EmiIngredient> getInputs();

	List<EmiStack> getOutputs();
}
