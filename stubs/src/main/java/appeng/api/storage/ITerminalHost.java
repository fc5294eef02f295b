// Stand-in for AE2's ITerminalHost (appeng.api.storage), written from this project's callers.
package appeng.api.storage;

import org.jetbrains.annotations.Nullable;

public interface ITerminalHost extends ISubMenuHost {
    @Nullable MEStorage getInventory();

    ILinkStatus getLinkStatus();
}
