package com.lanvelor.emi_material_checklists.encode;

import appeng.integration.modules.emi.EmiStackHelper;
import appeng.integration.modules.itemlists.EncodingHelper;
import appeng.menu.me.items.PatternEncodingTermMenu;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side sweep that encodes one pattern per recipe through an open pattern encoding terminal:
 * fill the encoding grid through AE2's own encoding helper, press encode, wait for the pattern in
 * the encoded-pattern slot and shift-click it into the player's inventory, then the next recipe.
 * The outcome is reported in chat.
 */
public final class EncodeAllTask {

    /** How long one step may wait for the server, in client ticks. */
    private static final int STEP_TIMEOUT_TICKS = 100;

    /** Only one sweep exists at a time. */
    private static @Nullable EncodeAllTask active;

    private enum State {
        /** Waiting for a pattern left in the encoded-pattern slot to be moved out first. */
        CLEAR,
        /** Encode was pressed; waiting for the pattern to appear. */
        ENCODE,
        /** The pattern was shift-clicked; waiting for the slot to empty. */
        MOVE
    }

    private final PatternEncodingTermMenu term;
    private final List<EmiRecipe> targets;
    private final int alreadyCraftable;
    private State state = State.CLEAR;
    private int index;
    private int ticksInState;
    private int encoded;
    private final List<EmiRecipe> failed = new ArrayList<>();

    private EncodeAllTask(PatternEncodingTermMenu term, List<EmiRecipe> targets, int alreadyCraftable) {
        this.term = term;
        this.targets = List.copyOf(targets);
        this.alreadyCraftable = alreadyCraftable;
    }

    /**
     * @param alreadyCraftable how many recipes the caller left out because the network can
     *                         craft them already; only reported.
     */
    public static void start(PatternEncodingTermMenu term, List<EmiRecipe> targets, int alreadyCraftable) {
        // Ignored while a sweep is running, or when there is nothing to encode.
        if (active == null && !targets.isEmpty()) {
            active = new EncodeAllTask(term, targets, alreadyCraftable);
            // A pattern already in the slot would be overwritten by encode, so it is moved out
            // first, into the player's inventory like the new ones.
            if (!PatternTerminal.encodedPatternSlot(term).getItem().isEmpty()) {
                active.moveOut();
            }
        }
    }

    @Nullable
    public static EncodeAllTask active() {
        return active;
    }

    /** 0-based index of the recipe being encoded. */
    public int progress() {
        return Math.min(index, targets.size() - 1);
    }

    public int total() {
        return targets.size();
    }

    public static void tick() {
        if (active != null) {
            active.step();
        }
    }

    private void step() {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a player, for example after leaving the world, the sweep is dropped without any
        // report.
        if (minecraft.player == null) {
            active = null;
            return;
        }
        // The terminal was closed or replaced: nothing more can be encoded through it.
        if (minecraft.player.containerMenu != term) {
            finish("encode.note.interrupted");
            return;
        }
        ticksInState++;
        boolean empty = PatternTerminal.encodedPatternSlot(term).getItem().isEmpty();
        switch (state) {
            case CLEAR -> {
                if (empty) encodeNext();
            }
            case ENCODE -> {
                if (!empty) moveOut();
            }
            case MOVE -> {
                if (empty) {
                    encoded++;
                    index++;
                    encodeNext();
                }
            }
        }
        if (active == this && ticksInState > STEP_TIMEOUT_TICKS) {
            EmiMaterialChecklists.LOGGER.warn("Encode all: timed out in {} on recipe {} of {}",
                    state, index + 1, targets.size());
            // Waiting to clear the slot concerns no recipe yet.
            if (state != State.CLEAR) failed.add(targets.get(index));
            finish("encode.note.timeout");
        }
    }

    /** Fills the grid for the next encodable target and presses encode, or ends the sweep. */
    private void encodeNext() {
        while (index < targets.size()) {
            EmiRecipe recipe = targets.get(index);
            var inputs = EmiStackHelper.ofInputs(recipe);
            var outputs = EmiStackHelper.ofOutputs(recipe);
            // Nothing AE2 can express on one side gives no pattern: that recipe fails alone.
            if (outputs.isEmpty() || inputs.stream().allMatch(List::isEmpty)) {
                failed.add(recipe);
                index++;
                continue;
            }
            // Without a recipe holder, AE2 fills the 3x3 grid from the inputs slot by slot, as EMI
            // lays out crafting recipes. Every other recipe is encoded in processing mode.
            if (VanillaEmiRecipeCategories.CRAFTING.equals(recipe.getCategory())) {
                EncodingHelper.encodeCraftingRecipe(term, null, inputs, stack -> true);
            } else {
                EncodingHelper.encodeProcessingRecipe(term, inputs, outputs);
            }
            // Sent after the grid, so the server encodes what was just filled.
            term.encode();
            advance(State.ENCODE);
            return;
        }
        finish(null);
    }

    /** Shift-clicks the encoded-pattern slot, as a player would, so the server moves it. */
    private void moveOut() {
        Minecraft minecraft = Minecraft.getInstance();
        Slot slot = PatternTerminal.encodedPatternSlot(term);
        minecraft.gameMode.handleInventoryMouseClick(term.containerId, slot.index, 0, ClickType.QUICK_MOVE,
                minecraft.player);
        advance(state == State.ENCODE ? State.MOVE : State.CLEAR);
    }

    private void advance(State to) {
        state = to;
        ticksInState = 0;
    }

    /** @param stopped key of the note on why the sweep stopped early, or null when it completed. */
    private void finish(@Nullable String stopped) {
        active = null;
        message(Component.translatable(key("encode.result"), encoded, targets.size()), false);
        if (alreadyCraftable > 0) {
            message(Component.translatable(key("encode.note.skipped"), alreadyCraftable)
                    .withStyle(ChatFormatting.GRAY), false);
        }
        if (!failed.isEmpty()) {
            message(Component.translatable(key("encode.note.failed"), failed.size())
                    .withStyle(ChatFormatting.GRAY), false);
            for (EmiRecipe recipe : failed) {
                message(line(recipe), false);
            }
        }
        if (stopped != null) {
            message(Component.translatable(key(stopped)), true);
        }
    }

    /** The recipe named by its first output, or by its id without outputs. */
    private static Component line(EmiRecipe recipe) {
        var outputs = recipe.getOutputs();
        Component name = outputs.isEmpty()
                ? Component.literal(String.valueOf(recipe.getId()))
                : Component.literal(outputs.get(0).getAmount() + " x ").append(outputs.get(0).getName());
        return Component.literal("  ").append(name).withStyle(ChatFormatting.RED);
    }

    private static void message(Component text, boolean error) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(error ? text.copy().withStyle(ChatFormatting.RED) : text, false);
        }
    }

    private static String key(String suffix) {
        return "emi_material_checklists." + suffix;
    }
}
