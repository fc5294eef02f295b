// Stand-in for EMI's ChanceMaterialCost (dev.emi.emi.bom), written from this project's callers.
package dev.emi.emi.bom;

import dev.emi.emi.api.stack.EmiIngredient;

/** A cost paid only some of the time: expected amount = amount * chance, rounded up. */
public class ChanceMaterialCost extends FlatMaterialCost {
	public float chance;

	public ChanceMaterialCost(EmiIngredient ingredient, long amount, float chance) {
		super(ingredient, amount);
		this.chance = chance;
	}

	public void merge(long amount, float chance) {
		double expected = this.amount * (double) this.chance + amount * (double) chance;
		this.amount += amount;
		this.chance = this.amount == 0 ? 0 : (float) (expected / this.amount);
	}

	@Override
	public long getEffectiveAmount() {
		return (long) Math.ceil(amount * (double) chance - 1e-6);
	}
}
