// Stand-in for AE2's InventoryAction (appeng.helpers), written from this project's callers.
package appeng.helpers;

public enum InventoryAction {
    PICKUP_OR_SET_DOWN, SPLIT_OR_PLACE_SINGLE, CREATIVE_DUPLICATE, SHIFT_CLICK, MOVE_REGION, PICKUP_SINGLE,
    ROLL_UP, ROLL_DOWN, AUTO_CRAFT, SET_FILTER
}
