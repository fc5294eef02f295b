// Stand-in for AE2's InventoryAction (appeng.helpers), written from this project's callers.
package appeng.helpers;

public enum InventoryAction {
    SHIFT_CLICK, PICKUP_SINGLE, AUTO_CRAFT, SET_FILTER
}
