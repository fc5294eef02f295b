package com.lanvelor.emi_material_checklists.item.client;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.item.BinderContents;
import com.lanvelor.emi_material_checklists.item.ChecklistNetwork;
import com.lanvelor.emi_material_checklists.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client-only wiring: item-model predicates, the binder screen, the face decorator and input. */
public final class ChecklistItemsClient {

    private ChecklistItemsClient() {}

    /** Client registrations: the binder's model property, its screen and the face decorator. */
    @EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
    static final class Registration {
        private Registration() {}

        /** The "filled" property picks the binder's model by whether it holds any pages. */
        @SubscribeEvent
        static void onClientSetup(FMLClientSetupEvent event) {
            // Deferred with enqueueWork because client setup runs off the main thread and model
            // property registration is not safe there. The value is 1.0 with one or more pages,
            // else 0.0.
            event.enqueueWork(() -> ItemProperties.register(ModItems.CHECKLIST_BINDER.get(),
                    ResourceLocation.fromNamespaceAndPath(EmiMaterialChecklists.MODID, "filled"),
                    (stack, level, entity, seed) ->
                        BinderContents.count(stack) > 0 ? 1.0F : 0.0F));
        }

        @SubscribeEvent
        static void onRegisterScreens(RegisterMenuScreensEvent event) {
            event.register(ModItems.BINDER_MENU.get(), BinderScreen::new);
        }

        @SubscribeEvent
        static void onRegisterDecorations(RegisterItemDecorationsEvent event) {
            ChecklistDecorator decorator = new ChecklistDecorator();
            // One instance serves both items, since the decorator keeps no state.
            event.register(ModItems.MATERIAL_CHECKLIST.get(), decorator);
            event.register(ModItems.CHECKLIST_BINDER.get(), decorator);
        }
    }

    /** Carousel: shift + wheel over a held binder pages the active checklist. */
    @EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
    static final class Input {

        private Input() {}

        @SubscribeEvent
        static void onScroll(InputEvent.MouseScrollingEvent event) {
            Minecraft minecraft = Minecraft.getInstance();
            Player player = minecraft.player;
            // Only with no open screen and shift held.
            if (player == null || minecraft.screen != null
                || !Screen.hasShiftDown()
                || event.getScrollDeltaY() == 0) return;
            boolean main = BinderContents.isBinder(player.getMainHandItem());
            // The main hand takes precedence, so the main flag alone tells the server which hand
            // to cycle.
            boolean off = !main && BinderContents.isBinder(player.getOffhandItem());
            if (!main && !off) return;
            // Cancelled only once a binder is found, so plain shift-scrolling without one is
            // unaffected.
            event.setCanceled(true); // keep the wheel from also scrolling the hotbar
            PacketDistributor.sendToServer(
                new ChecklistNetwork.CycleBinder(main, event.getScrollDeltaY() < 0));
        }
    }
}
