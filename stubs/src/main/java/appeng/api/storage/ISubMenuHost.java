// Stand-in for AE2's ISubMenuHost (appeng.api.storage), written from this project's callers.
package appeng.api.storage;

import appeng.menu.ISubMenu;

import net.minecraft.world.entity.player.Player;

public interface ISubMenuHost {
    /** Reopens the host's own menu for the (server) player, leaving the sub menu. */
    void returnToMainMenu(Player player, ISubMenu subMenu);
}
