package com.lanvelor.emi_material_checklists.encode;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiResolutionRecipe;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialNode;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The recipes a crafting tree (EMI's BoM) uses, for encoding them as patterns. */
public final class TreeRecipes {

    private TreeRecipes() {}

    /** Recipes of the open tree, each once, in tree order; empty without a tree. */
    public static List<EmiRecipe> selected() {
        var tree = BoM.tree;
        return tree == null || tree.goal == null ? List.of() : under(tree.goal);
    }

    /** Recipes of the node and everything under it, each once, in tree order. */
    public static List<EmiRecipe> under(MaterialNode node) {
        var recipes = new LinkedHashSet<EmiRecipe>();
        collect(node, recipes);
        return List.copyOf(recipes);
    }

    private static void collect(MaterialNode node, Set<EmiRecipe> into) {
        // A node is listed before its children. Resolution recipes only pick a stack and are left
        // out, but the nodes under them are still walked.
        if (node.recipe != null && !(node.recipe instanceof EmiResolutionRecipe)) {
            into.add(node.recipe);
        }
        if (node.children != null) {
            for (var child : node.children) {
                collect(child, into);
            }
        }
    }
}
