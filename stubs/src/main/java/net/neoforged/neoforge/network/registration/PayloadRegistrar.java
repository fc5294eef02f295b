// Stand-in for NeoForge's PayloadRegistrar (net.neoforged.neoforge.network.registration), written from this project's callers.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Stand-in record of one registration. */
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
    }

    private static final Map<ResourceLocation, Entry<?>> ENTRIES = new LinkedHashMap<>();
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        // The version is only stored here; NeoForge compares it with the other side's during
        // connection negotiation.
        Entry<T> entry = new Entry<>(type, reader, handler, version);
        if (ENTRIES.putIfAbsent(entry.type().id(), entry) != null)
            throw new IllegalStateException("Payload " + entry.type().id() + " is already registered");
        return this;
    }

    /** Stand-in getter: every registered payload by id, in registration order. */
    public static Map<ResourceLocation, Entry<?>> entries() { return Collections.unmodifiableMap(ENTRIES); }
}
