/*
 * Adds AE2 controls to EMI's bill-of-materials screen: a craft-missing button, an encode-all
 * button with two substitute toggles, and a tint over tree nodes whose recipe the network can
 * already craft. draw renders these each frame and onClick hit-tests the same rectangles, so both
 * go through the shared rect builders. The craft-missing button needs only an open storage
 * terminal and crafting mode, while the tint, encode button and toggles need a current pattern
 * encoding terminal. Clicks start an encode or craft task, tick steps both tasks, and while a task
 * is active its buttons render disabled and further starts are ignored.
 */
package com.lanvelor.emi_material_checklists.emi;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.MEStorageMenu;
import appeng.menu.me.items.PatternEncodingTermMenu;

import com.mojang.blaze3d.vertex.PoseStack;
import com.lanvelor.emi_material_checklists.checklist.NetworkStock;
import com.lanvelor.emi_material_checklists.craft.CraftMissingTask;
import com.lanvelor.emi_material_checklists.encode.EncodeAllTask;
import com.lanvelor.emi_material_checklists.encode.NetworkPatterns;
import com.lanvelor.emi_material_checklists.encode.PatternTerminal;
import com.lanvelor.emi_material_checklists.encode.TreeRecipes;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiResolutionRecipe;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.screen.BoMScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.jetbrains.annotations.Nullable;

/** AE2 tools on EMI's bill-of-materials screen: the encode-all and substitute toggles, the craft
 *  missing button, and a tint over nodes the network can already craft. */
final class Ae2TreeTools {

    /** Width of the encode-all button, which encodeButton() centres. */
    private static final int ENCODE_WIDTH = 130;
    /**
     * Width of each substitute toggle; the fluids toggle sits 2 pixels right of the item toggle
     * rather than a full GAP.
     */
    private static final int TOGGLE_WIDTH = 20;
    /**
     * Width of the craft-missing button, measured in tree coordinates because the button is drawn
     * under the tree transform.
     */
    private static final int CRAFT_MISSING_WIDTH = 110;

    /**
     * Space kept for the mode toggle between the total cost label and the craft-missing button; it
     * only offsets that button and is not drawn here.
     */
    private static final int MODE_TOGGLE_WIDTH = 16;
    /** The orders list is rebuilt at most this often. */
    private static final long ORDERS_CACHE_MILLIS = 250;
    /**
     * Immutable result of the last craftableMissing rebuild, returned unchanged until
     * ORDERS_CACHE_MILLIS have passed since ordersCachedAt.
     */
    private static List<CraftMissingTask.Order> cachedOrders = List.of();
    /**
     * Time of the last rebuild in milliseconds; setting it to 0 makes the next craftableMissing
     * call rebuild.
     */
    private static long ordersCachedAt;

    /** Translucent tint over nodes whose recipe the network can already craft. */
    private static final int CRAFTABLE_TINT = 0x4033DD55;

    /**
     * Static helpers only, so instances are never made.
     */
    private Ae2TreeTools() {
    }

    /**
     * The craft-missing button is drawn before the terminal check because it works with any open
     * storage terminal; the tint and encode controls need a pattern encoding terminal. Tooltip
     * lines are added to the caller's list rather than drawn here.
     */
    static void draw(BoMScreen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick,
                     List<Component> tooltip) {
        renderCraftMissingButton(screen, graphics, mouseX, mouseY, partialTick, tooltip);

        PatternEncodingTermMenu term = PatternTerminal.current();
        if (term == null) {
            return;
        }
        tintCraftableNodes(screen, graphics, NetworkPatterns.craftableKeys(term));
        renderTerminalButtons(term, graphics, mouseX, mouseY, partialTick, tooltip);
    }

    /**
     * Each handled click cancels the event so EMI does not also act on it; clicks that match
     * nothing are left alone.
     */
    static void onClick(BoMScreen screen, ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getButton() == 0) {
            // Tested before the pattern terminal check, since this button works without one; its
            // rect is in tree coordinates, so the mouse is converted first.
            var rect = craftMissingButton(screen);
            if (rect != null && rect.contains(TreeEncodeOverlay.treeX(screen, event.getMouseX()),
                    TreeEncodeOverlay.treeY(screen, event.getMouseY()))) {
                event.setCanceled(true);
                craftMissing(screen);
                return;
            }
        }

        PatternEncodingTermMenu term = PatternTerminal.current();
        if (term == null) {
            return;
        }

        // The encode button and toggles live in raw screen coordinates, unlike the craft-missing
        // button.
        if (event.getButton() == 0) {
            int x = (int) event.getMouseX();
            int y = (int) event.getMouseY();
            if (encodeButton().contains(x, y)) {
                event.setCanceled(true);
                // A bulk encode of the selected recipes, so ones already craftable are filtered
                // out.
                encode(term, TreeRecipes.selected(), true);
                return;
            }
            if (substituteButton().contains(x, y)) {
                event.setCanceled(true);
                // Drawn disabled while an encode runs, so the whole batch keeps one setting.
                if (EncodeAllTask.active() == null) {
                    TreeEncodeOverlay.click();
                    term.setSubstitute(!term.isSubstitute());
                }
                return;
            }
            if (substituteFluidsButton().contains(x, y)) {
                event.setCanceled(true);
                // Drawn disabled while an encode runs, so the whole batch keeps one setting.
                if (EncodeAllTask.active() == null) {
                    TreeEncodeOverlay.click();
                    term.setSubstituteFluids(!term.isSubstituteFluids());
                }
                return;
            }
        }

        // Middle click on a node: with Ctrl held it bulk-encodes every recipe under the node,
        // otherwise it encodes just that node's recipe, even if the network can already craft it.
        // Resolution recipes are skipped.
        if (event.getButton() == 2) {
            MaterialNode node = TreeEncodeOverlay.TREE.hoveredNode(screen, (int) event.getMouseX(), (int) event.getMouseY());
            if (node == null) {
                return;
            }
            if (Screen.hasControlDown()) {
                List<EmiRecipe> recipes = TreeRecipes.under(node);
                if (recipes.isEmpty()) {
                    return;
                }
                event.setCanceled(true);
                encode(term, recipes, true);
            } else if (node.recipe != null && !(node.recipe instanceof EmiResolutionRecipe)) {
                event.setCanceled(true);
                encode(term, List.of(node.recipe), false);
            }
        }
    }

    /**
     * Steps both tasks; the tasks themselves are started only through encode and craftMissing.
     */
    static void tick() {
        EncodeAllTask.tick();
        CraftMissingTask.tick();
    }

    /**
     * Draws the encode button and both toggles, all disabled while an encode task is running.
     */
    private static void renderTerminalButtons(PatternEncodingTermMenu term, GuiGraphics graphics, int mouseX, int mouseY,
                                              float partialTick, List<Component> tooltip) {
        EncodeAllTask task = EncodeAllTask.active();

        // Skipped while an encode is running.
        List<EmiRecipe> recipes = task != null ? List.of() : TreeRecipes.selected();
        // The count shown on the label; the button is enabled only when no task runs and this is
        // above zero.
        int missing = recipes.isEmpty() ? 0 : NetworkPatterns.missingCount(term, recipes);
        boolean enabled = task == null;

        var rect = encodeButton();
        TreeEncodeOverlay.render(graphics, rect, encodeLabel(task, missing), enabled && missing > 0, mouseX, mouseY, partialTick);
        // The tooltip appears whenever no task runs, even if missing is 0 and the button is drawn
        // disabled.
        if (enabled && rect.contains(mouseX, mouseY)) {
            tooltip.add(Component.translatable(TreeEncodeOverlay.key("button.encode_all.tooltip")));
            tooltip.add(Component.translatable(TreeEncodeOverlay.key("button.encode_all.tooltip.count"), missing, recipes.size()));
            tooltip.add(Component.translatable(TreeEncodeOverlay.key("button.encode_all.tooltip.single")).withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable(TreeEncodeOverlay.key("button.encode_all.tooltip.subtree")).withStyle(ChatFormatting.GRAY));
        }

        renderToggle(graphics, substituteButton(), "substitute", term.isSubstitute(), enabled, mouseX, mouseY, partialTick, tooltip);
        renderToggle(graphics, substituteFluidsButton(), "substitute_fluids", term.isSubstituteFluids(), enabled, mouseX, mouseY, partialTick, tooltip);
    }

    private static void renderToggle(GuiGraphics graphics, TreeEncodeOverlay.Rect rect, String name, boolean on,
                                     boolean enabled, int mouseX, int mouseY, float partialTick,
                                     List<Component> tooltip) {
        // The name picks the translation keys, so "substitute" reads "button.substitute" and
        // "button.substitute.tooltip"; green marks on, dark gray off.
        Component label = Component.translatable(TreeEncodeOverlay.key("button." + name))
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY);
        TreeEncodeOverlay.render(graphics, rect, label, enabled, mouseX, mouseY, partialTick);

        if (enabled && rect.contains(mouseX, mouseY)) {
            tooltip.add(Component.translatable(TreeEncodeOverlay.key("button." + name + ".tooltip")));
            tooltip.add(Component.translatable(TreeEncodeOverlay.key("button.toggle." + (on ? "on" : "off")))
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Draws the craft-missing button labelled with the number of orders it would place.
     */
    private static void renderCraftMissingButton(BoMScreen screen, GuiGraphics graphics, int mouseX, int mouseY,
                                                 float partialTick, List<Component> tooltip) {
        var rect = craftMissingButton(screen);
        if (rect == null) {
            return;
        }

        List<CraftMissingTask.Order> orders = craftableMissing(screen);
        // Disabled only while a craft task runs; with no orders it is also drawn disabled below.
        boolean enabled = !CraftMissingTask.isActive();

        // The button lives in tree coordinates, so it is drawn and hit-tested there.
        double treeX = TreeEncodeOverlay.treeX(screen, mouseX);
        double treeY = TreeEncodeOverlay.treeY(screen, mouseY);
        // The tree transform is pushed and popped around this button alone, and the converted
        // mouse position is passed so the hover highlight lines up.
        PoseStack pose = graphics.pose();
        pose.pushPose();
        TreeEncodeOverlay.applyTreeTransform(screen, pose);
        TreeEncodeOverlay.render(graphics, rect,
                Component.translatable(TreeEncodeOverlay.key("button.craft_missing"), orders.size()),
                enabled && !orders.isEmpty(), (int) treeX, (int) treeY, partialTick);
        pose.popPose();

        // Unlike the encode controls, this tooltip shows even while the button is disabled.
        if (rect.contains(treeX, treeY)) {
            tooltip.add(Component.translatable(TreeEncodeOverlay.key("button.craft_missing.tooltip")));
            tooltip.add(Component.translatable(TreeEncodeOverlay.key("button.craft_missing.tooltip.cpus"))
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Returns null when the button should not exist; both drawing and clicking treat null as no
     * button.
     */
    @Nullable
    private static TreeEncodeOverlay.Rect craftMissingButton(BoMScreen screen) {
        // Only shown in crafting mode while a terminal is open.
        if (!BoM.craftingMode || NetworkStock.openTerminal() == null) {
            return null;
        }
        var anchor = TreeEncodeOverlay.checklistAnchor(screen);
        if (anchor == null) {
            return null;
        }
        // Placed to the right of the total cost label and the mode toggle.
        int labelWidth = Minecraft.getInstance().font.width(TreeEncodeOverlay.TOTAL_COST);
        // Example: a label 80 wide gives left = 40 + GAP, so the button starts at 40 + GAP + 16 +
        // GAP and shares the anchor's y.
        int left = labelWidth / 2 + TreeEncodeOverlay.GAP;
        return new TreeEncodeOverlay.Rect(left + MODE_TOGGLE_WIDTH + TreeEncodeOverlay.GAP, anchor.y(),
                CRAFT_MISSING_WIDTH, TreeEncodeOverlay.HEIGHT);
    }

    /**
     * Builds one order per craftable key from the tree's shortfalls, rebuilt at most every
     * ORDERS_CACHE_MILLIS and otherwise served from the cache.
     */
    private static List<CraftMissingTask.Order> craftableMissing(BoMScreen screen) {
        long now = System.currentTimeMillis();
        if (now - ordersCachedAt < ORDERS_CACHE_MILLIS) {
            return cachedOrders;
        }
        // The timestamp is set before rebuilding, so an empty result is cached too.
        ordersCachedAt = now;

        // Sum the tree's shortfalls per key the network can craft.
        MEStorageMenu term = NetworkStock.openTerminal();
        Set<AEKey> craftable = term == null ? Set.of() : NetworkPatterns.craftableKeys(term);
        Map<AEKey, Long> amounts = new LinkedHashMap<>();
        // With no terminal or no craftable keys the tree is not walked and an empty list is
        // cached.
        if (!craftable.isEmpty()) {
            for (EmiTreeAccess.MissingCost missing : TreeEncodeOverlay.TREE.missingCosts(screen)) {
                AEKey key = craftableKey(missing.ingredient().getEmiStacks(), craftable);
                if (key != null) {
                    // Shortfalls that map to the same key are summed, e.g. 3 and 5 become one
                    // order for 8; the linked map keeps the order in which keys first appear.
                    amounts.merge(key, missing.missing(), Long::sum);
                }
            }
        }

        List<CraftMissingTask.Order> orders = new ArrayList<>();
        amounts.forEach((key, amount) -> orders.add(new CraftMissingTask.Order(key, amount)));
        cachedOrders = List.copyOf(orders);
        return cachedOrders;
    }

    /**
     * Returns the first alternative whose generic form the network can craft; alternatives that do
     * not convert are skipped, and null means none qualifies.
     */
    @Nullable
    private static AEKey craftableKey(List<EmiStack> alternatives, Set<AEKey> craftable) {
        for (EmiStack alternative : alternatives) {
            GenericStack generic = EmiStackHelper.toGenericStack(alternative);
            if (generic != null && craftable.contains(generic.what())) {
                return generic.what();
            }
        }
        return null;
    }

    /**
     * The click sound plays before the checks, so a refused click still sounds and shows its
     * message.
     */
    private static void craftMissing(BoMScreen screen) {
        if (CraftMissingTask.isActive()) {
            return;
        }
        TreeEncodeOverlay.click();

        MEStorageMenu term = NetworkStock.openTerminal();
        // Needs the terminal, its client repo and a live link; any failure shows the disconnected
        // message.
        if (term == null || term.getClientRepo() == null || !term.getLinkStatus().connected()) {
            TreeEncodeOverlay.message(Component.translatable(TreeEncodeOverlay.key("craft_missing.error.disconnected")), true);
            return;
        }

        // Forces a fresh rebuild so the orders sent are not up to a quarter second stale.
        ordersCachedAt = 0;
        List<CraftMissingTask.Order> orders = craftableMissing(screen);
        if (orders.isEmpty()) {
            TreeEncodeOverlay.message(Component.translatable(TreeEncodeOverlay.key("craft_missing.error.nothing")), true);
            return;
        }
        CraftMissingTask.start(orders);
    }

    /**
     * deduplicate marks a bulk encode: it filters out recipes already craftable and reports an
     * empty tree, while a single pick does neither.
     */
    private static void encode(PatternEncodingTermMenu term, List<EmiRecipe> recipes, boolean deduplicate) {
        if (EncodeAllTask.active() != null) {
            return;
        }
        TreeEncodeOverlay.click();

        if (!PatternTerminal.isUsable(term)) {
            TreeEncodeOverlay.message(Component.translatable(TreeEncodeOverlay.key("encode.error.disconnected")), true);
            return;
        }
        if (recipes.isEmpty()) {
            // A single pick with no recipe returns silently.
            if (deduplicate) {
                TreeEncodeOverlay.message(Component.translatable(TreeEncodeOverlay.key("encode.error.empty_tree")), true);
            }
            return;
        }

        // Bulk encodes skip recipes the network can already craft; a single pick is encoded as asked.
        List<EmiRecipe> targets = deduplicate ? NetworkPatterns.notYetCraftable(term, recipes) : recipes;
        // Example: 10 recipes with 4 already craftable leaves 6 targets, and 4 is passed on to the
        // task and to the messages.
        int alreadyCraftable = recipes.size() - targets.size();
        if (targets.isEmpty()) {
            TreeEncodeOverlay.message(Component.translatable(TreeEncodeOverlay.key("encode.error.all_craftable"),
                    alreadyCraftable), true);
            return;
        }

        // Needs one blank pattern per target in the terminal's blank slot; e.g. 6 targets with 4
        // blanks is refused and both numbers are shown.
        int blanks = PatternTerminal.blankPatternSlot(term).getItem().getCount();
        if (blanks < targets.size()) {
            TreeEncodeOverlay.message(Component.translatable(TreeEncodeOverlay.key("encode.error.not_enough_blanks"),
                    targets.size(), blanks), true);
            return;
        }

        EncodeAllTask.start(term, targets, alreadyCraftable);
    }

    /**
     * Tints a node only if it has a recipe and NetworkPatterns finds that recipe craftable from
     * the given keys.
     */
    private static void tintCraftableNodes(BoMScreen screen, GuiGraphics graphics, Set<AEKey> craftable) {
        if (craftable.isEmpty()) {
            return;
        }
        List<EmiTreeAccess.NodeBox> boxes = TreeEncodeOverlay.TREE.nodeBoxes(screen);
        if (boxes.isEmpty()) {
            return;
        }

        PoseStack pose = graphics.pose();
        pose.pushPose();
        TreeEncodeOverlay.applyTreeTransform(screen, pose);
        for (EmiTreeAccess.NodeBox box : boxes) {
            if (box.node().recipe != null && NetworkPatterns.isCraftable(craftable, box.node().recipe)) {
                // Box edges are tree coordinates, which is why the tree transform is applied
                // around the loop.
                graphics.fill(box.left(), box.top(), box.right(), box.bottom(), CRAFTABLE_TINT);
            }
        }
        pose.popPose();
    }

    /**
     * Centred on the GUI-scaled width at a fixed Y; a width of 400 gives x = 200 - 65 = 135.
     */
    private static TreeEncodeOverlay.Rect encodeButton() {
        int centre = Minecraft.getInstance().getWindow().getGuiScaledWidth() / 2;
        return new TreeEncodeOverlay.Rect(centre - ENCODE_WIDTH / 2, TreeEncodeOverlay.Y, ENCODE_WIDTH,
                TreeEncodeOverlay.HEIGHT);
    }

    /**
     * Follows the encode button after one GAP, so it moves whenever the encode button does.
     */
    private static TreeEncodeOverlay.Rect substituteButton() {
        var encode = encodeButton();
        return new TreeEncodeOverlay.Rect(encode.x() + ENCODE_WIDTH + TreeEncodeOverlay.GAP, TreeEncodeOverlay.Y,
                TOGGLE_WIDTH, TreeEncodeOverlay.HEIGHT);
    }

    /**
     * Follows the substitute toggle with a fixed 2 pixel gap.
     */
    private static TreeEncodeOverlay.Rect substituteFluidsButton() {
        var substitute = substituteButton();
        return new TreeEncodeOverlay.Rect(substitute.x() + TOGGLE_WIDTH + 2, TreeEncodeOverlay.Y, TOGGLE_WIDTH,
                TreeEncodeOverlay.HEIGHT);
    }

    /**
     * While running, the label shows progress() + 1 against total(), so progress 0 of 5 reads as 1
     * and 5; otherwise it shows the missing count.
     */
    private static Component encodeLabel(@Nullable EncodeAllTask task, int missing) {
        if (task != null) {
            return Component.translatable(TreeEncodeOverlay.key("button.encoding"), task.progress() + 1, task.total());
        }
        return Component.translatable(TreeEncodeOverlay.key("button.encode_all"), missing);
    }
}
