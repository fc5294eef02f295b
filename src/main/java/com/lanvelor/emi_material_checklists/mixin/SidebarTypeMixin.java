/*
 * Appends a call to ChecklistSidebar.register() to SidebarType's static initializer. The JVM runs
 * that initializer at most once per class loader, after EMI's own constants are built.
 */
package com.lanvelor.emi_material_checklists.mixin;

import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;

import dev.emi.emi.config.SidebarType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SidebarType.class)
public class SidebarTypeMixin {
	// Registers the checklist sidebar type once the enum has been initialized.
	@Inject(method = "<clinit>", at = @At("TAIL"))
	private static void ae2emi$addChecklistType(CallbackInfo ci) {
		ChecklistSidebar.register();
	}
}
