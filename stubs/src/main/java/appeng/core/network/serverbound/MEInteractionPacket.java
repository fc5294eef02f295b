// Stand-in for AE2's MEInteractionPacket (appeng.core.network.serverbound), written from this project's callers.
package appeng.core.network.serverbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import appeng.core.network.ServerboundPacket;
import appeng.helpers.InventoryAction;
import appeng.menu.me.common.MEStorageMenu;

/** A click on a terminal entry (by serial), run by the server's open terminal. */
public record MEInteractionPacket(int windowId, long serial, InventoryAction action) implements ServerboundPacket {
    public static final Type<MEInteractionPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ae2", "me_interaction"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MEInteractionPacket> STREAM_CODEC = StreamCodec.ofMember(
            MEInteractionPacket::write,
            buf -> new MEInteractionPacket(buf.readInt(), buf.readVarLong(), buf.readEnum(InventoryAction.class)));

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeInt(windowId);
        buf.writeVarLong(serial);
        buf.writeEnum(action);
    }

    @Override
    public Type<MEInteractionPacket> type() { return TYPE; }

    @Override
    public void handleOnServer(Player player) {
        if (player.containerMenu instanceof MEStorageMenu menu && menu.containerId == windowId) {
            menu.handleInteraction(serial, action);
        }
    }
}
