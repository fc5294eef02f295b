// Stand-in for AE2's CraftingSubmitErrorCode (appeng.api.networking.crafting), written from this project's callers.
package appeng.api.networking.crafting;

public enum CraftingSubmitErrorCode {
    INCOMPLETE_PLAN, NO_CPU_FOUND, NO_SUITABLE_CPU_FOUND
}
