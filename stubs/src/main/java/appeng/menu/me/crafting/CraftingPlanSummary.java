// Stand-in for AE2's CraftingPlanSummary (appeng.menu.me.crafting), written from this project's callers.
package appeng.menu.me.crafting;

import appeng.api.stacks.GenericStack;

/** A computed crafting plan; a simulation is a plan that lacks ingredients and can't be started. */
public class CraftingPlanSummary {
    private final long usedBytes;
    private final boolean simulation;
    private final GenericStack output;

    public CraftingPlanSummary(long usedBytes, boolean simulation, GenericStack output) {
        this.usedBytes = usedBytes;
        this.simulation = simulation;
        this.output = output;
    }

    public long getUsedBytes() { return usedBytes; }

    public boolean isSimulation() { return simulation; }

    /** Stand-in: what the plan crafts. */
    public GenericStack getOutput() { return output; }
}
