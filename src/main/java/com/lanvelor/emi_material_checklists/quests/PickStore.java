/*
 * Persists the chosen candidate for multi-item task groups, one JSON file per quest file id. Only
 * one quest file's picks sit in memory at a time; ensureLoaded swaps them when a different id is
 * used, discarding the previous map. Stacks go through ItemStack.CODEC with registry ops from the
 * current client level, so reading and writing need a loaded level. Every put, and every remove
 * that removed something, rewrites the whole file.
 */
package com.lanvelor.emi_material_checklists.quests;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Persistence for the candidate picks of multi-item groups (smart filters with several
 * matching items). Client-local, one JSON per quest file in
 * config/emi_material_checklists/picks/, keyed by task id.
 */
public final class PickStore {
	/**
	 * This value is written into each saved file; loading does not read it.
	 */
	private static final int VERSION = 1;

	/**
	 * This is set before reading, so a missing or malformed file is not re-read on every call for
	 * the same id.
	 */
	private static String loadedFor;
	/**
	 * Insertion order is kept, so saved files list picks in the order they were first added.
	 * Overwriting a task id keeps its original position.
	 */
	private static final Map<Long, JsonElement> PICKS = new LinkedHashMap<>();
	private static boolean malformedLogged;

	private PickStore() {
	}

	private static Path file(String questFileId) {
		return FMLPaths.CONFIGDIR.get().resolve("emi_material_checklists").resolve("picks").resolve(questFileId + ".json");
	}

	private static void ensureLoaded(String questFileId) {
		// Callers must pass a non-null id; get checks this before reaching here.
		if (questFileId.equals(loadedFor)) {
			return;
		}
		loadedFor = questFileId;
		PICKS.clear();

		Path path = file(questFileId);
		// Saving always targets the new folder, so after the first save the new file takes
		// precedence over the legacy one.
		if (!Files.exists(path)) {
			// Fallback: read the pick file from the older ftbquests_emi_pins folder.
			path = FMLPaths.CONFIGDIR.get().resolve("ftbquests_emi_pins").resolve("picks").resolve(questFileId + ".json");
		}
		if (!Files.exists(path)) {
			return;
		}
		try {
			// The expected shape is an object whose "picks" member maps hex task ids to encoded
			// stacks.
			JsonObject root = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("picks").entrySet()) {
				// Keys are unsigned hex, matching Long.toHexString in save. A task id of -1 is
				// stored as "ffffffffffffffff" and parses back to -1.
				PICKS.put(Long.parseUnsignedLong(e.getKey(), 16), e.getValue());
			}
		} catch (IOException | RuntimeException e) {
			// Entries read before the failure are dropped, so a bad file gives no picks at all.
			PICKS.clear();
			if (!malformedLogged) {
				malformedLogged = true;
				EmiMaterialChecklists.LOGGER.warn("Ignoring malformed pick file {}: {}", path, e.toString());
			}
		}
	}

	private static HolderLookup.Provider registries() {
		// This throws if no level is loaded; get checks for one first.
		return Minecraft.getInstance().level.registryAccess();
	}

	public static ItemStack get(String questFileId, long taskId) {
		if (questFileId == null || Minecraft.getInstance().level == null) {
			return null;
		}
		ensureLoaded(questFileId);
		JsonElement json = PICKS.get(taskId);
		if (json == null) {
			return null;
		}
		// A stored stack that no longer decodes returns null, the same as no pick, and its entry
		// stays in the map.
		return ItemStack.CODEC.parse(RegistryOps.create(JsonOps.INSTANCE, registries()), json)
				.result().orElse(null);
	}

	public static void put(String questFileId, long taskId, ItemStack stack) {
		ensureLoaded(questFileId);
		// The count is forced to 1, so only the item and its components are recorded; a stack of
		// 64 is saved as 1.
		ItemStack single = stack.copyWithCount(1);
		ItemStack.CODEC.encodeStart(RegistryOps.create(JsonOps.INSTANCE, registries()), single)
				.result().ifPresent(json -> PICKS.put(taskId, json));
		save(questFileId);
	}

	public static void remove(String questFileId, long taskId) {
		ensureLoaded(questFileId);
		// The file is written only when an entry actually existed.
		if (PICKS.remove(taskId) != null) {
			save(questFileId);
		}
	}

	private static void save(String questFileId) {
		JsonObject picks = new JsonObject();
		PICKS.forEach((id, json) -> picks.add(Long.toHexString(id), json));

		JsonObject root = new JsonObject();
		root.addProperty("version", VERSION);
		root.add("picks", picks);

		Path path = file(questFileId);
		try {
			Files.createDirectories(path.getParent());
			// Writing to a sibling .tmp file and then moving it means a failed write leaves the
			// previous file intact. A file system without atomic moves raises an IOException,
			// which the catch below logs.
			Path tmp = path.resolveSibling(path.getFileName() + ".tmp");
			Files.writeString(tmp, root.toString(), StandardCharsets.UTF_8);
			Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			EmiMaterialChecklists.LOGGER.warn("Could not save picks to {}", path, e);
		}
	}
}
