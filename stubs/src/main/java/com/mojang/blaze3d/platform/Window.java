// Stand-in for Blaze3D's Window (com.mojang), written from this project's callers: the gui-scaled size only.
package com.mojang.blaze3d.platform;

public final class Window {
	/** Set by the host; 480 x 270 by default. */
	public int guiScaledWidth = 480, guiScaledHeight = 270;
	public int getGuiScaledWidth() { return guiScaledWidth; }
	public int getGuiScaledHeight() { return guiScaledHeight; }
}
