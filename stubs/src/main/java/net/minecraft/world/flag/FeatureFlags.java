// Stand-in for Minecraft's FeatureFlags (net.minecraft), written from this project's callers.
package net.minecraft.world.flag;

public class FeatureFlags {
	public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of();
	public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}
