// Stand-in for AE2's InitNetwork (appeng.core.network), written from this project's callers.
package appeng.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import appeng.core.network.serverbound.ConfirmAutoCraftPacket;
import appeng.core.network.serverbound.GuiActionPacket;
import appeng.core.network.serverbound.InventoryActionPacket;
import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.core.network.serverbound.SwitchGuisPacket;
import appeng.menu.AEBaseMenu;

/**
 * Registers AE2's play-to-server payloads with NeoForge. Stand-in: runs once, from the first AE2
 * menu (AEBaseMenu's class init); handlers end by syncing the
 * open AE2 menu's fields to its client twin.
 */
public final class InitNetwork {
    private static boolean done;

    private InitNetwork() {}

    public static void ensureRegistered() { register(new RegisterPayloadHandlersEvent().registrar("ae2")); }

    private static synchronized void register(PayloadRegistrar r) {
        if (done || PayloadRegistrar.entries().containsKey(MEInteractionPacket.TYPE.id())) return;
        done = true;
        add(r, MEInteractionPacket.TYPE, MEInteractionPacket.STREAM_CODEC);
        add(r, SwitchGuisPacket.TYPE, SwitchGuisPacket.STREAM_CODEC);
        add(r, ConfirmAutoCraftPacket.TYPE, ConfirmAutoCraftPacket.STREAM_CODEC);
        add(r, InventoryActionPacket.TYPE, InventoryActionPacket.STREAM_CODEC);
        add(r, GuiActionPacket.TYPE, GuiActionPacket.STREAM_CODEC);
    }

    private static <T extends ServerboundPacket> void add(PayloadRegistrar r, CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        r.playToServer(type, codec, (packet, context) -> {
            packet.handleOnServer(context.player());
            if (context.player().containerMenu instanceof AEBaseMenu menu) menu.syncClient();
        });
    }
}
