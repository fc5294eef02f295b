// Stand-in for Minecraft's FormattedText (net.minecraft), written from this project's callers.
package net.minecraft.network.chat;

public interface FormattedText {
	FormattedText EMPTY = () -> "";
	String getString();
}
