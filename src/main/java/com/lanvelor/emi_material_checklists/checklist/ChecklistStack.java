/*
 * Sidebar row for one material. It wraps an EmiStack whose amount is the still-missing count, or
 * the full amount once done, and carries the network hints that ChecklistStatus computed. render
 * draws the stocked tint, then the item without EMI's amount, then either a dark veil with a tick
 * or a half-size shortened count and craft mark. The tooltip adds needed and missing lines plus
 * hints for the clicks ChecklistCrafting handles. The amount and chance calls of EmiIngredient
 * pass straight through to the wrapped stack.
 */
package com.lanvelor.emi_material_checklists.checklist;

import com.lanvelor.emi_material_checklists.Ae2;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;

/**
 * One sidebar row: a material with its missing count, done state and network hints.
 */
public final class ChecklistStack implements EmiIngredient {

    /**
     * In ARGB, the alpha of 0x80 lets the slot show through the green.
     */
    private static final int STOCKED_TINT = 0x8033DD55; // translucent green

    /**
     * Its amount is what is left to gather, or the full amount for done rows; setAmount changes it
     * in place.
     */
    private final EmiStack stack;
    private final boolean craftable;
    /**
     * True when the network holds at least the remaining amount.
     */
    private final boolean stocked;
    /**
     * The full required amount, unaffected by progress.
     */
    private final long needed;
    private final boolean done;
    /**
     * Set only for checklist pages; it adds the erase hint to the tooltip.
     */
    private final boolean erasable;
    /**
     * This is 0 when there is no network snapshot and for done rows.
     */
    private final long inNetwork;

    ChecklistStack(EmiStack stack, boolean craftable, boolean stocked, long needed, boolean done,
            boolean erasable, long inNetwork) {
        this.stack = stack;
        this.craftable = craftable;
        this.stocked = stocked;
        this.needed = needed;
        this.done = done;
        this.erasable = erasable;
        this.inNetwork = inNetwork;
    }

    long needed() {
        return needed;
    }

    long missing() {
        // Done rows carry the full amount, so missing is forced to 0 to keep them out of the
        // page's missing total.
        return done ? 0 : stack.getAmount();
    }

    long inNetwork() {
        return inNetwork;
    }

    boolean isItem() {
        // False when the EMI stack has no item form; such rows are left out of page totals.
        return !stack.getItemStack().isEmpty();
    }

    public boolean done() {
        return done;
    }

    public EmiStack stack() {
        return stack;
    }

    public boolean craftable() {
        return craftable;
    }

    public boolean stocked() {
        return stocked;
    }

    @Override
    public void render(GuiGraphics graphics, int x, int y, float delta, int flags) {
        // The tint goes under the item and is skipped for done rows, where the veil covers the
        // slot.
        if (stocked && !done) {
            graphics.fill(x, y, x + 16, y + 16, STOCKED_TINT);
        }
        // EMI's own amount is left out; the still-needed count is drawn below
        stack.render(graphics, x, y, delta, flags & ~EmiIngredient.RENDER_AMOUNT);
        if (done) {
            // dark veil with a green tick
            graphics.pose().pushPose();
            // A z offset of 200 lifts the veil above the item model so it darkens the item rather
            // than hiding behind it.
            graphics.pose().translate(0, 0, 200);
            graphics.fill(x, y, x + 16, y + 16, 0xA0000000);
            graphics.pose().popPose();
            drawSmall(graphics, "\u2714", x, y, 0xFF55FF55);
            return;
        }
        // the still-needed count, half size, bottom-right
        drawSmall(graphics, shorten(stack.getAmount()), x, y, 0xFFFFFFFF);
        if (craftable) {
            NetworkStatus.drawCraftMark(graphics, x, y);
        }
    }

    /** Draws text at half scale, aligned to the slot's bottom-right corner. */
    private static void drawSmall(GuiGraphics graphics, String text, int x, int y, int color) {
        Font font = Minecraft.getInstance().font;
        graphics.pose().pushPose();
        // For a 12-pixel-wide text, x + 17 - 6 starts it at x + 11, so at half scale its right
        // edge lands at x + 17. A z of 300 keeps it above the veil.
        graphics.pose().translate(x + 17 - font.width(text) * 0.5f, y + 16 - font.lineHeight * 0.5f, 300);
        graphics.pose().scale(0.5f, 0.5f, 1);
        graphics.drawString(font, text, 0, 0, color, true);
        graphics.pose().popPose();
    }

    /** Shortens a count with a k/M/G/T suffix, keeping one decimal below ten units. */
    static String shorten(long amount) {
        if (amount < 1000) {
            return Long.toString(amount);
        }
        // Worked values: 1234 gives tenths 12, shown as "1.2k"; 2000 gives tenths 20, shown as
        // "2k"; 15000 gives tenths 150, shown as "15k"; 999999 gives "999k". Past the T range the
        // last unit is used, so 5e15 shows as "5000T".
        String[] units = {"k", "M", "G", "T"};
        long unit = 1000;
        for (int i = 0; i < units.length; i++) {
            if (amount < unit * 1000 || i == units.length - 1) {
                long tenths = amount * 10 / unit;
                return tenths % 10 == 0 || tenths >= 100
                        ? tenths / 10 + units[i]
                        : tenths / 10 + "." + tenths % 10 + units[i];
            }
            unit *= 1000;
        }
        return Long.toString(amount);
    }

    @Override
    public List<ClientTooltipComponent> getTooltip() {
        // Grouping follows the default locale, so the exact counts get thousands separators.
        NumberFormat exact = NumberFormat.getIntegerInstance();
        // EMI's own tooltip comes first, and our lines are appended after it.
        List<ClientTooltipComponent> tooltip = new ArrayList<>(stack.getTooltip());
        tooltip.add(line(Component.translatable(key("checklist.tooltip.needed"), exact.format(needed))
                .withStyle(ChatFormatting.GRAY)));
        tooltip.add(line(done
                ? Component.translatable(key("checklist.tooltip.done")).withStyle(ChatFormatting.GREEN)
                : Component.translatable(key("checklist.tooltip.missing"), exact.format(stack.getAmount()))
                        .withStyle(ChatFormatting.RED)));
        // without an open terminal the network isn't counted
        if (Ae2.loaded() && NetworkStock.openTerminal() == null) {
            tooltip.add(hint("checklist.tooltip.open_terminal"));
        }
        // A stocked row only hints at a pull. A craftable row that isn't stocked hints at pull or
        // craft, and the separate craft hint below is added for every craftable row that isn't
        // done.
        if (!done && stocked) {
            tooltip.add(hint("checklist.tooltip.pull"));
        } else if (!done && craftable) {
            tooltip.add(hint("checklist.tooltip.pull_or_craft"));
        }
        if (!done && craftable) {
            tooltip.add(hint("checklist.tooltip.craft"));
        }
        if (erasable) {
            tooltip.add(hint("checklist.tooltip.erase"));
        }
        return tooltip;
    }

    private static String key(String suffix) {
        return "emi_material_checklists." + suffix;
    }

    private static ClientTooltipComponent line(Component text) {
        return ClientTooltipComponent.create(text.getVisualOrderText());
    }

    private static ClientTooltipComponent hint(String key) {
        return ClientTooltipComponent.create(Component.translatable("emi_material_checklists." + key).getVisualOrderText());
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return stack.getEmiStacks();
    }

    @Override
    public EmiIngredient copy() {
        // The wrapped stack is copied too, so setAmount on the copy leaves this row alone.
        return new ChecklistStack(stack.copy(), craftable, stocked, needed, done, erasable, inNetwork);
    }

    @Override
    public long getAmount() {
        return stack.getAmount();
    }

    @Override
    public EmiIngredient setAmount(long amount) {
        // The change is made in place and this row is returned, so EMI's chained setters keep
        // working.
        stack.setAmount(amount);
        return this;
    }

    @Override
    public float getChance() {
        return stack.getChance();
    }

    @Override
    public EmiIngredient setChance(float chance) {
        stack.setChance(chance);
        return this;
    }
}
