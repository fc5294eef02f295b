// Stand-in for Minecraft's Button (net.minecraft), written from this project's callers.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.network.chat.*;

public class Button extends AbstractButton {
	public static final int DEFAULT_WIDTH = 150;
	public static final int DEFAULT_HEIGHT = 20;
	public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
	protected final OnPress onPress;
	/**
	 * createNarration is dropped here; Minecraft's Button keeps it for narration.
	 */
	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}
	public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
	public void onPress() { onPress.onPress(this); }
	public interface OnPress { void onPress(Button button); }
	public interface CreateNarration { MutableComponent createNarrationMessage(Supplier<MutableComponent> message); }
	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x, y, width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT;
		public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
		public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
		public Builder size(int width, int height) { this.width = width; this.height = height; return this; }
		public Builder bounds(int x, int y, int width, int height) { return pos(x, y).size(width, height); }
		/**
		 * Always DEFAULT_NARRATION; Minecraft's builder uses the one given to its createNarration
		 * method.
		 */
		public Button build() { return new Button(x, y, width, height, message, onPress, DEFAULT_NARRATION); }
	}
}
