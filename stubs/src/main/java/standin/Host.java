// Stand-in host part: the integrated single-player world (server and client level and player, menu sync, messages).
package standin;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public final class Host {
    /** Optional mods a run can switch on. */
    public static final List<String> OPTIONAL_MODS = List.of("ae2", "ftbquests", "buildinggadgets2", "minecolonies", "create");

    public record Message(String text, boolean actionBar) {}

    private static Host current;
    private static final List<Message> MESSAGES = new ArrayList<>();
    public final Level serverLevel = new Level(false), clientLevel = new Level(true);
    public final Player serverPlayer, clientPlayer;
    private int containerCounter;

    private Host(boolean creative) {
        serverPlayer = new Player(serverLevel);
        clientPlayer = new Player(clientLevel);
        serverPlayer.setCreative(creative);
        clientPlayer.setCreative(creative);
    }

    /** A fresh world with a creative or survival player; mods lists which optional mods are present. */
    public static Host start(boolean creative, String... mods) {
        try {
            ModLoader.load(); // once; already done when the Launcher booted this loader
        } catch (Exception e) {
            throw new IllegalStateException("mod loading failed", e);
        }
        for (String id : OPTIONAL_MODS) ModLoader.setPresent(id, List.of(mods).contains(id));
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) mc.setScreen(null);
        current = new Host(creative);
        mc.player = current.clientPlayer;
        mc.level = current.clientLevel;
        mc.getSoundManager().clear();
        MESSAGES.clear();
        // joining the world: the client logs in and its player enters the client level
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(current.clientPlayer));
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(current.clientPlayer, current.clientLevel));
        return current;
    }

    public static Host current() {
        if (current == null) throw new IllegalStateException("Host.start(...) first");
        return current;
    }

    public static Player serverPlayer() { return current().serverPlayer; }
    public static Player clientPlayer() { return current().clientPlayer; }
    public static Level serverLevel() { return current().serverLevel; }
    public static Level clientLevel() { return current().clientLevel; }
    public static RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /** Chat and action-bar messages either player was shown (Player.displayClientMessage appends here). */
    public static List<Message> messages() { return MESSAGES; }

    public static void message(Component text, boolean actionBar) { MESSAGES.add(new Message(text.getString(), actionBar)); }

    /** What slot sync gives the client after a server action; closes a menu the server no longer finds valid. */
    public static void sync() {
        if (current == null) return;
        Player s = current.serverPlayer, c = current.clientPlayer;
        if (s.containerMenu != s.inventoryMenu && !s.containerMenu.stillValid(s)) closeMenu();
        Inventory si = s.getInventory(), ci = c.getInventory();
        for (int i = 0; i < si.getContainerSize(); i++) ci.setItem(i, si.getItem(i).copy());
        ci.selected = si.selected;
        AbstractContainerMenu sm = s.containerMenu, cm = c.containerMenu;
        if (sm.containerId == cm.containerId) {
            for (int i = 0; i < sm.slots.size() && i < cm.slots.size(); i++) cm.getSlot(i).set(sm.getSlot(i).getItem().copy());
            for (int i = 0; i < sm.dataSlotCount(); i++) cm.setData(i, sm.dataSlot(i).get());
        }
        cm.setCarried(sm.getCarried().copy());
    }

    /** NeoForge's openMenu with extra data: server menu, buffer, client menu from the registered factory, screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static OptionalInt openMenu(Player player, MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extra) {
        Host h = current();
        if (player.level().isClientSide()) return OptionalInt.empty();
        if (h.serverPlayer.containerMenu != h.serverPlayer.inventoryMenu) closeMenu();
        int id = h.containerCounter = h.containerCounter % 100 + 1;
        AbstractContainerMenu server = provider.createMenu(id, h.serverPlayer.getInventory(), h.serverPlayer);
        if (server == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        extra.accept(buf);
        h.serverPlayer.containerMenu = server;
        MenuType<?> type = server.getType();
        AbstractContainerMenu client = type.create(id, h.clientPlayer.getInventory(), buf);
        h.clientPlayer.containerMenu = client;
        MenuScreens.ScreenConstructor ctor = ModLoader.screens().get(type);
        if (ctor != null) Minecraft.getInstance().setScreen(ctor.create(client, h.clientPlayer.getInventory(), provider.getDisplayName()));
        sync();
        return OptionalInt.of(id);
    }

    /** Closes the open menu on both sides (server closeContainer, client screen closed). */
    public static void closeMenu() {
        Host h = current();
        for (Player p : List.of(h.serverPlayer, h.clientPlayer)) {
            if (p.containerMenu != p.inventoryMenu) p.containerMenu.removed(p);
            p.containerMenu = p.inventoryMenu;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) mc.setScreen(null);
    }
}
