// Stand-in for EMI's SidebarPages (dev.emi.emi.config), written from this project's callers.
package dev.emi.emi.config;

import java.util.ArrayList;
import java.util.List;

/** The sidebar types one side cycles through (its button switches between them). */
public class SidebarPages {
	public List<SidebarPage> pages = new ArrayList<>();

	public SidebarPages(List<SidebarPage> pages) {
		this.pages.addAll(pages);
	}

	public static class SidebarPage {
		public SidebarType type;

		public SidebarPage(SidebarType type) {
			this.type = type;
		}
	}
}
