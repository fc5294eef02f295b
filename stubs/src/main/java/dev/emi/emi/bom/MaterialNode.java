// Stand-in for EMI's MaterialNode (dev.emi.emi.bom), written from this project's callers.
package dev.emi.emi.bom;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** One ingredient of the tree: amount per craft of its parent, the recipe making it (if any) and its inputs. */
public class MaterialNode {
	public final EmiIngredient ingredient;
	public @Nullable EmiRecipe recipe;
	public @Nullable List<MaterialNode> children;
	public float consumeChance = 1, produceChance = 1;
	public long amount = 1;
	/** How many of the ingredient one craft of the recipe makes. */
	public long divisor = 1;

	public MaterialNode(EmiIngredient ingredient) {
		this.amount = ingredient.getAmount();
		this.ingredient = ingredient.copy().setAmount(1).setChance(1);
	}

	public void recalculate(MaterialTree tree) {
		recalculate(tree, new ArrayList<>());
	}

	private void recalculate(MaterialTree tree, List<EmiRecipe> used) {
		EmiRecipe recipe = used.isEmpty() ? this.recipe : tree.getRecipe(ingredient);
		if (recipe == null || used.contains(recipe)) {
			this.recipe = null;
			this.children = null;
			return;
		}
		used.add(recipe);
		defineRecipe(recipe);
		for (MaterialNode child : children) child.recalculate(tree, used);
		used.remove(used.size() - 1);
	}

	public void defineRecipe(EmiRecipe recipe) {
		produceChance = 1;
		if (recipe == null) return;
		this.recipe = recipe;
		divisor = 1;
		for (EmiStack out : recipe.getOutputs()) {
			if (out.equals(ingredient)) {
				divisor = Math.max(1, out.getAmount());
				produceChance = out.getChance();
				break;
			}
		}
		children = new ArrayList<>();
		outer:
		for (EmiIngredient input : recipe.getInputs()) {
			if (input.isEmpty()) continue;
			for (MaterialNode node : children) {
				if (EmiIngredient.areEqual(input, node.ingredient) && node.consumeChance == input.getChance()) {
					node.amount += input.getAmount();
					continue outer;
				}
			}
			MaterialNode node = new MaterialNode(input);
			node.consumeChance = input.getChance();
			children.add(node);
		}
	}
}
