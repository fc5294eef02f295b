// Stand-in for EMI's EmiIngredientSerializer (dev.emi.emi.api.stack.serializer), written from this project's callers.
package dev.emi.emi.api.stack.serializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.FluidEmiStack;
import dev.emi.emi.api.stack.ListEmiIngredient;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JSON forms: "item:ns:path" / "fluid:ns:path" for plain stacks; {"type","id","amount","chance"} plus
 * "stack" (ItemStack.CODEC, for items with components) otherwise; {"type":"list","ingredients",...} for lists.
 * Unserializable ingredients give null; unreadable JSON gives EmiStack.EMPTY.
 */
public interface EmiIngredientSerializer {
	static JsonElement getSerialized(EmiIngredient ingredient) {
		if (ingredient instanceof ListEmiIngredient list) {
			JsonArray array = new JsonArray();
			for (EmiIngredient i : list.getIngredients()) {
				JsonElement e = getSerialized(i);
				if (e == null) return null;
				array.add(e);
			}
			JsonObject o = new JsonObject();
			o.addProperty("type", "list");
			o.add("ingredients", array);
			extras(o, ingredient);
			return o;
		}
		if (!(ingredient instanceof EmiStack stack) || stack.isEmpty()) return null;
		String type = stack instanceof FluidEmiStack ? "fluid" : "item";
		boolean components = !stack.getComponentChanges().isEmpty();
		if (stack.getAmount() == 1 && stack.getChance() == 1 && !components) {
			return new JsonPrimitive(type + ":" + stack.getId());
		}
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("id", stack.getId().toString());
		if (components) {
			if (type.equals("fluid")) return null;
			JsonElement encoded = ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, stack.getItemStack().copyWithCount(1)).result().orElse(null);
			if (encoded == null) return null;
			o.add("stack", encoded);
		}
		extras(o, ingredient);
		return o;
	}

	private static void extras(JsonObject o, EmiIngredient i) {
		if (i.getAmount() != 1) o.addProperty("amount", i.getAmount());
		if (i.getChance() != 1) o.addProperty("chance", i.getChance());
	}

	static EmiIngredient getDeserialized(JsonElement element) {
		try {
			if (element == null || element.isJsonNull()) return EmiStack.EMPTY;
			if (element.isJsonPrimitive()) {
				String s = element.getAsString();
				int colon = s.indexOf(':');
				return colon < 0 ? EmiStack.EMPTY : stack(s.substring(0, colon), ResourceLocation.parse(s.substring(colon + 1)), null);
			}
			JsonObject o = element.getAsJsonObject();
			String type = o.get("type").getAsString();
			EmiIngredient result;
			if (type.equals("list")) {
				List<EmiIngredient> list = new ArrayList<>();
				for (JsonElement e : o.getAsJsonArray("ingredients")) {
					EmiIngredient i = getDeserialized(e);
					if (!i.isEmpty()) list.add(i);
				}
				result = EmiIngredient.of(list);
			} else {
				result = stack(type, ResourceLocation.parse(o.get("id").getAsString()), o.get("stack"));
			}
			if (result.isEmpty()) return EmiStack.EMPTY;
			if (o.has("amount")) result.setAmount(o.get("amount").getAsLong());
			if (o.has("chance")) result.setChance(o.get("chance").getAsFloat());
			return result;
		} catch (RuntimeException e) {
			return EmiStack.EMPTY;
		}
	}

	private static EmiIngredient stack(String type, ResourceLocation id, JsonElement encoded) {
		if (type.equals("fluid")) {
			return BuiltInRegistries.FLUID.getOptional(id).map(f -> EmiStack.of(f, 1)).orElse(EmiStack.EMPTY);
		}
		// Only "item" and "fluid" are read, so a tag string such as "#item:ns:path" gets the type
		// "#item" and yields EmiStack.EMPTY, and getSerialized returns null for tag ingredients.
		// In EMI, "#"-prefixed strings are read and written as tag ingredients.
		if (!type.equals("item")) return EmiStack.EMPTY;
		if (encoded != null) {
			return ItemStack.CODEC.parse(JsonOps.INSTANCE, encoded).result().map(s -> EmiStack.of(s, 1)).orElse(EmiStack.EMPTY);
		}
		return BuiltInRegistries.ITEM.getOptional(id).map(item -> EmiStack.of(new ItemStack(item), 1)).orElse(EmiStack.EMPTY);
	}
}
