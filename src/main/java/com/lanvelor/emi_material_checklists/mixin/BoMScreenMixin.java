package com.lanvelor.emi_material_checklists.mixin;

import com.lanvelor.emi_material_checklists.Ae2;
import com.lanvelor.emi_material_checklists.checklist.NetworkInventory;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.screen.BoMScreen;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(BoMScreen.class)
public abstract class BoMScreenMixin {
	// The tree's progress counts what the network behind the open AE2 terminal holds.
	@Redirect(method = "recalculateTree", at = @At(value = "INVOKE",
			target = "Ldev/emi/emi/api/recipe/EmiPlayerInventory;of(Lnet/minecraft/world/entity/player/Player;)Ldev/emi/emi/api/recipe/EmiPlayerInventory;"))
	private EmiPlayerInventory ae2emi$countNetwork(Player player) {
		// Without AE2, EMI's own call is made as before, and no AE2 class is touched.
		return Ae2.loaded() ? NetworkInventory.of(player) : EmiPlayerInventory.of(player);
	}
}
