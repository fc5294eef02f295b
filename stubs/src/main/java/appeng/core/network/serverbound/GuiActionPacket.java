// Stand-in for AE2's GuiActionPacket (appeng.core.network.serverbound), written from this project's callers.
package appeng.core.network.serverbound;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import appeng.core.network.ServerboundPacket;
import appeng.menu.AEBaseMenu;

/** A named client action of an AE2 menu (e.g. setMode, encode, startJob) with a JSON argument. */
public record GuiActionPacket(int containerId, String action, @Nullable String jsonPayload) implements ServerboundPacket {
    public static final Type<GuiActionPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ae2", "gui_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, GuiActionPacket> STREAM_CODEC = StreamCodec.ofMember(
            (p, buf) -> {
                buf.writeInt(p.containerId);
                buf.writeUtf(p.action);
                buf.writeBoolean(p.jsonPayload != null);
                if (p.jsonPayload != null) buf.writeUtf(p.jsonPayload);
            },
            buf -> new GuiActionPacket(buf.readInt(), buf.readUtf(), buf.readBoolean() ? buf.readUtf() : null));

    @Override
    public Type<GuiActionPacket> type() { return TYPE; }

    @Override
    public void handleOnServer(Player player) {
        if (player.containerMenu instanceof AEBaseMenu menu && menu.containerId == containerId) {
            menu.receiveClientAction(action, jsonPayload);
        }
    }
}
