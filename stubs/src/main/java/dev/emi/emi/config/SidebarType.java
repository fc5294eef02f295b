// Stand-in for EMI's SidebarType (dev.emi.emi.config), written from this project's callers.
package dev.emi.emi.config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum SidebarType {
	NONE("none", 0, 0),
	INDEX("index", 0, 146),
	CRAFTABLES("craftables", 16, 146),
	FAVORITES("favorites", 32, 146),
	LOOKUP_HISTORY("lookup-history", 80, 146),
	CRAFT_HISTORY("craft-history", 64, 146),
	EMPTY("empty", 96, 146),
	CHESS("chess", 48, 146);

	private final String name;
	public final int u, v;

	SidebarType(String name, int u, int v) {
		this.name = name;
		this.u = u;
		this.v = v;
	}

	public String getName() {
		return name;
	}

	public Component getText() {
		return Component.translatable("emi.sidebar.type." + name.replace("-", "_"));
	}

	public Component getDescription() {
		return Component.translatable("emi.sidebar.type." + name.replace("-", "_") + ".description").withStyle(ChatFormatting.GRAY);
	}
}
