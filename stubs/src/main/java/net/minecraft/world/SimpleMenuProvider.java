// Stand-in for Minecraft's SimpleMenuProvider (net.minecraft), written from this project's callers.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public final class SimpleMenuProvider implements MenuProvider {
	private final Component title;
	private final MenuConstructor menuConstructor;
	public SimpleMenuProvider(MenuConstructor menuConstructor, Component title) {
		this.menuConstructor = menuConstructor;
		this.title = title;
	}
	public Component getDisplayName() { return title; }
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return menuConstructor.createMenu(containerId, inventory, player);
	}
}
