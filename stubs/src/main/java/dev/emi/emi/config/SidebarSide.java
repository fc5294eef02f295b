// Stand-in for EMI's SidebarSide (dev.emi.emi.config), written from this project's callers.
package dev.emi.emi.config;

public enum SidebarSide {
	LEFT, RIGHT, TOP, BOTTOM
}
