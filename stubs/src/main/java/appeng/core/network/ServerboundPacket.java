// Stand-in for AE2's ServerboundPacket (appeng.core.network), written from this project's callers.
package appeng.core.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface ServerboundPacket extends CustomPacketPayload {
    void handleOnServer(Player player);
}
