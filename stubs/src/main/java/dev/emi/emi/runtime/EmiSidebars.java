// Stand-in for EMI's EmiSidebars (dev.emi.emi.runtime), written from this project's callers.
package dev.emi.emi.runtime;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.config.SidebarType;
import java.util.List;

/** The stacks each sidebar type shows: none in the stand-in (the mod's mixin fills its own type). */
public class EmiSidebars {
	public static List<? extends EmiIngredient> getStacks(SidebarType type) {
		return List.of();
	}
}
