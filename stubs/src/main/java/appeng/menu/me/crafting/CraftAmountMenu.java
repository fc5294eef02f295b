// Stand-in for AE2's CraftAmountMenu (appeng.menu.me.crafting), written from this project's callers.
package appeng.menu.me.crafting;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

import appeng.api.stacks.AEKey;
import appeng.api.storage.ITerminalHost;
import appeng.client.gui.me.crafting.CraftAmountScreen;
import appeng.core.network.serverbound.ConfirmAutoCraftPacket;
import appeng.menu.AEBaseMenu;
import appeng.menu.ISubMenu;

/** Asks how many to craft; confirm plans the job in a CraftConfirmMenu. */
public class CraftAmountMenu extends AEBaseMenu implements ISubMenu {
    private final ITerminalHost host;
    @Nullable private AEKey whatToCraft;
    private int initialAmount = -1;

    public CraftAmountMenu(int id, Inventory ip, ITerminalHost host) {
        // Passing a null menu type means getType() throws UnsupportedOperationException, as
        // vanilla does for any untyped menu, whereas AE2's CraftAmountMenu is built with its
        // registered menu type.
        super(null, id, ip, host);
        this.host = host;
    }

    public static void open(Player player, ITerminalHost host, AEKey whatToCraft, int initialAmount) {
        var menu = AEBaseMenu.open(player, (id, inv) -> new CraftAmountMenu(id, inv, host));
        menu.whatToCraft = whatToCraft;
        menu.initialAmount = Math.max(1, initialAmount);
        menu.syncClient();
    }

    @Override
    protected Screen createScreen() {
        return new CraftAmountScreen(this, getPlayerInventory(), Component.translatable("gui.ae2.SelectAmount"));
    }

    @Override
    protected void syncTo(AEBaseMenu client) {
        var c = (CraftAmountMenu) client;
        c.whatToCraft = whatToCraft;
        c.initialAmount = initialAmount;
    }

    /** -1 until the server told the client. */
    public int getInitialAmount() { return initialAmount; }

    public void confirm(int amount, boolean craftMissingAmount, boolean autoStart) {
        if (isClientSide()) {
            PacketDistributor.sendToServer(new ConfirmAutoCraftPacket(amount, craftMissingAmount, autoStart));
            return;
        }
        if (whatToCraft == null) return;
        if (craftMissingAmount) {
            var storage = host.getInventory();
            long have = storage == null ? 0 : storage.extract(whatToCraft, Integer.MAX_VALUE,
                    appeng.api.config.Actionable.SIMULATE, getActionSource());
            amount = (int) Math.max(0, amount - have);
            if (amount <= 0) {
                host.returnToMainMenu(getPlayer(), this);
                return;
            }
        }
        var what = whatToCraft;
        var confirm = AEBaseMenu.open(getPlayer(), (id, inv) -> new CraftConfirmMenu(id, inv, host));
        confirm.setAutoStart(autoStart);
        confirm.planJob(what, amount);
    }

    @Override
    public ITerminalHost getHost() { return host; }
}
