// Stand-in for AE2's IClientRepo (appeng.menu.me.common), written from this project's callers.
package appeng.menu.me.common;

import java.util.Set;

/** What the client knows of the terminal's network. */
public interface IClientRepo {
    Set<GridInventoryEntry> getAllEntries();
}
