// Stand-in for AE2's StorageHelper (appeng.api.storage), written from this project's callers.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

/** Moves stacks in or out of storage, paying 1 AE per operation; limited by the power there is. */
public final class StorageHelper {
    private StorageHelper() {}

    public static long poweredExtraction(IEnergySource energy, MEStorage inv, AEKey request, long amount,
            IActionSource src) {
        long possible = affordable(energy, request, inv.extract(request, amount, Actionable.SIMULATE, src));
        if (possible <= 0) return 0;
        long done = inv.extract(request, possible, Actionable.MODULATE, src);
        pay(energy, request, done);
        return done;
    }

    public static long poweredInsert(IEnergySource energy, MEStorage inv, AEKey what, long amount,
            IActionSource src) {
        long possible = affordable(energy, what, inv.insert(what, amount, Actionable.SIMULATE, src));
        if (possible <= 0) return 0;
        long done = inv.insert(what, possible, Actionable.MODULATE, src);
        pay(energy, what, done);
        return done;
    }

    private static long affordable(IEnergySource energy, AEKey what, long amount) {
        double per = Math.max(1, what.getAmountPerOperation());
        double power = energy.extractAEPower(amount / per, Actionable.SIMULATE, PowerMultiplier.CONFIG);
        return Math.min(amount, (long) (power * per + 0.9));
    }

    private static void pay(IEnergySource energy, AEKey what, long amount) {
        energy.extractAEPower(amount / (double) Math.max(1, what.getAmountPerOperation()), Actionable.MODULATE,
                PowerMultiplier.CONFIG);
    }
}
