// Stand-in for NeoForge's PacketDistributor (net.neoforged.neoforge.network), written from this project's callers.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Encodes with the registered stream codec, decodes, runs the handler for the server player, then syncs. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toServer(payload);
        for (CustomPacketPayload p : payloads) toServer(p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void toServer(T payload) {
        PayloadRegistrar.Entry<T> entry = (PayloadRegistrar.Entry<T>) PayloadRegistrar.entries().get(payload.type().id());
        if (entry == null)
            throw new IllegalStateException("No play-to-server payload registered for " + payload.type().id());
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) entry.codec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), Host.registryAccess());
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        Player player = Host.serverPlayer();
        // The handler runs here at once on the calling thread with a player-only context; NeoForge
        // sends the packet and the server handles it later.
        entry.handler().handle(decoded, () -> player);
        Host.sync();
    }
}
