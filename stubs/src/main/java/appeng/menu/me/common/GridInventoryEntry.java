// Stand-in for AE2's GridInventoryEntry (appeng.menu.me.common), written from this project's callers.
package appeng.menu.me.common;

import org.jetbrains.annotations.Nullable;

import appeng.api.stacks.AEKey;

/** One key of the network as the client knows it, identified by its serial. */
public class GridInventoryEntry {
    private final long serial;
    @Nullable private final AEKey what;
    private final long storedAmount;
    private final boolean craftable;

    public GridInventoryEntry(long serial, @Nullable AEKey what, long storedAmount, long requestableAmount,
            boolean craftable) {
        this.serial = serial;
        this.what = what;
        this.storedAmount = storedAmount;
        this.craftable = craftable;
    }

    public long getSerial() { return serial; }

    @Nullable public AEKey getWhat() { return what; }

    public long getStoredAmount() { return storedAmount; }

    public boolean isCraftable() { return craftable; }
}
