// Stand-in for AE2's MEStorage (appeng.api.storage), written from this project's callers.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public interface MEStorage {
    /** Returns the amount inserted (or, simulated, that would be). */
    default long insert(AEKey what, long amount, Actionable mode, IActionSource source) { return 0; }

    /** Returns the amount extracted (or, simulated, that would be). */
    default long extract(AEKey what, long amount, Actionable mode, IActionSource source) { return 0; }
}
