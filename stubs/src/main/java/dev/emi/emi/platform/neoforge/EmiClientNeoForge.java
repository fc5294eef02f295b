// Stand-in for EMI's NeoForge client hooks (dev.emi.emi.platform.neoforge): sidebars drawn and clicked through screen events.
package dev.emi.emi.platform.neoforge;

import dev.emi.emi.config.EmiConfig;
import dev.emi.emi.screen.EmiScreenManager;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ScreenEvent;

/** The host calls init(NeoForge.EVENT_BUS) once when EMI is present. Mod listeners at NORMAL or above run first. */
public class EmiClientNeoForge {
	public static void init(IEventBus bus) {
		EmiConfig.loadConfig();
		bus.addListener(EventPriority.HIGH, false, ScreenEvent.Render.Post.class,
				e -> EmiScreenManager.render(e.getGuiGraphics(), e.getMouseX(), e.getMouseY(), e.getPartialTick()));
		bus.addListener(EventPriority.LOW, false, ScreenEvent.MouseButtonPressed.Pre.class, e -> {
			if (EmiScreenManager.mouseClicked(e.getMouseX(), e.getMouseY(), e.getButton())) e.setCanceled(true);
		});
		bus.addListener(EventPriority.LOW, false, ScreenEvent.MouseScrolled.Pre.class, e -> {
			if (EmiScreenManager.mouseScrolled(e.getMouseX(), e.getMouseY(), e.getScrollDeltaY())) e.setCanceled(true);
		});
	}
}
