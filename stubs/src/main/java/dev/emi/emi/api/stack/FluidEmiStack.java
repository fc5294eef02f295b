// Stand-in for EMI's FluidEmiStack (dev.emi.emi.api.stack), written from this project's callers.
package dev.emi.emi.api.stack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public class FluidEmiStack extends EmiStack {
	private final Fluid fluid;
	private final DataComponentPatch components;

	public FluidEmiStack(Fluid fluid, DataComponentPatch components, long amount) {
		this.fluid = fluid;
		this.components = components == null ? DataComponentPatch.EMPTY : components;
		this.amount = amount;
	}

	@Override
	public Object getKey() {
		return fluid;
	}

	@Override
	public DataComponentPatch getComponentChanges() {
		return components;
	}

	@Override
	public ResourceLocation getId() {
		return BuiltInRegistries.FLUID.getKey(fluid);
	}

	@Override
	public Component getName() {
		ResourceLocation id = getId();
		return Component.translatable("fluid_type." + id.getNamespace() + "." + id.getPath());
	}

	@Override
	public EmiStack copy() {
		return new FluidEmiStack(fluid, components, amount).setChance(chance);
	}

	@Override
	public boolean isEmpty() {
		return fluid == null;
	}

	@Override
	protected void renderIcon(GuiGraphics draw, int x, int y) {
		// Fills a flat blue square, unlike EMI, which draws the fluid's own sprite.
		draw.fill(x, y, x + 16, y + 16, 0xFF3F76E4);
	}
}
