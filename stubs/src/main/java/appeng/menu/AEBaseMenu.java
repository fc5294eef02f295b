// Stand-in for AE2's AEBaseMenu (appeng.menu), written from this project's callers.
package appeng.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import com.google.gson.Gson;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import appeng.api.networking.security.IActionSource;
import appeng.core.network.serverbound.GuiActionPacket;

/**
 * Base of AE2's menus: slot semantics, client actions (sent to the server menu as GuiActionPacket),
 * quick-move to the player. Stand-in part: {@link #open} creates the server menu and its client twin
 * at once (same id) and opens the twin's screen; {@link #syncClient} copies what AE2's GuiSync would.
 */
public abstract class AEBaseMenu extends AbstractContainerMenu {
    private static final Gson GSON = new Gson();

    static {
        appeng.core.network.InitNetwork.ensureRegistered();
    }
    private final Inventory playerInventory;
    private final Object host;
    private final Map<SlotSemantic, List<Slot>> semanticSlots = new HashMap<>();
    private final Map<String, Consumer<String>> clientActions = new HashMap<>();
    /** Server menu only: its twin on the client. */
    @Nullable protected AEBaseMenu clientMenu;

    protected AEBaseMenu(@Nullable MenuType<?> menuType, int id, Inventory playerInventory, Object host) {
        super(menuType, id);
        this.playerInventory = playerInventory;
        this.host = host;
    }

    /** Opens a menu made by factory for the server player and its twin for the client player. */
    public static <M extends AEBaseMenu> M open(Player player, BiFunction<Integer, Inventory, M> factory) {
        Player client = Minecraft.getInstance().player;
        int id = player.containerMenu == null ? 1 : player.containerMenu.containerId % 100 + 1;
        if (player.containerMenu != null && player.containerMenu != player.inventoryMenu) {
            player.containerMenu.removed(player);
        }
        M menu = factory.apply(id, player.getInventory());
        M twin = factory.apply(id, client.getInventory());
        menu.clientMenu = twin;
        player.containerMenu = menu;
        client.containerMenu = twin;
        menu.syncClient();
        Minecraft.getInstance().setScreen(twin.createScreen());
        standin.Host.sync(); // the slot contents reach the client as the menu opens
        return menu;
    }

    /** The screen AE2 registers for this menu (client twin only). */
    protected abstract Screen createScreen();

    /** Copies the synced fields of this server menu to its client twin. */
    public final void syncClient() {
        if (clientMenu != null) syncTo(clientMenu);
    }

    protected void syncTo(AEBaseMenu client) {}

    public Player getPlayer() { return playerInventory.player; }

    public Inventory getPlayerInventory() { return playerInventory; }

    public boolean isClientSide() { return getPlayer().level().isClientSide(); }

    public IActionSource getActionSource() { return IActionSource.ofPlayer(getPlayer()); }

    protected Slot addSlot(Slot slot, SlotSemantic semantic) {
        addSlot(slot);
        semanticSlots.computeIfAbsent(semantic, s -> new ArrayList<>()).add(slot);
        return slot;
    }

    public List<Slot> getSlots(SlotSemantic semantic) {
        return semanticSlots.getOrDefault(semantic, List.of());
    }

    protected void createPlayerInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18), SlotSemantics.PLAYER_INVENTORY);
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142), SlotSemantics.PLAYER_HOTBAR);
    }

    protected void registerClientAction(String name, Runnable action) {
        clientActions.put(name, json -> action.run());
    }

    protected <T> void registerClientAction(String name, Class<T> argType, Consumer<T> action) {
        clientActions.put(name, json -> action.accept(GSON.fromJson(json, argType)));
    }

    protected void sendClientAction(String action) {
        PacketDistributor.sendToServer(new GuiActionPacket(containerId, action, null));
    }

    protected void sendClientAction(String action, Object arg) {
        PacketDistributor.sendToServer(new GuiActionPacket(containerId, action, GSON.toJson(arg)));
    }

    public void receiveClientAction(String action, @Nullable String json) {
        var handler = clientActions.get(action);
        if (handler != null) handler.accept(json);
        syncClient();
    }

    /** Player slots a stack can go to: matching stacks with room first, then empty slots. */
    protected List<Slot> getQuickMoveDestinationSlots(ItemStack stack) {
        List<Slot> matching = new ArrayList<>(), empty = new ArrayList<>();
        for (var slot : slots) {
            if (slot.container != playerInventory || !slot.mayPlace(stack)) continue;
            if (slot.getItem().isEmpty()) empty.add(slot);
            else if (ItemStack.isSameItemSameComponents(slot.getItem(), stack)) matching.add(slot);
        }
        matching.addAll(empty);
        return matching;
    }

    protected int getPlaceableAmount(Slot slot, ItemStack stack) {
        var held = slot.getItem();
        if (!held.isEmpty() && !ItemStack.isSameItemSameComponents(held, stack)) return 0;
        return Math.max(0, slot.getMaxStackSize(stack) - held.getCount());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot from = slots.get(index);
        if (!from.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = from.getItem().copy();
        if (from.container == playerInventory) {
            from.set(stack);
            return ItemStack.EMPTY;
        }
        for (var slot : getQuickMoveDestinationSlots(stack)) {
            int n = Math.min(stack.getCount(), getPlaceableAmount(slot, stack));
            if (n <= 0) continue;
            slot.set(stack.copyWithCount(slot.getItem().getCount() + n));
            stack.shrink(n);
            if (stack.isEmpty()) break;
        }
        from.set(stack);
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) { return true; }
}
