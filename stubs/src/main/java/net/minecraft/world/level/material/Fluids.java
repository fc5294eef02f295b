// Stand-in for Minecraft's Fluids (net.minecraft), written from this project's callers.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Fluids {
	public static final Fluid EMPTY = register("empty");
	public static final Fluid WATER = register("water");
	private static Fluid register(String name) { return Registry.register(BuiltInRegistries.FLUID, name, new Fluid()); }
}
