// Stand-in for NeoForge's IPayloadContext (net.neoforged.neoforge.network.handling), written from this project's callers.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
