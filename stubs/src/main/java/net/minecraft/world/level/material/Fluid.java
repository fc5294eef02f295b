// Stand-in for Minecraft's Fluid (net.minecraft), written from this project's callers.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;

public class Fluid {
	public String toString() { return String.valueOf(BuiltInRegistries.FLUID.getKey(this)); }
}
