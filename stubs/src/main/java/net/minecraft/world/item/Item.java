// Stand-in for Minecraft's Item (net.minecraft), written from this project's callers.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
	private final Properties properties;
	private DataComponentMap components;
	String descriptionId;
	public Item(Properties properties) { this.properties = properties; }
	/** The prototype components every stack of this item starts from (built on first use). */
	public DataComponentMap components() {
		// Only the maximum stack size is set; Minecraft's items also get default lore,
		// enchantments, rarity and others, built in the constructor.
		if (components == null) {
			DataComponentMap.Builder builder = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, properties.maxStackSize);
			components = builder.build();
		}
		return components;
	}
	public int getDefaultMaxStackSize() { return components().getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
	public Item asItem() { return this; }
	protected String getOrCreateDescriptionId() {
		if (descriptionId == null) {
			ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
			descriptionId = id == null ? "item.unregistered_sadface" : id.toLanguageKey("item");
		}
		return descriptionId;
	}
	public String getDescriptionId() { return getOrCreateDescriptionId(); }
	public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
	public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }
	/**
	 * Food is not eaten here, unlike Minecraft; the use always passes.
	 */
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return InteractionResultHolder.pass(player.getItemInHand(hand));
	}
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
	}
	public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
	public static class Properties {
		int maxStackSize = 64;
		public Properties stacksTo(int maxStackSize) { this.maxStackSize = maxStackSize; return this; }
	}
	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {
		};
		static TooltipContext of(@Nullable Level level) {
			return level == null ? EMPTY : new TooltipContext() {
			};
		}
	}
}
