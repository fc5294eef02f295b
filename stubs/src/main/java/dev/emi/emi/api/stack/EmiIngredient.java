// Stand-in for EMI's EmiIngredient (dev.emi.emi.api.stack), written from this project's callers.
package dev.emi.emi.api.stack;

import dev.emi.emi.api.render.EmiRenderable;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

public interface EmiIngredient extends EmiRenderable {
	/**
	 * EMI also defines RENDER_INGREDIENT as 4, which this stub leaves out; the default render's
	 * mask of -1 with bit 8 cleared still sets that bit.
	 */
	int RENDER_ICON = 1, RENDER_AMOUNT = 2, RENDER_REMAINDER = 8;

	List<EmiStack> getEmiStacks();

	EmiIngredient copy();

	long getAmount();

	EmiIngredient setAmount(long amount);

	float getChance();

	EmiIngredient setChance(float chance);

	void render(GuiGraphics draw, int x, int y, float delta, int flags);

	@Override
	default void render(GuiGraphics draw, int x, int y, float delta) {
		render(draw, x, y, delta, -1 & ~RENDER_REMAINDER);
	}

	List<ClientTooltipComponent> getTooltip();

	default boolean isEmpty() {
		for (EmiStack stack : getEmiStacks()) {
			if (!stack.isEmpty()) return false;
		}
		return true;
	}

	static boolean areEqual(EmiIngredient a, EmiIngredient b) {
		return a.getEmiStacks().equals(b.getEmiStacks());
	}

	static EmiIngredient of(List<? extends EmiIngredient> list) {
		return of(list, 1);
	}

	static EmiIngredient of(List<? extends EmiIngredient> list, long amount) {
		if (list.isEmpty()) return EmiStack.EMPTY;
		if (list.size() == 1) return list.get(0).copy().setAmount(amount);
		return new ListEmiIngredient(list, amount);
	}
}
