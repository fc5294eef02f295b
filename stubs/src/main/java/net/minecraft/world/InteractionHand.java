// Stand-in for Minecraft's InteractionHand (net.minecraft), written from this project's callers.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
