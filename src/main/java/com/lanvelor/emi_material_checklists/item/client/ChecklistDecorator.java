package com.lanvelor.emi_material_checklists.item.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.lanvelor.emi_material_checklists.item.BinderContents;
import com.lanvelor.emi_material_checklists.item.MaterialChecklistItem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.IItemDecorator;

/** Paints a checklist's target item, half-scale, over a binder's or checklist's face. */
public final class ChecklistDecorator implements IItemDecorator {

    @Override
    public boolean render(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        // A binder shows its active checklist on its face; a loose checklist its own.
        ItemStack checklist = BinderContents.isBinder(stack)
            ? BinderContents.selected(stack) : stack;
        ItemStack target = MaterialChecklistItem.target(checklist);
        if (target.isEmpty()) return false;
        PoseStack pose = graphics.pose();
        pose.pushPose();
        // Half scale makes the 16px icon 8px, and the offset of 4 centres it in the slot. z 160
        // keeps it above the base item.
        pose.translate(x + 4, y + 4, 160);
        pose.scale(0.5F, 0.5F, 0.5F);
        graphics.renderItem(target, 0, 0);
        pose.popPose();
        return false;
    }
}
