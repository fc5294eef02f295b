// Stand-in for EMI's BasicEmiRecipe (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** Any recipe (machine, smelting, ...): subclass it, e.g. anonymously, and fill the lists. */
public abstract class BasicEmiRecipe implements EmiRecipe {
	protected EmiRecipeCategory category;
	protected ResourceLocation id;
	protected List<EmiIngredient> inputs = new ArrayList<>();
	protected List<EmiStack> outputs = new ArrayList<>();

	public BasicEmiRecipe(EmiRecipeCategory category, ResourceLocation id, int width, int height) {
		this.category = category;
		this.id = id;
	}

	@Override
	public EmiRecipeCategory getCategory() {
		return category;
	}

	@Override
	public ResourceLocation getId() {
		return id;
	}

	@Override
	public List<EmiIngredient> getInputs() {
		return inputs;
	}

	@Override
	public List<EmiStack> getOutputs() {
		return outputs;
	}
}
