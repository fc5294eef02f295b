package com.lanvelor.emi_material_checklists.emi;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.item.BinderContents;

import dev.emi.emi.config.EmiConfig;
import dev.emi.emi.config.SidebarPages;
import dev.emi.emi.config.SidebarSubpanels;
import dev.emi.emi.config.SidebarType;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * When a binder or checklist is used and the checklist sidebar type appears in
 * none of EMI's sidebar pages or subpanels, prints setup instructions to chat,
 * at most once every {@link #REPEAT_MILLIS}.
 *
 * <p>Nothing here edits the user's config.</p>
 */
@EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
final class SidebarSetupCheck {

   private static final long REPEAT_MILLIS = 5000;
   /**
    * Starts at 0, so the first qualifying use always prints. It is static, so the window is shared
    * by every binder and checklist.
    */
   private static long shownAt;

   private SidebarSetupCheck() {
   }

   @SubscribeEvent
   static void onUse(PlayerInteractEvent.RightClickItem event) {
      Minecraft minecraft = Minecraft.getInstance();
      // RightClickItem fires on both logical sides; this keeps one print per use.
      if (!event.getLevel().isClientSide() || event.getEntity() != minecraft.player) {
         return; // only the local player's client-side use
      }
      ItemStack held = event.getItemStack();
      if (!BinderContents.isBinder(held) && !BinderContents.isChecklist(held)) {
         return;
      }
      long now = System.currentTimeMillis();
      // Short-circuit: the config scan only runs once the repeat window has passed.
      if (now - shownAt < REPEAT_MILLIS || configured()) {
         return;
      }
      // Stamped only when instructions are printed, so a configured sidebar never starts the
      // window.
      shownAt = now;
      minecraft.player.displayClientMessage(line("setup.missing").copy().withStyle(ChatFormatting.YELLOW), false);
      minecraft.player.displayClientMessage(line("setup.intro"), false);
      // Step keys setup.step1 to setup.step4; a new step needs this bound raised.
      for (int i = 1; i <= 4; i++) {
         minecraft.player.displayClientMessage(line("setup.step" + i), false);
      }
   }

   private static Component line(String key) {
      return Component.translatable("emi_material_checklists." + key);
   }

   /** False only when {@link EmiConfig} was read and the sidebar type is absent from every side;
    * an unknown type or an unreadable config counts as configured. */
   private static boolean configured() {
      SidebarType type = ChecklistSidebar.type();
      if (type == null) {
         // An unresolved type counts as configured, so the player is not prompted.
         return true;
      }
      try {
         return has(EmiConfig.leftSidebarPages, EmiConfig.leftSidebarSubpanels, type)
               || has(EmiConfig.rightSidebarPages, EmiConfig.rightSidebarSubpanels, type)
               || has(EmiConfig.topSidebarPages, EmiConfig.topSidebarSubpanels, type)
               || has(EmiConfig.bottomSidebarPages, EmiConfig.bottomSidebarSubpanels, type);
      } catch (RuntimeException | LinkageError e) {
         EmiMaterialChecklists.LOGGER.debug("Cannot read EMI's sidebar settings", e);
         return true;
      }
   }

   /** Whether the type appears in either the pages or the subpanels of one sidebar. */
   private static boolean has(SidebarPages pages, SidebarSubpanels subpanels, SidebarType type) {
      // Compared by identity against the enum constant.
      return pages.pages.stream().anyMatch(p -> p.type == type)
            || subpanels.subpanels.stream().anyMatch(p -> p.type == type);
   }
}
