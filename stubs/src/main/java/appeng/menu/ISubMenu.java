// Stand-in for AE2's ISubMenu (appeng.menu), written from this project's callers.
package appeng.menu;

import appeng.api.storage.ISubMenuHost;

public interface ISubMenu {
    ISubMenuHost getHost();
}
