// Stand-in for EMI's EmiApi (dev.emi.emi.api), written from this project's callers.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipeManager;
import dev.emi.emi.registry.EmiRecipes;
import dev.emi.emi.screen.BoMScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public class EmiApi {
	/** The open container screen, or the one the open tree view was opened over. */
	public static AbstractContainerScreen<?> getHandledScreen() {
		Screen screen = Minecraft.getInstance().screen;
		if (screen instanceof BoMScreen bom) return bom.old;
		return screen instanceof AbstractContainerScreen<?> handled ? handled : null;
	}

	public static EmiRecipeManager getRecipeManager() {
		return EmiRecipes.manager;
	}

	/** Opens the recipe tree over the open container screen. */
	public static void viewRecipeTree() {
		AbstractContainerScreen<?> handled = getHandledScreen();
		if (handled != null) Minecraft.getInstance().setScreen(new BoMScreen(handled));
	}
}
