// Stand-in for Minecraft's Minecraft (net.minecraft), written from this project's callers: the client singleton.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
	public static final boolean ON_OSX = false;
	private static Minecraft instance;
	@Nullable public Player player;
	/** The client level (a ClientLevel in the game; any client-side Level here). */
	@Nullable public Level level;
	@Nullable public Screen screen;
	public final Font font = new Font();
	public MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
	private final SoundManager soundManager = new SoundManager();
	private final Window window = new Window();
	public static synchronized Minecraft getInstance() { if (instance == null) instance = new Minecraft(); return instance; }
	/** Posts ScreenEvent.Opening (cancellable, may swap the screen), removes the old screen, then inits the new one. */
	public void setScreen(@Nullable Screen newScreen) {
		Screen old = screen;
		if (newScreen != null) {
			ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(old, newScreen));
			if (event.isCanceled()) return;
			newScreen = event.getNewScreen();
		}
		if (old != null && newScreen != old) old.removed();
		screen = newScreen;
		if (newScreen != null) {
			newScreen.added();
			newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
		}
	}
	public SoundManager getSoundManager() { return soundManager; }
	public Window getWindow() { return window; }
}
