// Stand-in for Minecraft's ItemPropertyFunction (net.minecraft), written from this project's callers.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface ItemPropertyFunction { float call(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed); }
