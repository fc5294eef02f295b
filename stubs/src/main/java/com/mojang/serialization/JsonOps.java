// Stand-in for DataFixerUpper's JsonOps (com.mojang), written from this project's callers.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();
	protected JsonOps() {
	}
}
