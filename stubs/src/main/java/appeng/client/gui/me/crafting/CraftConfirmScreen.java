// Stand-in for AE2's CraftConfirmScreen (appeng.client.gui.me.crafting), written from this project's callers.
package appeng.client.gui.me.crafting;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import appeng.menu.me.crafting.CraftConfirmMenu;

/** Shows the plan; its Start and Cancel buttons are the menu's startJob() and goBack(). */
public class CraftConfirmScreen extends net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<CraftConfirmMenu> {
    public CraftConfirmScreen(CraftConfirmMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}
}
