// Stand-in for Minecraft's StreamEncoder (net.minecraft), written from this project's callers.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> { void encode(O buffer, T value); }
