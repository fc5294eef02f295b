// Stand-in for AE2's AEFluidKey (appeng.api.stacks), written from this project's callers.
package appeng.api.stacks;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;

/** A fluid with its data components; amounts are in mB. */
public final class AEFluidKey extends AEKey {
    public static final int AMOUNT_BUCKET = 1000;
    private final Fluid fluid;
    private final DataComponentPatch components;

    private AEFluidKey(Fluid fluid, DataComponentPatch components) {
        this.fluid = fluid;
        this.components = components == null ? DataComponentPatch.EMPTY : components;
    }

    public static AEFluidKey of(Fluid fluid, DataComponentPatch components) { return new AEFluidKey(fluid, components); }

    public Fluid getFluid() { return fluid; }

    public DataComponentPatch getComponentsPatch() { return components; }

    @Override
    public int getAmountPerUnit() { return AMOUNT_BUCKET; }

    @Override
    public int getAmountPerOperation() { return 125; }

    @Override
    public Component getDisplayName() {
        var id = BuiltInRegistries.FLUID.getKey(fluid);
        return Component.translatable("fluid_type." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEFluidKey k && k.fluid == fluid && k.components.equals(components);
    }

    @Override
    public int hashCode() { return Objects.hash(fluid, components); }

    @Override
    public String toString() { return "AEFluidKey{" + BuiltInRegistries.FLUID.getKey(fluid) + "}"; }
}
