// Stand-in for AE2's EmiStackHelper (appeng.integration.modules.emi), written from this project's callers.
package appeng.integration.modules.emi;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

/** Converts EMI stacks to AE2 stacks and back (items and fluids, amounts kept). */
public final class EmiStackHelper {
    private EmiStackHelper() {}

    @Nullable
    public static GenericStack toGenericStack(EmiStack emiStack) {
        if (emiStack.isEmpty()) return null;
        if (emiStack.getKey() instanceof Item) {
            var key = AEItemKey.of(emiStack.copy().setAmount(1).getItemStack());
            return key == null ? null : new GenericStack(key, emiStack.getAmount());
        }
        if (emiStack.getKey() instanceof Fluid fluid) {
            return new GenericStack(AEFluidKey.of(fluid, emiStack.getComponentChanges()), emiStack.getAmount());
        }
        return null;
    }

    @Nullable
    public static EmiStack toEmiStack(GenericStack stack) {
        if (stack.what() instanceof AEItemKey item) return EmiStack.of(item.toStack(), stack.amount());
        if (stack.what() instanceof AEFluidKey fluid) return EmiStack.of(fluid.getFluid(), fluid.getComponentsPatch(), stack.amount());
        return null;
    }

    public static List<List<GenericStack>> ofInputs(EmiRecipe emiRecipe) {
        return emiRecipe.getInputs().stream().map(EmiStackHelper::of).toList();
    }

    public static List<GenericStack> ofOutputs(EmiRecipe emiRecipe) {
        return emiRecipe.getOutputs().stream().map(EmiStackHelper::toGenericStack).filter(Objects::nonNull).toList();
    }

    private static List<GenericStack> of(EmiIngredient ingredient) {
        if (ingredient.isEmpty()) return List.of();
        return ingredient.getEmiStacks().stream().map(EmiStackHelper::toGenericStack).filter(Objects::nonNull)
                .map(s -> new GenericStack(s.what(), ingredient.getAmount())).toList();
    }
}
