/*
 * Client-side event hooks that drive quest refresh and AE2 status each tick, reset quest state on
 * login and logout, and mark it dirty when the local player joins a level or a screen opens. Every
 * handler except onScreenInit returns early unless FTB Quests is loaded.
 */
package com.lanvelor.emi_material_checklists.quests;

import com.lanvelor.emi_material_checklists.FtbQuests;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
public final class QuestEvents {
    private QuestEvents() {}

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // QuestRefresh ticks before AE2, so AE2's status pass reads slot lists already updated
        // this tick.
        if (!FtbQuests.loaded() || Minecraft.getInstance().player == null) return;

        QuestRefresh.tick();
        QuestAe2Link.tick();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        if (!FtbQuests.loaded()) return;
        QuestRefresh.reset();
    }

    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        if (!FtbQuests.loaded()) return;
        QuestRefresh.reset();
    }

    @SubscribeEvent
    public static void onDimensionChange(EntityJoinLevelEvent event) {
        if (!FtbQuests.loaded()) return;
        // The event fires for every entity on both sides, so only the local player joining a
        // client level counts.
        if (event.getLevel().isClientSide() && event.getEntity() == Minecraft.getInstance().player) {
            QuestRefresh.markDirty();
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // No FTB Quests check; the AE2 link does its own loaded check, and only AE2's craft amount
        // screen is pre-filled.
        QuestAe2Link.onScreenInit(event.getScreen());
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (!FtbQuests.loaded()) return;
        QuestRefresh.markDirty();
    }
}
