// Stand-in for Minecraft's MenuConstructor (net.minecraft), written from this project's callers.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface MenuConstructor { @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player); }
