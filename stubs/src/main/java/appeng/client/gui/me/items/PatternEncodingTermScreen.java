// Stand-in for AE2's PatternEncodingTermScreen (appeng.client.gui.me.items), written from this project's callers.
package appeng.client.gui.me.items;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import appeng.client.gui.me.common.MEStorageScreen;
import appeng.menu.me.items.PatternEncodingTermMenu;

/**
 * Draws none of AE2's encoding panel and takes no screen style, unlike AE2's screen; all it does
 * is MEStorageScreen's, so a Network host hands the menu its client repo.
 */
public class PatternEncodingTermScreen extends MEStorageScreen<PatternEncodingTermMenu> {
    public PatternEncodingTermScreen(PatternEncodingTermMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }
}
