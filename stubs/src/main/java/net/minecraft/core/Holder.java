// Stand-in for Minecraft's Holder (net.minecraft), written from this project's callers.
package net.minecraft.core;

public interface Holder<T> {
	T value();
	static <T> Holder<T> direct(T value) { return new Direct<>(value); }
	record Direct<T>(T value) implements Holder<T> {
	}
}
