// Stand-in for EMI's TreeCost (dev.emi.emi.bom), written from this project's callers.
package dev.emi.emi.bom;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiResolutionRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Raw costs of a tree: leaves (nodes without a recipe) are costs; crafted nodes need
 * ceil(amount / divisor) crafts, their overproduction and by-products become remainders, which later
 * nodes use up first. A chance (consume chance, or 1 / produce chance) makes a cost a chance cost.
 * calculateProgress first puts the inventory into the remainders, so only what is still missing is left.
 */
public class TreeCost {
	public Map<EmiIngredient, FlatMaterialCost> costs = new LinkedHashMap<>();
	public Map<EmiIngredient, ChanceMaterialCost> chanceCosts = new LinkedHashMap<>();
	public Map<EmiStack, FlatMaterialCost> remainders = new LinkedHashMap<>();

	public void calculate(MaterialNode node, long batches) {
		clear();
		cost(node, batches * node.amount, 1);
	}

	public void calculateProgress(MaterialNode node, long batches, EmiPlayerInventory inventory) {
		clear();
		for (EmiStack stack : inventory.inventory.values()) {
			EmiStack key = stack.copy().setAmount(1);
			remainders.put(key, new FlatMaterialCost(key, stack.getAmount()));
		}
		cost(node, batches * node.amount, 1);
	}

	private void clear() {
		costs.clear();
		chanceCosts.clear();
		remainders.clear();
	}

	private void cost(MaterialNode node, long amount, float chance) {
		if (node.recipe instanceof EmiResolutionRecipe && node.children != null && !node.children.isEmpty()) {
			cost(node.children.get(0), amount, chance);
			return;
		}
		if (chance == 1) {
			for (EmiStack stack : node.ingredient.getEmiStacks()) {
				FlatMaterialCost left = remainders.get(stack);
				if (left == null || amount == 0) continue;
				long used = Math.min(left.amount, amount);
				amount -= used;
				left.amount -= used;
				if (left.amount == 0) remainders.remove(stack);
			}
		}
		if (amount <= 0) return;
		if (node.recipe == null || node.children == null) {
			if (chance == 1) {
				costs.computeIfAbsent(node.ingredient, i -> new FlatMaterialCost(i, 0)).amount += amount;
			} else {
				ChanceMaterialCost c = chanceCosts.get(node.ingredient);
				if (c == null) chanceCosts.put(node.ingredient, new ChanceMaterialCost(node.ingredient, amount, chance));
				else c.merge(amount, chance);
			}
			return;
		}
		long crafts = (amount + node.divisor - 1) / node.divisor;
		float produced = node.produceChance > 0 ? chance / node.produceChance : chance;
		for (MaterialNode child : node.children) {
			cost(child, crafts * child.amount, produced * child.consumeChance);
		}
		if (chance == 1) {
			EmiStack self = node.ingredient.getEmiStacks().get(0);
			remainder(self, crafts * node.divisor - amount);
			for (EmiStack out : node.recipe.getOutputs()) {
				if (!out.equals(self) && out.getChance() == 1) remainder(out, crafts * out.getAmount());
			}
		}
	}

	private void remainder(EmiStack stack, long amount) {
		if (amount <= 0) return;
		EmiStack key = stack.copy().setAmount(1).setChance(1);
		remainders.computeIfAbsent(key, k -> new FlatMaterialCost(k, 0)).amount += amount;
	}
}
