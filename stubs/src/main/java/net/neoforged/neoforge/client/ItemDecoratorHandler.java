// Stand-in for NeoForge's ItemDecoratorHandler (net.neoforged.neoforge.client), written from this project's callers.
package net.neoforged.neoforge.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** GuiGraphics.renderItemDecorations calls ItemDecoratorHandler.of(stack).render(...) after count and bar. */
public final class ItemDecoratorHandler {
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new LinkedHashMap<>();
    private final List<IItemDecorator> itemDecorators;

    private ItemDecoratorHandler(List<IItemDecorator> itemDecorators) { this.itemDecorators = itemDecorators; }

    public static ItemDecoratorHandler of(ItemStack stack) {
        return new ItemDecoratorHandler(stack.isEmpty() ? List.of() : DECORATORS.getOrDefault(stack.getItem(), List.of()));
    }

    public void render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        // Each decorator's boolean result is ignored here; NeoForge resets render state before the
        // loop and after a decorator returning true.
        for (IItemDecorator d : itemDecorators) d.render(guiGraphics, font, stack, xOffset, yOffset);
    }

    /** Stand-in getter: the registry RegisterItemDecorationsEvent fills (item -> decorators). */
    public static Map<Item, List<IItemDecorator>> decorators() { return DECORATORS; }
}
