// Stand-in for AE2's EncodingHelper (appeng.integration.modules.itemlists), written from this project's callers.
package appeng.integration.modules.itemlists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.network.PacketDistributor;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.core.network.serverbound.InventoryActionPacket;
import appeng.helpers.InventoryAction;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.MEStorageMenu;
import appeng.menu.me.items.PatternEncodingTermMenu;
import appeng.menu.slot.FakeSlot;
import appeng.parts.encoding.EncodingMode;

/**
 * Fills the encoding terminal's grid from a recipe (client side; each slot is set on the server by a
 * SET_FILTER packet), picking per slot the alternative the network prefers: craftable, then most stored.
 * Stand-in limits: the crafting grid is always filled from genericIngredients (the recipe holder is not
 * read), and only item stacks go into the grid (fluids are left out).
 */
public final class EncodingHelper {
    private EncodingHelper() {}

    static final Comparator<GridInventoryEntry> ENTRY_COMPARATOR = Comparator
            .comparing(GridInventoryEntry::isCraftable).thenComparing(GridInventoryEntry::getStoredAmount);

    public static void encodeProcessingRecipe(PatternEncodingTermMenu menu, List<List<GenericStack>> genericIngredients,
            List<GenericStack> genericResults) {
        menu.setMode(EncodingMode.PROCESSING);
        var priorities = getIngredientPriorities(menu, ENTRY_COMPARATOR);
        fill(genericIngredients, priorities, menu.getProcessingInputSlots(), true);
        fill(genericResults.stream().map(List::of).toList(), priorities, menu.getProcessingOutputSlots(), true);
    }

    public static void encodeCraftingRecipe(PatternEncodingTermMenu menu, @Nullable RecipeHolder<?> recipe,
            List<List<GenericStack>> genericIngredients, Predicate<ItemStack> visiblePredicate) {
        menu.setMode(EncodingMode.CRAFTING);
        fill(genericIngredients, getIngredientPriorities(menu, ENTRY_COMPARATOR), menu.getCraftingGridSlots(), false);
        for (var slot : menu.getProcessingOutputSlots()) send(slot, ItemStack.EMPTY);
    }

    /** Processing slots are packed and merged by key with amounts; crafting slots keep their position, 1 each. */
    private static void fill(List<List<GenericStack>> bySlot, Map<AEKey, Integer> priorities, FakeSlot[] slots,
            boolean processing) {
        List<GenericStack> chosen = new ArrayList<>();
        for (var options : bySlot) {
            var best = options.stream().filter(s -> s.what() instanceof AEItemKey)
                    .max(Comparator.comparingInt(s -> priorities.getOrDefault(s.what(), Integer.MIN_VALUE))).orElse(null);
            if (!processing) {
                chosen.add(best);
            } else if (best != null) {
                int i = 0;
                while (i < chosen.size() && !chosen.get(i).what().equals(best.what())) i++;
                if (i < chosen.size()) chosen.set(i, new GenericStack(best.what(), chosen.get(i).amount() + best.amount()));
                else chosen.add(best);
            }
        }
        for (int i = 0; i < slots.length; i++) {
            var stack = i < chosen.size() ? chosen.get(i) : null;
            send(slots[i], stack == null ? ItemStack.EMPTY
                    : ((AEItemKey) stack.what()).toStack(processing ? (int) Math.min(Integer.MAX_VALUE, stack.amount()) : 1));
        }
    }

    private static void send(FakeSlot slot, ItemStack stack) {
        PacketDistributor.sendToServer(new InventoryActionPacket(InventoryAction.SET_FILTER, slot.index, stack));
    }

    /** Every key of the network by rank (higher is preferred); player inventory items rank -1. */
    public static Map<AEKey, Integer> getIngredientPriorities(MEStorageMenu menu, Comparator<GridInventoryEntry> comparator) {
        var result = new HashMap<AEKey, Integer>();
        var repo = menu.getClientRepo();
        if (repo != null) {
            var ordered = repo.getAllEntries().stream().sorted(comparator).map(GridInventoryEntry::getWhat).toList();
            for (int i = 0; i < ordered.size(); i++) result.put(ordered.get(i), i);
        }
        for (var item : menu.getPlayerInventory().items) {
            var key = AEItemKey.of(item);
            if (key != null) result.putIfAbsent(key, -1);
        }
        return result;
    }
}
