// Stand-in for Minecraft's RegistryOps (net.minecraft), written from this project's callers: wraps the JSON ops.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;

public class RegistryOps<T> implements DynamicOps<T> {
	public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
		return new RegistryOps<>();
	}
}
