/*
 * Wraps an EMI ingredient for a pinned quest slot, passing amount, chance and stacks through to
 * the wrapped ingredient while adding AE2 status rendering and quest tooltip lines.
 */
package com.lanvelor.emi_material_checklists.quests;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;

/**
 * Delegates every EMI hook to the wrapped ingredient, adding AE2 status rendering and the quest
 * tooltip lines of its slot.
 */
public final class QuestIngredient implements EmiIngredient {
    private final EmiIngredient inner;
    private final PinSlot slot;

    public QuestIngredient(EmiIngredient inner, PinSlot slot) {
        this.inner = inner;
        this.slot = slot;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return inner.getEmiStacks();
    }

    @Override
    public EmiIngredient copy() {
        // The copy shares the same slot instance, which matters because AE2 statuses are looked up
        // by identity.
        return new QuestIngredient(inner.copy(), slot);
    }

    @Override
    public long getAmount() {
        return inner.getAmount();
    }

    @Override
    public EmiIngredient setAmount(long amount) {
        // Returns the wrapper rather than the inner result, so chained calls keep the extra
        // rendering and tooltip.
        inner.setAmount(amount);
        return this;
    }

    @Override
    public float getChance() {
        return inner.getChance();
    }

    @Override
    public EmiIngredient setChance(float chance) {
        inner.setChance(chance);
        return this;
    }

    @Override
    public void render(GuiGraphics draw, int x, int y, float delta, int flags) {
        // The tint is drawn before the item so it sits behind it; the craft marker comes after so
        // it stays on top.
        QuestAe2Link.renderUnder(draw, x, y, slot);
        inner.render(draw, x, y, delta, flags);
        QuestAe2Link.renderOver(draw, x, y, slot);
    }

    @Override
    public List<ClientTooltipComponent> getTooltip() {
        // Copied so quest lines can be appended after the inner tooltip without changing the inner
        // ingredient's list.
        List<ClientTooltipComponent> lines = new ArrayList<>(inner.getTooltip());
        for (Component line : QuestTooltip.lines(slot)) {
            lines.add(ClientTooltipComponent.create(line.getVisualOrderText()));
        }
        return lines;
    }
}
