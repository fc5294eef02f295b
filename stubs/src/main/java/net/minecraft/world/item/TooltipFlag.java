// Stand-in for Minecraft's TooltipFlag (net.minecraft), written from this project's callers.
package net.minecraft.world.item;

public interface TooltipFlag {
	Default NORMAL = new Default(false, false);
	record Default(boolean advanced, boolean creative) implements TooltipFlag {
	}
}
