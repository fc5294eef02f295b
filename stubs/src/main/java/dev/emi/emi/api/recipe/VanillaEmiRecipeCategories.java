// Stand-in for EMI's VanillaEmiRecipeCategories (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;

public class VanillaEmiRecipeCategories {
	public static EmiRecipeCategory CRAFTING = of("crafting"), SMELTING = of("smelting");

	private static EmiRecipeCategory of(String path) {
		return new EmiRecipeCategory(ResourceLocation.parse("minecraft:" + path), (d, x, y, t) -> {});
	}
}
