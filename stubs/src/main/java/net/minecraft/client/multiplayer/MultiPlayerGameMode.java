// Stand-in for Minecraft's MultiPlayerGameMode (net.minecraft), written from this project's callers:
// menu clicks run on the client menu and on the server player's menu, then standin.Host.sync().
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import org.slf4j.LoggerFactory;
import standin.Host;

public class MultiPlayerGameMode {
	public void handleInventoryButtonClick(int containerId, int buttonId) {
		Player server = Host.serverPlayer();
		AbstractContainerMenu menu = server.containerMenu;
		if (menu.containerId == containerId && menu.stillValid(server) && menu.clickMenuButton(server, buttonId)) menu.broadcastChanges();
		Host.sync();
	}
	public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
		AbstractContainerMenu menu = player.containerMenu;
		if (containerId != menu.containerId) {
			LoggerFactory.getLogger(MultiPlayerGameMode.class).warn("Ignoring click in mismatching container. Click in {}, player has {}.", containerId, menu.containerId);
			return;
		}
		menu.clicked(slotId, button, clickType, player);
		// Here the server menu handles the click within this same call, whereas Minecraft sends a
		// packet that the server handles later.
		Player server = Host.serverPlayer();
		AbstractContainerMenu serverMenu = server.containerMenu;
		if (serverMenu.containerId == containerId && serverMenu.stillValid(server)) {
			serverMenu.clicked(slotId, button, clickType, server);
			serverMenu.broadcastChanges();
		}
		Host.sync();
	}
}
