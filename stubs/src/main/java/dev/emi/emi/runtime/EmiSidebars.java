// Stand-in for EMI's EmiSidebars (dev.emi.emi.runtime), written from this project's callers.
package dev.emi.emi.runtime;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.config.SidebarType;
import java.util.ArrayList;
import java.util.List;

/** The stacks each sidebar type shows; runs fill these lists. */
public class EmiSidebars {
	public static List<EmiIngredient> index = new ArrayList<>(), favorites = new ArrayList<>(), craftables = new ArrayList<>(),
			lookupHistory = new ArrayList<>(), craftHistory = new ArrayList<>();

	public static List<? extends EmiIngredient> getStacks(SidebarType type) {
		return type == SidebarType.INDEX ? index : type == SidebarType.CRAFTABLES ? craftables
				: type == SidebarType.FAVORITES ? favorites : type == SidebarType.LOOKUP_HISTORY ? lookupHistory
				: type == SidebarType.CRAFT_HISTORY ? craftHistory : List.of();
	}
}
