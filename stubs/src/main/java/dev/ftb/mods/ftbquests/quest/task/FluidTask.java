// Stand-in for FTB Quests' FluidTask (fluid, component patch, amount in mB), written from this project's callers.
package dev.ftb.mods.ftbquests.quest.task;

import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

public class FluidTask extends Task {
    private Fluid fluid;
    private long amount = 1000L;

    public FluidTask(long id, Quest quest) {
        super(id, quest);
    }

    public FluidTask setFluid(Fluid fluid) {
        this.fluid = fluid;
        return this;
    }

    public FluidTask setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public Fluid getFluid() {
        return fluid;
    }

    /**
     * Always empty here; FTB Quests' FluidTask returns the component patch set on the task.
     */
    public DataComponentPatch getFluidDataComponentPatch() {
        return DataComponentPatch.EMPTY;
    }

    @Override
    public long getMaxProgress() {
        return amount;
    }

    @Override
    public boolean consumesResources() {
        return true;
    }
}
