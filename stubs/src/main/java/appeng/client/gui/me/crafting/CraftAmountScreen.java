// Stand-in for AE2's CraftAmountScreen (appeng.client.gui.me.crafting), written from this project's callers.
package appeng.client.gui.me.crafting;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import appeng.client.gui.widgets.NumberEntryWidget;
import appeng.menu.me.crafting.CraftAmountMenu;

/**
 * Asks how many to craft. The amount field takes the menu's initial amount before the first frame
 * unless something set amountInitialized first; the Next button (private confirm(), as in AE2)
 * confirms with autoStart when shift is held.
 */
public class CraftAmountScreen extends net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<CraftAmountMenu> {
    private final NumberEntryWidget amountToCraft = new NumberEntryWidget();
    private boolean amountInitialized;

    public CraftAmountScreen(CraftAmountMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    private void updateBeforeRender() {
        if (!amountInitialized && menu.getInitialAmount() != -1) {
            amountToCraft.setLongValue(menu.getInitialAmount());
            amountInitialized = true;
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        updateBeforeRender();
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private void confirm() {
        updateBeforeRender();
        int amount = amountToCraft.getIntValue().orElse(0);
        if (amount > 0) menu.confirm(amount, false, Screen.hasShiftDown());
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}
}
