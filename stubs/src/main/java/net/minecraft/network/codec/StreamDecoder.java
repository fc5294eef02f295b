// Stand-in for Minecraft's StreamDecoder (net.minecraft), written from this project's callers.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> { T decode(I buffer); }
