/*
 * Routes sidebar clicks and screen events to the checklist pages. Each mouse press goes to
 * craftFromChecklist, which tries FTB Quests pin clicks first, then ctrl+middle erase, then ctrl
 * or shift with a left click to craft or pull through AE2; a true result cancels the event so EMI
 * never sees it. Client ticks drive ChecklistPages' throttled refresh. Each screen init refreshes
 * the pages and, with AE2 loaded, lets CraftRequest prefill the screen. hovered ties a click to a
 * row only by identity with the current page's rows.
 */
package com.lanvelor.emi_material_checklists.checklist;

import com.lanvelor.emi_material_checklists.Ae2;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.FtbQuests;
import com.lanvelor.emi_material_checklists.quests.QuestClicks;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStackInteraction;
import dev.emi.emi.screen.EmiScreenManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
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
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
public final class ChecklistCrafting {

    private ChecklistCrafting() {}

    /** @return whether the click was consumed */
    public static boolean craftFromChecklist(double mouseX, double mouseY, int button) {
        // Quest clicks are checked before any modifier logic, so a pin click that QuestClicks
        // handles wins over every other meaning of that button.
        if (FtbQuests.loaded() && QuestClicks.handle(mouseX, mouseY, button)) {
            return true;
        }

        // ctrl + middle click erases the whole current page (checklist pages only - the
        // auto pages have nothing of ours to erase)
        if (button == GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
            // Without ctrl, or with the cursor off our rows, the middle click falls through to
            // EMI.
            if (!Screen.hasControlDown() || hovered((int) mouseX, (int) mouseY) == null) {
                return false;
            }
            // eraseCurrent returns false on quest and auto pages, so the click is left unconsumed
            // there.
            if (ChecklistPages.eraseCurrent()) {
                Minecraft.getInstance().getSoundManager().play(
                        SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                return true;
            }
            return false;
        }

        boolean craft = Screen.hasControlDown();
        boolean pull = !craft && Screen.hasShiftDown(); // ctrl wins when both are held

        // Craft and pull both go through AE2; without it, left clicks are left to EMI.
        if (!Ae2.loaded()) {
            return false;
        }
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT || !(craft || pull)) {
            return false;
        }
        ChecklistStack material = hovered((int) mouseX, (int) mouseY);
        if (material == null || material.done()) {
            return false; // not one of our rows, or already done
        }
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        // A non-null result is shown as red chat text. The click is consumed either way, so EMI
        // does not also act on it.
        Component error = craft ? CraftRequest.request(material) : NetworkPull.pull(material);
        if (error != null) {
            error(error);
        }
        return true;
    }

    /** High priority, so a consumed click is canceled before EMI acts on it. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (craftFromChecklist(event.getMouseX(), event.getMouseY(), event.getButton())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        // The refresh is throttled inside ChecklistPages and only runs while a screen is open.
        ChecklistPages.tick();
    }

    @SubscribeEvent
    static void onScreenInit(ScreenEvent.Init.Post event) {
        if (Ae2.loaded()) {
            CraftRequest.prefill(event.getScreen());
        }
        // opening any GUI refreshes the pages and jumps to the held one
        ChecklistPages.onScreenOpen(Minecraft.getInstance().player);
    }

    @Nullable
    private static ChecklistStack hovered(int mouseX, int mouseY) {
        EmiStackInteraction hover = EmiScreenManager.getHoveredStack(mouseX, mouseY, false);
        if (hover == null || hover.isEmpty()) {
            return null;
        }
        EmiIngredient stack = hover.getStack();
        // only ours - the cursor must be on an icon this sidebar of ours built
        for (EmiIngredient row : ChecklistPages.currentRows()) {
            // This is a reference comparison, not equals. An equal stack from EMI's own index
            // panel must not count as one of our rows.
            if (row == stack) {
                // Rows of the quest page come from QuestPage and may not be ChecklistStacks; those
                // give null.
                return row instanceof ChecklistStack checklistRow ? checklistRow : null;
            }
        }
        return null;
    }

    private static void error(Component text) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            // The component is copied before styling, so the caller's component keeps its own
            // style.
            minecraft.player.displayClientMessage(text.copy().withStyle(ChatFormatting.RED), false);
        }
    }
}
