// Stand-in for AE2's MEStorageScreen (appeng.client.gui.me.common), written from this project's callers.
package appeng.client.gui.me.common;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import appeng.menu.me.common.MEStorageMenu;
import appeng.standin.Network;

/** The terminal screen; creating it gives its menu the client repo (the stand-in's live view of the network). */
public class MEStorageScreen<C extends MEStorageMenu> extends net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<C> {
    public MEStorageScreen(C menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        if (menu.getHost() instanceof Network network) menu.setClientRepo(network.clientRepo());
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}
}
