// Stand-in for AE2's SwitchGuisPacket (appeng.core.network.serverbound), written from this project's callers.
package appeng.core.network.serverbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import appeng.core.network.ServerboundPacket;
import appeng.menu.ISubMenu;

/** Leaves a sub menu (craft amount, craft confirm) for its host's main menu; sub-menu opening isn't stood in. */
public final class SwitchGuisPacket implements ServerboundPacket {
    public static final Type<SwitchGuisPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ae2", "switch_guis"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SwitchGuisPacket> STREAM_CODEC = StreamCodec.ofMember(
            (packet, buf) -> buf.writeBoolean(false), buf -> {
                buf.readBoolean();
                return new SwitchGuisPacket();
            });

    private SwitchGuisPacket() {}

    public static SwitchGuisPacket returnToParentMenu() { return new SwitchGuisPacket(); }

    @Override
    public Type<SwitchGuisPacket> type() { return TYPE; }

    @Override
    public void handleOnServer(Player player) {
        if (player.containerMenu instanceof ISubMenu subMenu) subMenu.getHost().returnToMainMenu(player, subMenu);
    }
}
