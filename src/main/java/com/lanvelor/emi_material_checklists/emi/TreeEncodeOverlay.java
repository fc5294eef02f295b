/*
 * Draws the "Add to checklist" and "Update checklist" buttons on EMI's crafting-tree screen and
 * handles clicks on them. Both rectangles are worked out in tree coordinates from the node height
 * read through the shared TREE accessor: the checklist button sits left of the centered total-cost
 * label, and the update button sits left of the checklist button. Rendering pushes the pose,
 * replays the screen's transform, draws a throwaway vanilla Button and pops, while hover and click
 * tests instead map the mouse into the tree frame with treeX and treeY. Tooltip lines from every
 * button are gathered into one list and drawn once, afterwards, in screen space.
 * TreeChecklist.state() decides whether each button appears and whether it is active.
 */
package com.lanvelor.emi_material_checklists.emi;

import com.mojang.blaze3d.vertex.PoseStack;
import com.lanvelor.emi_material_checklists.Ae2;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.checklist.TreeChecklist;
import com.lanvelor.emi_material_checklists.item.ChecklistData;

import dev.emi.emi.bom.BoM;
import dev.emi.emi.screen.BoMScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The buttons on EMI's crafting-tree view: "Add to checklist" to compile the
 * tree into a checklist, and "Update checklist" to replace an existing one.
 *
 * The buttons are placed in the tree's own frame, so drawing re-applies the
 * tree transform and clicks are mapped back into that frame before hit testing.
 * When AE2 is loaded, rendering, clicks and ticks are also passed on to
 * {@link Ae2TreeTools}.
 */
@EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
public final class TreeEncodeOverlay {

   static final int HEIGHT = 20;
   static final int Y = 6;
   static final int GAP = 4;
   /**
    * Added to the label's text width to give each button's width.
    */
   private static final int LABEL_PADDING = 12;

   static final Component TOTAL_COST = Component.translatable("emi.total_cost");

   /**
    * Static, so its failed flag holds across every tree screen while this class is loaded.
    */
   static final EmiTreeAccess TREE = new EmiTreeAccess();

   /** A button's footprint in the tree's frame. */
   record Rect(int x, int y, int width, int height) {
      boolean contains(double mouseX, double mouseY) {
         // The right and bottom edges are excluded: with x 10 and width 20, mouseX 29.9 is inside
         // and 30 is outside.
         return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
      }
   }

   private TreeEncodeOverlay() {
   }

   @SubscribeEvent
   static void onClientTick(ClientTickEvent.Post event) {
      if (Ae2.loaded()) {
         Ae2TreeTools.tick();
      }
   }

   /**
    * LOWEST priority runs this after other Render.Post listeners, so the buttons are drawn over
    * what they draw.
    */
   @SubscribeEvent(priority = EventPriority.LOWEST)
   static void onRender(ScreenEvent.Render.Post event) {
      if (!(event.getScreen() instanceof BoMScreen screen)) {
         return;
      }
      GuiGraphics graphics = event.getGuiGraphics();
      int mouseX = event.getMouseX();
      int mouseY = event.getMouseY();
      float partialTick = event.getPartialTick();
      // Shared by the button renderers and the AE2 tools so that only one tooltip is drawn.
      List<Component> tooltip = new ArrayList<>();
      renderChecklistButton(screen, graphics, mouseX, mouseY, partialTick, tooltip);
      renderUpdateButton(screen, graphics, mouseX, mouseY, partialTick, tooltip);
      if (Ae2.loaded()) {
         Ae2TreeTools.draw(screen, graphics, mouseX, mouseY, partialTick, tooltip);
      }
      if (!tooltip.isEmpty()) {
         // drawn in screen space, after the tree transform has been popped
         graphics.renderComponentTooltip(Minecraft.getInstance().font, tooltip, mouseX, mouseY);
      }
   }

   /**
    * HIGHEST priority runs the hit test before other listeners of the event.
    */
   @SubscribeEvent(priority = EventPriority.HIGHEST)
   static void onClick(ScreenEvent.MouseButtonPressed.Pre event) {
      if (!(event.getScreen() instanceof BoMScreen screen)) {
         return;
      }
      // Only the left button (0) can press these buttons; other buttons go straight to the AE2
      // tools.
      if (event.getButton() == 0) {
         Rect checklist = checklistButton(screen);
         // The two rectangles never overlap, because the update button ends GAP pixels before the
         // checklist button starts.
         if (checklist != null && checklist.contains(treeX(screen, event.getMouseX()), treeY(screen, event.getMouseY()))) {
            event.setCanceled(true); // the screen itself doesn't handle this click
            sendToChecklist();
            return;
         }
         Rect update = updateButton(screen);
         if (update != null && update.contains(treeX(screen, event.getMouseX()), treeY(screen, event.getMouseY()))) {
            event.setCanceled(true);
            click();
            TreeChecklist.update();
            return;
         }
      }
      // Reached only when neither button took the click.
      if (Ae2.loaded()) {
         Ae2TreeTools.onClick(screen, event);
      }
   }

   private static void renderChecklistButton(BoMScreen screen, GuiGraphics graphics, int screenMouseX, int screenMouseY,
                                             float partialTick, List<Component> tooltip) {
      Rect rect = checklistButton(screen);
      if (rect == null) {
         return;
      }
      double mouseX = treeX(screen, screenMouseX);
      double mouseY = treeY(screen, screenMouseY);
      // Without paper the button is drawn inactive and its tooltip shows the red no-paper error.
      boolean hasPaper = TreeChecklist.state().paper();
      PoseStack pose = graphics.pose();
      pose.pushPose();
      applyTreeTransform(screen, pose);
      // The button is drawn in the tree frame, so it gets the truncated tree-frame mouse for its
      // own hover highlight.
      render(graphics, rect, Component.translatable(key("button.checklist")), hasPaper,
         (int) mouseX, (int) mouseY, partialTick);
      pose.popPose();

      // The hover test uses the untruncated double coordinates.
      if (rect.contains(mouseX, mouseY)) {
         tooltip.add(Component.translatable(key("button.checklist.tooltip")));
         tooltip.add(hasPaper
            ? Component.translatable(key("button.checklist.tooltip.paper")).withStyle(ChatFormatting.GRAY)
            : Component.translatable(key("checklist.error.no_paper")).withStyle(ChatFormatting.RED));
      }
   }

   private static void renderUpdateButton(BoMScreen screen, GuiGraphics graphics, int screenMouseX, int screenMouseY,
                                          float partialTick, List<Component> tooltip) {
      Rect rect = updateButton(screen);
      if (rect == null) {
         return;
      }
      double mouseX = treeX(screen, screenMouseX);
      double mouseY = treeY(screen, screenMouseY);
      PoseStack pose = graphics.pose();
      pose.pushPose();
      applyTreeTransform(screen, pose);
      render(graphics, rect, updateLabel(), true, (int) mouseX, (int) mouseY, partialTick);
      pose.popPose();

      if (rect.contains(mouseX, mouseY)) {
         // Builds the "amount x name" text from the checklist being replaced; an amount of 3 with
         // a target named Piston gives "3x Piston".
         ChecklistData old = TreeChecklist.state().update().old();
         tooltip.add(Component.translatable(key("button.checklist_update.tooltip")));
         tooltip.add(Component.translatable(key("button.checklist_update.tooltip.replaces"),
            old.amount() + "x " + old.target().getHoverName().getString()).withStyle(ChatFormatting.GRAY));
         tooltip.add(Component.translatable(key("button.checklist_update.tooltip.free")).withStyle(ChatFormatting.GRAY));
      }
   }

   @Nullable
   private static Rect checklistButton(BoMScreen screen) {
      return TreeChecklist.state().offered() ? checklistAnchor(screen) : null;
   }

   /**
    * The checklist button's place: left of EMI's centered "Total cost" label,
    * on the cost row at {@code nodeHeight * 40 - 16}. Null without a tree or
    * when the node height can't be read.
    */
   @Nullable
   static Rect checklistAnchor(BoMScreen screen) {
      if (BoM.tree == null) {
         return null;
      }
      int rows = TREE.nodeHeight(screen);
      if (rows < 0) {
         return null;
      }
      // Example: node height 3 gives y 104 and a rect from 99 to 118, because top is y - 5 and
      // HEIGHT is 20.
      int y = rows * 40 - 16;
      int labelWidth = Minecraft.getInstance().font.width(TOTAL_COST);
      int width = labelWidth(Component.translatable(key("button.checklist")));
      // Example: a label 50 wide, GAP 4 and a button 60 wide give x = -25 - 4 - 60 = -89, so the
      // right edge at -29 is 4 pixels left of the label's left edge at -25.
      return new Rect(-labelWidth / 2 - GAP - width, y - 5, width, HEIGHT);
   }

   @Nullable
   private static Rect updateButton(BoMScreen screen) {
      if (!TreeChecklist.state().updatable()) {
         return null;
      }
      Rect create = checklistAnchor(screen);
      if (create == null) {
         return null;
      }
      // left of the checklist button, on the same row
      int width = labelWidth(updateLabel());
      // Continuing the example: an update label 70 wide puts x at -89 - 4 - 70 = -163.
      return new Rect(create.x() - GAP - width, create.y(), width, HEIGHT);
   }

   private static Component updateLabel() {
      return Component.translatable(key("button.checklist_update"));
   }

   private static int labelWidth(Component label) {
      return Minecraft.getInstance().font.width(label) + LABEL_PADDING;
   }

   private static void sendToChecklist() {
      // Without paper the click plays no sound and does nothing, although onClick has already
      // canceled the event.
      if (!TreeChecklist.state().paper()) {
         return;
      }
      click();
      // A false result from create() is reported as the red "empty" error.
      if (!TreeChecklist.create()) {
         message(Component.translatable(key("checklist.error.empty")), true);
      }
   }

   /** Reproduce {@link BoMScreen}'s tree transform on a fresh pose stack. */
   static void applyTreeTransform(BoMScreen screen, PoseStack pose) {
      // The order matters: center first, then scale, then offset, so the offset is multiplied by
      // the scale.
      pose.translate(screen.width / 2f, screen.height / 2f, 0);
      float scale = screen.getScale();
      pose.scale(scale, scale, 1);
      pose.translate((float) TREE.offX(screen), (float) TREE.offY(screen), 0);
   }

   /** Inverse of {@link #applyTreeTransform}, for hit detection. */
   static double treeX(BoMScreen screen, double mouseX) {
      // Example: width 400, scale 2, offX 10 and mouseX 260 give (260 - 200) / 2 - 10 = 20, and
      // applying the transform maps 20 back to 260.
      return (mouseX - screen.width / 2) / screen.getScale() - TREE.offX(screen);
   }

   static double treeY(BoMScreen screen, double mouseY) {
      return (mouseY - screen.height / 2) / screen.getScale() - TREE.offY(screen);
   }

   static void render(GuiGraphics graphics, Rect rect, Component label, boolean active, int mouseX, int mouseY, float partialTick) {
      // A new Button is built each frame with a no-op handler and serves only for drawing; clicks
      // are handled in onClick.
      Button button = Button.builder(label, b -> {})
         .bounds(rect.x(), rect.y(), rect.width(), rect.height())
         .build();
      button.active = active;
      button.render(graphics, mouseX, mouseY, partialTick);
   }

   static void click() {
      Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1));
   }

   /** @param error shows the text in red; otherwise it is sent unstyled. */
   static void message(Component text, boolean error) {
      Minecraft minecraft = Minecraft.getInstance();
      if (minecraft.player != null) {
         // The red style goes on a copy, and false sends the message to chat rather than the
         // action bar.
         minecraft.player.displayClientMessage(error ? text.copy().withStyle(ChatFormatting.RED) : text, false);
      }
   }

   /**
    * Prefixes the add-on's namespace onto every translation key used here.
    */
   static String key(String suffix) {
      return "emi_material_checklists." + suffix;
   }
}
