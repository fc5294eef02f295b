// Stand-in for EMI's EmiPlayerInventory (dev.emi.emi.api.recipe), written from this project's callers.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Equal stacks merged into one entry (key and value the same stack) with the summed amount. */
public class EmiPlayerInventory {
	public Map<EmiStack, EmiStack> inventory = new HashMap<>();

	public EmiPlayerInventory(List<EmiStack> stacks) {
		for (EmiStack stack : stacks) {
			if (stack.isEmpty() || stack.getAmount() <= 0) continue;
			EmiStack held = inventory.get(stack);
			if (held == null) {
				held = stack.copy();
				inventory.put(held, held);
			} else {
				held.setAmount(held.getAmount() + stack.getAmount());
			}
		}
	}

	/** The main inventory (36 slots) and the offhand. */
	public static EmiPlayerInventory of(Player player) {
		List<EmiStack> stacks = new ArrayList<>();
		if (player != null) {
			Inventory inv = player.getInventory();
			for (int i = 0; i < 36; i++) stacks.add(EmiStack.of(inv.getItem(i)));
			stacks.add(EmiStack.of(inv.getItem(Inventory.SLOT_OFFHAND)));
		}
		return new EmiPlayerInventory(stacks);
	}
}
