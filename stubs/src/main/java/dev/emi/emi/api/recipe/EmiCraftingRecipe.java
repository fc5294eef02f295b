// Stand-in for EMI's EmiCraftingRecipe (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** A crafting-table recipe (category CRAFTING); shaped input lists are the 3x3 grid, row by row, EMPTY for gaps. */
public class EmiCraftingRecipe implements EmiRecipe {
	protected final ResourceLocation id;
	protected final List<EmiIngredient> input;
	protected final EmiStack output;

	public EmiCraftingRecipe(List<EmiIngredient> input, EmiStack output, ResourceLocation id) {
		this(input, output, id, true);
	}

	public EmiCraftingRecipe(List<EmiIngredient> input, EmiStack output, ResourceLocation id, boolean shapeless) {
		this.input = input;
		this.output = output;
		this.id = id;
	}

	@Override
	public EmiRecipeCategory getCategory() {
		return VanillaEmiRecipeCategories.CRAFTING;
	}

	@Override
	public ResourceLocation getId() {
		return id;
	}

	@Override
	public List<EmiIngredient> getInputs() {
		return input;
	}

	@Override
	public List<EmiStack> getOutputs() {
		return List.of(output);
	}

}
