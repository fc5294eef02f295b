/*
 * Overrides the visibility of EMI's sidebar panels. The panel whose type is the checklist type
 * reports itself hidden whenever ChecklistSidebar.visible() is false. In every other case, EMI's
 * own isVisible logic decides.
 */
package com.lanvelor.emi_material_checklists.mixin;

import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;

import dev.emi.emi.config.SidebarType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.emi.emi.screen.EmiScreenManager$SidebarPanel")
public abstract class SidebarPanelMixin {
	@Shadow
	public abstract SidebarType getType();

	// Hides our sidebar panel while the checklist sidebar is not visible.
	@Inject(method = "isVisible", at = @At("HEAD"), cancellable = true)
	private void appliedemi$hideWithoutChecklist(CallbackInfoReturnable<Boolean> cir) {
		// Only the false case is forced; when the sidebar is visible, EMI's normal visibility
		// rules still apply.
		if (ChecklistSidebar.isChecklist(this.getType()) && !ChecklistSidebar.visible()) {
			cir.setReturnValue(false);
		}
	}
}
