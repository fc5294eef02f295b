// Stand-in for Minecraft's Recipe (net.minecraft), written from the stand-ins' callers: the type only.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
