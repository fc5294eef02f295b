// Stand-in for EMI's EmiRecipeCategory (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiRenderable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EmiRecipeCategory {
	public ResourceLocation id;
	public EmiRenderable icon;

	public EmiRecipeCategory(ResourceLocation id, EmiRenderable icon) {
		this.id = id;
		this.icon = icon;
	}

	public ResourceLocation getId() {
		return id;
	}

	public Component getName() {
		return Component.translatable("emi.category." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
	}

	@Override
	public String toString() {
		return "EmiRecipeCategory[" + id + "]";
	}
}
