/*
 * Runs after every EMI sized button renders, but acts only on SidebarButtonWidget instances whose
 * u-coordinate equals ChecklistSidebar.ICON_U. For those, it reports the button and mouse position
 * to ChecklistSidebar. It then draws ChecklistSidebar.icon() with its decorations at the button's
 * top-left corner, on top of the button texture.
 */
package com.lanvelor.emi_material_checklists.mixin;

import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;

import dev.emi.emi.screen.widget.SidebarButtonWidget;
import dev.emi.emi.screen.widget.SizedButtonWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SizedButtonWidget.class)
public abstract class SizedButtonWidgetMixin {
	@Shadow
	protected abstract int getU(int mouseX, int mouseY);

	// Draws the checklist icon on the checklist sidebar button and notes the button
	// together with the mouse position.
	@Inject(method = "renderWidget", at = @At("TAIL"))
	private void ae2emi$drawChecklistIcon(GuiGraphics draw, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// The cast through Object is needed because the mixin class is not a SidebarButtonWidget
		// at compile time. The instanceof test runs first, so getU is only compared for sidebar
		// buttons.
		if ((Object) this instanceof SidebarButtonWidget button && this.getU(mouseX, mouseY) == ChecklistSidebar.ICON_U) {
			ChecklistSidebar.noteButton(button, mouseX, mouseY);
			ItemStack icon = ChecklistSidebar.icon();
			draw.renderItem(icon, button.getX(), button.getY());
			// Decorations are the stack's count text and durability bar, drawn over the item just
			// rendered.
			draw.renderItemDecorations(Minecraft.getInstance().font, icon, button.getX(), button.getY());
		}
	}
}
