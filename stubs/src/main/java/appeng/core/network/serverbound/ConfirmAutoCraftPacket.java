// Stand-in for AE2's ConfirmAutoCraftPacket (appeng.core.network.serverbound), written from this project's callers.
package appeng.core.network.serverbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import appeng.core.network.ServerboundPacket;
import appeng.menu.me.crafting.CraftAmountMenu;

public record ConfirmAutoCraftPacket(int amount, boolean craftMissingAmount, boolean autoStart) implements ServerboundPacket {
    public static final Type<ConfirmAutoCraftPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ae2", "confirm_auto_craft"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfirmAutoCraftPacket> STREAM_CODEC = StreamCodec.ofMember(
            (p, buf) -> {
                buf.writeInt(p.amount);
                buf.writeBoolean(p.craftMissingAmount);
                buf.writeBoolean(p.autoStart);
            },
            buf -> new ConfirmAutoCraftPacket(buf.readInt(), buf.readBoolean(), buf.readBoolean()));

    @Override
    public Type<ConfirmAutoCraftPacket> type() { return TYPE; }

    @Override
    public void handleOnServer(Player player) {
        if (player.containerMenu instanceof CraftAmountMenu menu) menu.confirm(amount, craftMissingAmount, autoStart);
    }
}
