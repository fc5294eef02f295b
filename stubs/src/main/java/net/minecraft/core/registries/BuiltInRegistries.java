// Stand-in for Minecraft's BuiltInRegistries (net.minecraft), written from this project's callers.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.Fluid;

/**
 * Only six of the game's built-in registries exist in this stub.
 */
public final class BuiltInRegistries {
	/** Every registry below, by its key's location. */
	public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));
	public static final Registry<Item> ITEM = create(Registries.ITEM, "air");
	public static final Registry<Fluid> FLUID = create(Registries.FLUID, "empty");
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE, null);
	public static final Registry<MenuType<?>> MENU = create(Registries.MENU, null);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, null);
	public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT, null);
	static {
		// Vanilla content registers itself on class init; load it once the registries exist.
		for (String c : new String[] {"net.minecraft.core.component.DataComponents", "net.minecraft.world.item.Items",
				"net.minecraft.world.level.material.Fluids", "net.minecraft.sounds.SoundEvents"}) {
			try {
				// Loading this class alone fills the registries here, whereas in the game this
				// content is registered by its bootstrap step.
				Class.forName(c, true, BuiltInRegistries.class.getClassLoader());
			} catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
		}
	}
	private BuiltInRegistries() {
	}
	private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key, String defaultKey) {
		MappedRegistry<T> registry = new MappedRegistry<>(key, defaultKey == null ? null : ResourceLocation.withDefaultNamespace(defaultKey));
		Registry.register(REGISTRY, key.location(), registry);
		return registry;
	}
}
