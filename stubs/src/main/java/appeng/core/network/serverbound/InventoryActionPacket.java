// Stand-in for AE2's InventoryActionPacket (appeng.core.network.serverbound), written from this project's callers.
package appeng.core.network.serverbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import appeng.core.network.ServerboundPacket;
import appeng.helpers.InventoryAction;
import appeng.menu.me.items.PatternEncodingTermMenu;

/** Only SET_FILTER on an encoding-grid slot is stood in. */
public record InventoryActionPacket(InventoryAction action, int slot, ItemStack slotItem) implements ServerboundPacket {
    public static final Type<InventoryActionPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ae2", "inventory_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, InventoryActionPacket> STREAM_CODEC = StreamCodec.ofMember(
            (p, buf) -> {
                buf.writeEnum(p.action);
                buf.writeInt(p.slot);
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, p.slotItem);
            },
            buf -> new InventoryActionPacket(buf.readEnum(InventoryAction.class), buf.readInt(),
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buf)));

    @Override
    public Type<InventoryActionPacket> type() { return TYPE; }

    @Override
    public void handleOnServer(Player player) {
        if (action == InventoryAction.SET_FILTER && player.containerMenu instanceof PatternEncodingTermMenu menu) {
            menu.setFilter(slot, slotItem);
        }
    }
}
