// Stand-in for Minecraft's ItemStack (net.minecraft), written from this project's callers.
package net.minecraft.world.item;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	/** JSON {"id", "count", "components"}; the empty stack is refused. */
	public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::encode, ItemStack::decode);
	/** As CODEC, but the empty stack is {} both ways. */
	public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(
			stack -> stack.isEmpty() ? DataResult.success(new JsonObject()) : encode(stack),
			json -> json.isJsonObject() && json.getAsJsonObject().size() == 0 ? DataResult.success(ItemStack.EMPTY) : decode(json));
	/** Count (0 = empty), item id, component patch. */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
		public ItemStack decode(RegistryFriendlyByteBuf buf) {
			int count = VarInt.read(buf);
			if (count <= 0) return EMPTY;
			int id = VarInt.read(buf);
			Item item = BuiltInRegistries.ITEM.byId(id);
			DataComponentPatch patch = DataComponentPatch.STREAM_CODEC.decode(buf);
			return new ItemStack(item, count, PatchedDataComponentMap.fromPatch(item.components(), patch));
		}
		public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
			if (stack.isEmpty()) { VarInt.write(buf, 0); return; }
			VarInt.write(buf, stack.getCount());
			VarInt.write(buf, BuiltInRegistries.ITEM.getId(stack.getItem()));
			DataComponentPatch.STREAM_CODEC.encode(buf, stack.components.asPatch());
		}
	};
	/**
	 * Empty stacks throw IllegalStateException on read and IllegalArgumentException on write here,
	 * where Minecraft throws Netty's DecoderException and EncoderException.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
		public ItemStack decode(RegistryFriendlyByteBuf buf) {
			ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
			if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
			return stack;
		}
		public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
			if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
			OPTIONAL_STREAM_CODEC.encode(buf, stack);
		}
	};
	public static final ItemStack EMPTY = new ItemStack(null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));
	@Nullable private final Item item;
	private final PatchedDataComponentMap components;
	private int count;
	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components())); }
	private ItemStack(@Nullable Item item, int count, PatchedDataComponentMap components) {
		this.item = item;
		this.count = count;
		this.components = components;
	}
	private static DataResult<JsonElement> encode(ItemStack stack) {
		if (stack.isEmpty()) return DataResult.error(() -> "Item must not be minecraft:air");
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
		o.addProperty("count", stack.getCount());
		DataComponentPatch patch = stack.getComponentsPatch();
		if (!patch.isEmpty()) {
			DataResult<JsonElement> c = DataComponentPatch.CODEC.encodeJson(patch);
			if (c.isError()) return c;
			o.add("components", c.getOrThrow());
		}
		return DataResult.success(o);
	}
	private static DataResult<ItemStack> decode(JsonElement json) {
		if (!json.isJsonObject() || !json.getAsJsonObject().has("id")) return DataResult.error(() -> "No key id in " + json);
		JsonObject o = json.getAsJsonObject();
		ResourceLocation id = ResourceLocation.tryParse(o.get("id").getAsString());
		Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
		if (item == null) return DataResult.error(() -> "Unknown registry key in ResourceKey[minecraft:root / minecraft:item]: " + o.get("id"));
		if (item == Items.AIR) return DataResult.error(() -> "Item must not be minecraft:air");
		int count = o.has("count") ? o.get("count").getAsInt() : 1;
		if (count < 1 || count > 99) return DataResult.error(() -> "Value must be within range [1;99]: " + count);
		DataComponentPatch patch = DataComponentPatch.EMPTY;
		if (o.has("components")) {
			DataResult<DataComponentPatch> c = DataComponentPatch.CODEC.decodeJson(o.get("components"));
			if (c.isError()) return DataResult.error(() -> c.error().get().message());
			patch = c.getOrThrow();
		}
		return DataResult.success(new ItemStack(item, count, PatchedDataComponentMap.fromPatch(item.components(), patch)));
	}
	public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public boolean is(Item other) { return getItem() == other; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }
	public void grow(int n) { setCount(count + n); }
	public void shrink(int n) { grow(-n); }
	public ItemStack split(int n) {
		int taken = Math.min(n, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}
	public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }
	public ItemStack copyWithCount(int n) { if (isEmpty()) return EMPTY; ItemStack copy = copy(); copy.setCount(n); return copy; }
	public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
	/**
	 * Damage is not looked at here; in Minecraft a damaged damageable item is not stackable.
	 */
	public boolean isStackable() { return getMaxStackSize() > 1; }
	public DataComponentMap getComponents() { return isEmpty() ? DataComponentMap.EMPTY : components; }
	public DataComponentPatch getComponentsPatch() { return isEmpty() ? DataComponentPatch.EMPTY : components.asPatch(); }
	@Nullable
	public <T> T get(DataComponentType<? extends T> type) { return getComponents().get(type); }
	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) { return getComponents().getOrDefault(type, defaultValue); }
	public boolean has(DataComponentType<?> type) { return getComponents().has(type); }
	@Nullable
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) { return isEmpty() ? null : components.set(type, value); }
	@Nullable
	public <T> T remove(DataComponentType<? extends T> type) { return isEmpty() ? null : components.remove(type); }
	// NeoForge's holder extensions (IDataComponentHolderExtension, MutableDataComponentHolder).
	@Nullable
	public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }
	@Nullable
	public <T> T set(Supplier<? extends DataComponentType<? super T>> type, @Nullable T value) { return set(type.get(), value); }
	/**
	 * Always the item's own name here; Minecraft first returns a custom name or item name
	 * component when one is set.
	 */
	public Component getHoverName() { return getItem().getName(this); }
	/**
	 * Only the name and the item's own lines are given; Minecraft also adds enchantments, lore,
	 * attribute modifiers and advanced details, with styling.
	 */
	public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName().copy());
		getItem().appendHoverText(this, context, lines, flag);
		return lines;
	}
	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!a.is(b.getItem())) return false;
		return a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components);
	}
	public static boolean matches(ItemStack a, ItemStack b) {
		return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}
	public static boolean listMatches(List<ItemStack> a, List<ItemStack> b) {
		if (a.size() != b.size()) return false;
		for (int i = 0; i < a.size(); i++) if (!matches(a.get(i), b.get(i))) return false;
		return true;
	}
	public static int hashItemAndComponents(@Nullable ItemStack stack) {
		return stack == null ? 0 : 31 * (31 + stack.getItem().hashCode()) + stack.getComponents().hashCode();
	}
	public static int hashStackList(List<ItemStack> list) {
		int hash = 0;
		for (ItemStack stack : list) hash = hash * 31 + hashItemAndComponents(stack);
		return hash;
	}
	public String toString() { return getCount() + " " + getItem(); }
}
