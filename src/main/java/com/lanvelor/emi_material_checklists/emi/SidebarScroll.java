package com.lanvelor.emi_material_checklists.emi;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.checklist.ChecklistPages;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Mouse wheel over the checklist sidebar button cycles pages; the scroll event
 * is canceled so nothing else handles it.
 */
@EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
public final class SidebarScroll {

   private SidebarScroll() {
   }

   @SubscribeEvent
   static void onScroll(ScreenEvent.MouseScrolled.Pre event) {
      // Nothing to cycle without pages. A zero vertical delta is ignored.
      if (!ChecklistPages.any() || event.getScrollDeltaY() == 0) {
         return;
      }
      if (!ChecklistSidebar.overButton(event.getMouseX(), event.getMouseY())) {
         return;
      }
      // Canceled only over the button, so scrolling elsewhere still reaches the screen.
      event.setCanceled(true);
      // Wheel down (negative delta) steps one page forward, wheel up one back.
      ChecklistPages.cycle(event.getScrollDeltaY() < 0 ? 1 : -1);
   }
}
