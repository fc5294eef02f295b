// Stand-in for AE2's MEStorageMenu (appeng.menu.me.common), written from this project's callers.
package appeng.menu.me.common;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.PacketDistributor;

import appeng.api.networking.energy.IEnergySource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.storage.ILinkStatus;
import appeng.api.storage.ITerminalHost;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageHelper;
import appeng.client.gui.me.common.MEStorageScreen;
import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.helpers.InventoryAction;
import appeng.menu.AEBaseMenu;
import appeng.menu.me.crafting.CraftAmountMenu;
import appeng.standin.Network;

/** The ME terminal: network interactions by serial, the client repo, the player's inventory slots. */
public class MEStorageMenu extends AEBaseMenu {
    private final ITerminalHost host;
    protected final MEStorage storage;
    protected final IEnergySource energySource;
    @Nullable private IClientRepo clientRepo;

    public MEStorageMenu(@Nullable MenuType<?> menuType, int id, Inventory ip, ITerminalHost host) {
        this(menuType, id, ip, host, true);
    }

    protected MEStorageMenu(@Nullable MenuType<?> menuType, int id, Inventory ip, ITerminalHost host,
            boolean bindInventory) {
        super(menuType, id, ip, host);
        this.host = host;
        this.energySource = host instanceof IEnergySource e ? e : (amt, mode, mult) -> 0;
        this.storage = host.getInventory();
        if (bindInventory) createPlayerInventorySlots(ip);
    }

    @Override
    protected Screen createScreen() {
        return new MEStorageScreen<>(this, getPlayerInventory(), Component.translatable("gui.ae2.Terminal"));
    }

    public ITerminalHost getHost() { return host; }

    public ILinkStatus getLinkStatus() { return host.getLinkStatus(); }

    @Nullable
    public IClientRepo getClientRepo() { return clientRepo; }

    public void setClientRepo(@Nullable IClientRepo clientRepo) { this.clientRepo = clientRepo; }

    public final void handleInteraction(long serial, InventoryAction action) {
        if (isClientSide()) {
            PacketDistributor.sendToServer(new MEInteractionPacket(containerId, serial, action));
            return;
        }
        if (!getLinkStatus().connected()) return;
        // In this stub a serial becomes a key only through this project's Network host, so with
        // any other host every serial except -1 is dropped; AE2 instead looks the serial up in the
        // menu's own record of the entries it has sent to the client.
        AEKey key = serial == -1 || !(host instanceof Network n) ? null : n.keyOf(serial);
        if (serial != -1 && key == null) return;
        handleNetworkInteraction(getPlayer(), key, action);
    }

    /** Stand-in: AUTO_CRAFT, SHIFT_CLICK and PICKUP_SINGLE are handled. */
    protected void handleNetworkInteraction(Player player, @Nullable AEKey key, InventoryAction action) {
        if (action == InventoryAction.AUTO_CRAFT) {
            if (key != null) CraftAmountMenu.open(player, host, key, key.getAmountPerUnit());
            return;
        }
        if (!(key instanceof AEItemKey item)) return;
        switch (action) {
            case SHIFT_CLICK -> moveOneStackToPlayer(item);
            case PICKUP_SINGLE -> {
                var carried = getCarried();
                if (!carried.isEmpty() && (carried.getCount() >= carried.getMaxStackSize() || !item.matches(carried))) return;
                if (StorageHelper.poweredExtraction(energySource, storage, item, 1, getActionSource()) > 0) {
                    if (carried.isEmpty()) setCarried(item.toStack());
                    else carried.grow(1);
                }
            }
            default -> {}
        }
    }

    private boolean moveOneStackToPlayer(AEItemKey what) {
        var stack = what.toStack();
        if (storage.extract(what, what.getMaxStackSize(), appeng.api.config.Actionable.SIMULATE, getActionSource()) <= 0) return false;
        for (var slot : getQuickMoveDestinationSlots(stack)) {
            int room = getPlaceableAmount(slot, stack);
            if (room <= 0) continue;
            long got = StorageHelper.poweredExtraction(energySource, storage, what, room, getActionSource());
            if (got <= 0) return false;
            slot.setByPlayer(what.toStack(slot.getItem().getCount() + (int) got));
            return true;
        }
        return false;
    }
}
