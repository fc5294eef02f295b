// Stand-in for Minecraft's CreativeModeTab (net.minecraft), written from this project's callers.
package net.minecraft.world.item;

public class CreativeModeTab {
}
