// Stand-in for NeoForge's ClientPlayerNetworkEvent (net.neoforged.neoforge.client.event), written from this project's callers.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /**
     * The player is dropped here; NeoForge's event keeps it for getPlayer.
     */
    protected ClientPlayerNetworkEvent(Player player) { }

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(Player player) { super(player); }
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(Player player) { super(player); }
    }
}
