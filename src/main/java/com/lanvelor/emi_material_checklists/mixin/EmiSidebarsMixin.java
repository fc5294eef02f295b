/*
 * Hooks EMI's sidebar stack lookup so that the checklist sidebar type gets its stacks from
 * ChecklistSidebar.stacks(). Every other sidebar type reaches EMI's own lookup unchanged.
 */
package com.lanvelor.emi_material_checklists.mixin;

import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.config.SidebarType;
import dev.emi.emi.runtime.EmiSidebars;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EmiSidebars.class)
public class EmiSidebarsMixin {
	// Supplies the checklist stacks for our sidebar type instead of EMI's own lookup.
	@Inject(method = "getStacks", at = @At("HEAD"), cancellable = true)
	private static void ae2emi$checklistStacks(SidebarType type, CallbackInfoReturnable<List<? extends EmiIngredient>> cir) {
		// Setting a return value at HEAD of a cancellable injection skips EMI's method body, so
		// EMI's lookup never runs for this type.
		if (ChecklistSidebar.isChecklist(type)) {
			cir.setReturnValue(ChecklistSidebar.stacks());
		}
	}
}
