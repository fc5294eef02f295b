// Stand-in for EMI's EmiRecipeManager (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface EmiRecipeManager {
	@Nullable
	EmiRecipe getRecipe(ResourceLocation id);
}
