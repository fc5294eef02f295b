// Stand-in for EMI's EmiConfig (dev.emi.emi.config), written from this project's callers.
package dev.emi.emi.config;

import dev.emi.emi.config.SidebarPages.SidebarPage;
import java.util.List;

/** Sidebar settings per side; runs add or remove pages/subpanels in these lists. */
public class EmiConfig {
	public static SidebarPages leftSidebarPages = new SidebarPages(List.of(new SidebarPage(SidebarType.FAVORITES)));
	public static SidebarSubpanels leftSidebarSubpanels = new SidebarSubpanels(List.of());
	public static SidebarPages rightSidebarPages = new SidebarPages(List.of(new SidebarPage(SidebarType.INDEX), new SidebarPage(SidebarType.CRAFTABLES)));
	public static SidebarSubpanels rightSidebarSubpanels = new SidebarSubpanels(List.of());
	public static SidebarPages topSidebarPages = new SidebarPages(List.of());
	public static SidebarSubpanels topSidebarSubpanels = new SidebarSubpanels(List.of());
	public static SidebarPages bottomSidebarPages = new SidebarPages(List.of());
	public static SidebarSubpanels bottomSidebarSubpanels = new SidebarSubpanels(List.of());

	/** EMI reads its config at client start; the stand-in keeps the defaults above (and so resolves the sidebar types). */
	public static void loadConfig() {
	}
}
