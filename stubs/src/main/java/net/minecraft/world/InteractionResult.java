// Stand-in for Minecraft's InteractionResult (net.minecraft), written from this project's callers.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, SUCCESS_NO_ITEM_USED, CONSUME, CONSUME_PARTIAL, PASS, FAIL; }
