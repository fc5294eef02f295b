// Stand-in for Minecraft's RecipeHolder (net.minecraft), written from the stand-ins' callers.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
