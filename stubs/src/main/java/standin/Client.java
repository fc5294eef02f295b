// Stand-in host part: the user's input on the client (item use, mouse click / scroll, ticks, frames, modifier keys).
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class Client {
    private Client() {}

    /** Right-click with the item in a hand: client then server (event, Item.use, result into the hand), then sync. */
    public static void useItem(InteractionHand hand) {
        use(Host.clientPlayer(), Host.clientLevel(), hand);
        use(Host.serverPlayer(), Host.serverLevel(), hand);
        Host.sync();
    }

    private static void use(Player player, Level level, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
    }

    /** The sneak key: both sides' players start or stop sneaking (isSecondaryUseActive). */
    public static void sneak(boolean down) {
        Host.clientPlayer().setShiftKeyDown(down);
        Host.serverPlayer().setShiftKeyDown(down);
    }

    /** A mouse click (press and release) at a gui position; button 0 left, 1 right, 2 middle. */
    public static boolean click(double x, double y, int button, boolean shift, boolean ctrl, boolean alt) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) return false;
        boolean[] held = keys(shift, ctrl, alt);
        try {
            boolean handled = false;
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button)).isCanceled()) {
                handled = screen.mouseClicked(x, y, button);
            }
            NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(screen, x, y, button, handled));
            Screen now = Minecraft.getInstance().screen;
            if (now != null) now.mouseReleased(x, y, button);
            return handled;
        } finally {
            keys(held[0], held[1], held[2]);
        }
    }

    public static boolean click(double x, double y, int button) { return click(x, y, button, false, false, false); }

    /** The mouse wheel at a position: the open screen gets it, else the game (hotbar) does. */
    public static boolean scroll(double x, double y, double deltaY, boolean shift, boolean ctrl, boolean alt) {
        Minecraft mc = Minecraft.getInstance();
        boolean[] held = keys(shift, ctrl, alt);
        try {
            Screen screen = mc.screen;
            if (screen != null) {
                if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, x, y, 0, deltaY)).isCanceled()) return true;
                return screen.mouseScrolled(x, y, 0, deltaY);
            }
            if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, deltaY, false, false, false, x, y)).isCanceled()) return true;
            if (deltaY != 0 && mc.player != null) { // the hotbar selection moves, and the server hears of it
                int slot = Math.floorMod(mc.player.getInventory().selected - (int) Math.signum(deltaY), 9);
                mc.player.getInventory().selected = slot;
                Host.serverPlayer().getInventory().selected = slot;
            }
            return false;
        } finally {
            keys(held[0], held[1], held[2]);
        }
    }

    /** One client tick (screen tick, ClientTickEvent.Post), then the server's menu check and sync. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (mc.screen != null) mc.screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        Host.sync();
    }

    public static void tick(int times) { for (int i = 0; i < times; i++) tick(); }

    /** Renders one frame of the open screen into a fresh GuiGraphics, with NeoForge's render events around it. */
    public static GuiGraphics render(int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = new GuiGraphics(mc);
        Screen screen = mc.screen;
        if (screen == null) return g;
        if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, g, mouseX, mouseY, 0f)).isCanceled()) {
            screen.render(g, mouseX, mouseY, 0f);
        }
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, g, mouseX, mouseY, 0f));
        return g;
    }

    /** Holds shift / ctrl / alt as Screen.hasShiftDown() etc. see them; returns the previous state. */
    public static boolean[] keys(boolean shift, boolean ctrl, boolean alt) {
        boolean[] old = {Keys.shift, Keys.ctrl, Keys.alt};
        Keys.shift = shift;
        Keys.ctrl = ctrl;
        Keys.alt = alt;
        return old;
    }
}
