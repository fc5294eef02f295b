// Stand-in for Minecraft's ItemContainerContents (net.minecraft), written from this project's callers.
package net.minecraft.world.item.component;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.*;
import net.minecraft.world.item.ItemStack;

/** Up to 256 stacks; trailing empty slots are not stored. */
public final class ItemContainerContents {
	private static final int MAX_SIZE = 256;
	public static final ItemContainerContents EMPTY = new ItemContainerContents(NonNullList.create());
	/** JSON: [{"slot": n, "item": stack}, ...] for the non-empty slots. */
	public static final Codec<ItemContainerContents> CODEC = Codec.of(contents -> {
		JsonArray array = new JsonArray();
		for (int i = 0; i < contents.items.size(); i++) {
			if (contents.items.get(i).isEmpty()) continue;
			DataResult<JsonElement> item = ItemStack.CODEC.encodeJson(contents.items.get(i));
			if (item.isError()) return item;
			JsonObject slot = new JsonObject();
			slot.addProperty("slot", i);
			slot.add("item", item.getOrThrow());
			array.add(slot);
		}
		return DataResult.success(array);
	}, json -> {
		if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
		List<ItemStack> items = new ArrayList<>();
		for (JsonElement e : json.getAsJsonArray()) {
			if (!e.isJsonObject() || !e.getAsJsonObject().has("slot") || !e.getAsJsonObject().has("item"))
				return DataResult.error(() -> "Bad container slot: " + e);
			int slot = e.getAsJsonObject().get("slot").getAsInt();
			if (slot < 0 || slot >= MAX_SIZE) return DataResult.error(() -> "Container slot out of range: " + slot);
			DataResult<ItemStack> item = ItemStack.CODEC.decodeJson(e.getAsJsonObject().get("item"));
			if (item.isError()) return DataResult.error(() -> item.error().get().message());
			while (items.size() <= slot) items.add(ItemStack.EMPTY);
			items.set(slot, item.getOrThrow());
		}
		return DataResult.success(fromItems(items));
	});
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC =
			ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.<RegistryFriendlyByteBuf, ItemStack>list(MAX_SIZE))
					.map(ItemContainerContents::new, contents -> contents.items);
	private final NonNullList<ItemStack> items;
	private final int hashCode;
	private ItemContainerContents(NonNullList<ItemStack> items) {
		if (items.size() > MAX_SIZE) throw new IllegalArgumentException("Got " + items.size() + " items, but maximum is 256");
		this.items = items;
		this.hashCode = ItemStack.hashStackList(items);
	}
	private ItemContainerContents(List<ItemStack> items) { this(copyOf(items, items.size())); }
	private static NonNullList<ItemStack> copyOf(List<ItemStack> items, int size) {
		NonNullList<ItemStack> list = NonNullList.withSize(size, ItemStack.EMPTY);
		for (int i = 0; i < size; i++) list.set(i, items.get(i).copy());
		return list;
	}
	public static ItemContainerContents fromItems(List<ItemStack> items) {
		int last = items.size() - 1;
		while (last >= 0 && items.get(last).isEmpty()) last--;
		return last < 0 ? EMPTY : new ItemContainerContents(copyOf(items, last + 1));
	}
	public void copyInto(NonNullList<ItemStack> list) {
		for (int i = 0; i < list.size(); i++) list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
	}
	public Iterable<ItemStack> nonEmptyItems() { return () -> items.stream().filter(s -> !s.isEmpty()).iterator(); }
	public int getSlots() { return items.size(); }
	public ItemStack getStackInSlot(int slot) {
		if (slot < 0 || slot >= items.size()) throw new UnsupportedOperationException("Slot " + slot + " not in valid range - [0," + items.size() + ")");
		return items.get(slot).copy();
	}
	public boolean equals(Object o) { return this == o || o instanceof ItemContainerContents c && ItemStack.listMatches(items, c.items); }
	public int hashCode() { return hashCode; }
}
