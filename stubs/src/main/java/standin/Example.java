// Stand-in host part: a short example run (right-click a checklist binder and print what the player sees).
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public final class Example {
    public static void main(String[] args) {
        Host.start(false);
        ItemStack binder = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("emi_material_checklists:checklist_binder")));
        Host.serverPlayer().getInventory().setItem(0, binder);
        Host.sync();
        Client.useItem(InteractionHand.MAIN_HAND);
        Minecraft mc = Minecraft.getInstance();
        System.out.println("held: " + Host.clientPlayer().getMainHandItem().getHoverName().getString());
        System.out.println("screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getName() + " \"" + mc.screen.getTitle().getString() + "\""));
        System.out.println("menu slots: " + Host.clientPlayer().containerMenu.slots.size());
        Host.messages().forEach(m -> System.out.println((m.actionBar() ? "action bar: " : "chat: ") + m.text()));
        Client.render(0, 0);
        System.out.println("ok");
    }
}
