// Stand-in for AE2's SlotSemantic (appeng.menu), written from this project's callers.
package appeng.menu;

public record SlotSemantic(String id, boolean playerSide) {}
