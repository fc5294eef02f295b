/*
 * Saves the EMI craft tree's goal recipe id, amount, batches and per-ingredient choices as a JSON
 * string, and rebuilds a tree from it. capture walks the nodes depth-first through collect, and
 * entry records only resolution stacks or recipes that differ from BoM.getRecipe. open parses the
 * JSON and builds a MaterialTree on the saved goal recipe. It passes each entry through resolve
 * into tree.resolutions, then recalculates, installs the tree as BoM.tree and shows BoMScreen. In
 * capture any RuntimeException yields "", and in open it yields a logged warning and a message.
 */
package com.lanvelor.emi_material_checklists.checklist;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiResolutionRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.bom.MaterialTree;
import dev.emi.emi.screen.BoMScreen;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Captures the open craft tree as the decisions that shaped it — the resolution stacks and the
 * recipe chosen for each node where it differs from the usual one — and rebuilds it against the
 * current recipes. Entries that cannot be represented are left out.
 */
public final class TreeSnapshot {
    private TreeSnapshot() {}

    /** The tree as JSON, or "" when it cannot be represented. */
    public static String capture(MaterialTree tree) {
        try {
            var goal = tree.goal.recipe;
            // open looks up the goal by id, so a resolution goal or one without an id cannot be
            // restored and gives "".
            if (goal == null || goal instanceof EmiResolutionRecipe || goal.getId() == null) return "";
            var root = new JsonObject();
            root.addProperty("recipe", goal.getId().toString());
            root.addProperty("amount", tree.goal.amount);
            root.addProperty("batches", tree.batches);
            var resolutions = new JsonArray();
            // The one seen set is shared across the whole walk, so an ingredient that appears in
            // several branches is recorded once, at its first depth-first position.
            collect(tree.goal.children, resolutions, new HashSet<>());
            root.add("resolutions", resolutions);
            return root.toString();
        } catch (RuntimeException e) {
            EmiMaterialChecklists.LOGGER.warn("Could not save the crafting tree with the checklist", e);
            return "";
        }
    }

    private static void collect(@Nullable List<MaterialNode> nodes, JsonArray into, Set<String> seen) {
        if (nodes == null) return;
        for (var node : nodes) {
            var ingredient = EmiIngredientSerializer.getSerialized(node.ingredient);
            // The key is added to seen even when entry returns null, so later nodes with the same
            // ingredient are skipped too.
            if (ingredient != null && seen.add(ingredient.toString())) {
                var entry = entry(node, ingredient);
                if (entry != null) into.add(entry);
            }
            // Children are always walked, even under a duplicate or unrecorded node.
            collect(node.children, into, seen);
        }
    }

    @Nullable
    private static JsonObject entry(MaterialNode node, JsonElement ingredient) {
        var chosen = node.recipe;
        var entry = new JsonObject();
        entry.add("ingredient", ingredient);
        if (chosen instanceof EmiResolutionRecipe resolution) {
            var stack = EmiIngredientSerializer.getSerialized(resolution.stack);
            if (stack == null) return null; // the resolution's stack could not be serialized
            entry.add("stack", stack);
        } else {
            var usual = BoM.getRecipe(node.ingredient);
            var chosenId = chosen == null ? null : chosen.getId();
            var usualId = usual == null ? null : usual.getId();
            // Nothing is recorded when the chosen and usual ids are equal, including both null.
            // Nothing is recorded either when a chosen recipe has no id, because resolve could not
            // look it up. If chosen is null and usual is not, the entry keeps only the ingredient.
            if (Objects.equals(chosenId, usualId) || chosen != null && chosenId == null) return null;
            if (chosenId != null) entry.addProperty("recipe", chosenId.toString());
            // chosen == null: the ingredient is recorded without a recipe.
        }
        return entry;
    }

    /**
     * Rebuilds the saved tree and opens it in the EMI tree screen. Returns false only when nothing
     * was saved; otherwise true, with a message shown on failure.
     */
    public static boolean open(String saved) {
        // false only for an empty string, which is also what capture returns for an
        // unrepresentable tree.
        if (saved.isEmpty()) return false;
        var client = Minecraft.getInstance();
        var screen = EmiApi.getHandledScreen();
        // BoMScreen is built with the handled screen as its argument, so without one nothing is
        // opened.
        if (screen == null) {
            message(Component.translatable("emi_material_checklists.tree.error.no_screen"));
            return true;
        }
        try {
            var root = JsonParser.parseString(saved).getAsJsonObject();
            var goal = EmiApi.getRecipeManager().getRecipe(ResourceLocation.parse(root.get("recipe").getAsString()));
            if (goal == null) {
                message(Component.translatable("emi_material_checklists.tree.error.missing_recipe"));
                return true;
            }
            var tree = new MaterialTree(goal);
            // Both values are clamped to at least 1, so a saved 0 or a negative amount becomes 1.
            tree.batches = Math.max(1, root.get("batches").getAsLong());
            tree.goal.amount = Math.max(1, root.get("amount").getAsLong());
            // Resolutions must be in place before recalculate so that the rebuilt nodes use them.
            for (var element : root.getAsJsonArray("resolutions")) {
                resolve(tree, element.getAsJsonObject());
            }
            tree.recalculate();
            tree.calculateCost();
            BoM.tree = tree;
            client.setScreen(new BoMScreen(screen));
            return true;
        } catch (RuntimeException e) {
            EmiMaterialChecklists.LOGGER.warn("Could not rebuild the crafting tree saved with the checklist", e);
            message(Component.translatable("emi_material_checklists.tree.error.missing_recipe"));
            return true;
        }
    }

    private static void resolve(MaterialTree tree, JsonObject entry) {
        var ingredient = EmiIngredientSerializer.<EmiIngredient>getDeserialized(entry.get("ingredient"));
        if (ingredient == null || ingredient.isEmpty()) return;
        @Nullable EmiRecipe recipe = null;
        // A "stack" key wins over "recipe". An entry with neither puts a null recipe, which
        // matches capture's recipe-less entries.
        if (entry.has("stack")) {
            var stack = EmiIngredientSerializer.<EmiIngredient>getDeserialized(entry.get("stack"));
            var stacks = stack == null ? List.<EmiStack>of() : stack.getEmiStacks();
            if (stacks.isEmpty()) return;
            // Only the first deserialized stack is used as the resolution target.
            recipe = new EmiResolutionRecipe(ingredient, stacks.get(0));
        } else if (entry.has("recipe")) {
            recipe = EmiApi.getRecipeManager().getRecipe(ResourceLocation.parse(entry.get("recipe").getAsString()));
            if (recipe == null) return;
        }
        tree.resolutions.put(ingredient, recipe);
    }

    private static void message(Component text) {
        var client = Minecraft.getInstance();
        // The message is dropped when there is no player. true shows it above the hotbar instead
        // of in chat.
        if (client.player != null) client.player.displayClientMessage(text, true);
    }
}
