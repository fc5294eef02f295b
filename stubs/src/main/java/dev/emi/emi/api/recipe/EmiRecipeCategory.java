// Stand-in for EMI's EmiRecipeCategory (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiRenderable;
import net.minecraft.resources.ResourceLocation;

public class EmiRecipeCategory {
	public ResourceLocation id;

	public EmiRecipeCategory(ResourceLocation id, EmiRenderable icon) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "EmiRecipeCategory[" + id + "]";
	}
}
