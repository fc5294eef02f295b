// Stand-in for EMI's SidebarSubpanels (dev.emi.emi.config), written from this project's callers.
package dev.emi.emi.config;

import java.util.ArrayList;
import java.util.List;

/** Fixed extra rows under one side's pages, each showing one type. */
public class SidebarSubpanels {
	public List<Subpanel> subpanels = new ArrayList<>();

	public SidebarSubpanels(List<Subpanel> subpanels) {
		this.subpanels.addAll(subpanels);
	}

	public static class Subpanel {
		public SidebarType type;
		public int rows;

		public Subpanel(SidebarType type, int rows) {
			this.type = type;
			this.rows = rows;
		}

		public int rows() {
			return Math.max(1, rows);
		}
	}
}
