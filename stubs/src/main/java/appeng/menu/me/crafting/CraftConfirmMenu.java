// Stand-in for AE2's CraftConfirmMenu (appeng.menu.me.crafting), written from this project's callers.
package appeng.menu.me.crafting;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.stacks.AEKey;
import appeng.api.storage.ITerminalHost;
import appeng.client.gui.me.crafting.CraftConfirmScreen;
import appeng.menu.AEBaseMenu;
import appeng.menu.ISubMenu;
import appeng.standin.Network;

/**
 * Shows the plan of a craft and starts it. Planning is immediate in the stand-in: with autoStart a
 * plan that isn't a simulation is submitted at once (success returns to the terminal; a failure sets
 * submitError); otherwise the plan goes to the client.
 */
public class CraftConfirmMenu extends AEBaseMenu implements ISubMenu {
    private static final SyncableSubmitResult NO_ERROR = new SyncableSubmitResult(null);
    private final ITerminalHost host;
    @Nullable private AEKey whatToCraft;
    private int amount;
    @Nullable private CraftingPlanSummary plan;
    public boolean autoStart;
    public SyncableSubmitResult submitError = NO_ERROR;

    public CraftConfirmMenu(int id, Inventory ip, ITerminalHost host) {
        super(null, id, ip, host);
        this.host = host;
        registerClientAction("back", this::goBack);
        registerClientAction("startJob", this::startJob);
    }

    @Override
    protected Screen createScreen() {
        return new CraftConfirmScreen(this, getPlayerInventory(), Component.translatable("gui.ae2.CraftingPlan"));
    }

    @Override
    protected void syncTo(AEBaseMenu client) {
        var c = (CraftConfirmMenu) client;
        c.plan = plan;
        c.autoStart = autoStart;
        c.submitError = submitError;
    }

    public boolean planJob(AEKey what, int amount) {
        this.whatToCraft = what;
        this.amount = amount;
        this.plan = null;
        clearError();
        // Only a Network host can plan in this stub, and any other host makes planJob return
        // false, whereas AE2 plans through the crafting service of the host's grid.
        if (!(host instanceof Network network)) return false;
        var result = network.plan(what, amount);
        if (!result.isSimulation() && autoStart) {
            plan = result;
            startJob();
            return true;
        }
        plan = result;
        syncClient();
        return true;
    }

    public void startJob() {
        clearError();
        if (isClientSide()) {
            sendClientAction("startJob");
            return;
        }
        if (plan == null || plan.isSimulation() || !(host instanceof Network network)) return;
        var result = network.submit(plan);
        autoStart = false;
        if (result.successful()) {
            host.returnToMainMenu(getPlayer(), this);
        } else {
            submitError = new SyncableSubmitResult(result);
            syncClient();
        }
    }

    public void goBack() {
        clearError();
        if (isClientSide()) {
            sendClientAction("back");
        } else if (whatToCraft != null) {
            CraftAmountMenu.open(getPlayer(), host, whatToCraft, amount);
        } else {
            host.returnToMainMenu(getPlayer(), this);
        }
    }

    public void clearError() { submitError = NO_ERROR; }

    /** Null while the plan is being computed or not yet synced. */
    @Nullable public CraftingPlanSummary getPlan() { return plan; }

    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }

    @Override
    public ITerminalHost getHost() { return host; }

    public record SyncableSubmitResult(@Nullable ICraftingSubmitResult result) {
        @Override
        public boolean equals(Object o) { return this == o; }

        @Override
        public int hashCode() { return System.identityHashCode(this); }
    }
}
