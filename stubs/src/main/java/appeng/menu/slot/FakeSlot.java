// Stand-in for AE2's FakeSlot (appeng.menu.slot), written from this project's callers.
package appeng.menu.slot;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

/** A filter slot of the encoding grid: set through SET_FILTER, never taken from. */
public class FakeSlot extends Slot {
    public FakeSlot(Container container, int index) {
        super(container, index, 0, 0);
    }

    @Override
    public boolean mayPickup(Player player) { return false; }
}
