// Stand-in for Minecraft's ClickType (net.minecraft), written from this project's callers.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
