// Stand-in for AE2's IEnergySource (appeng.api.networking.energy), written from this project's callers.
package appeng.api.networking.energy;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;

public interface IEnergySource {
    /** Extracts up to amt AE and returns what was (or, simulated, would be) extracted. */
    double extractAEPower(double amt, Actionable mode, PowerMultiplier usePowerMultiplier);
}
