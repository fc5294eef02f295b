// Stand-in for AE2's SlotSemantics (appeng.menu), written from this project's callers.
package appeng.menu;

public final class SlotSemantics {
    private SlotSemantics() {}

    /**
     * Only these seven semantics are defined here, each built directly; AE2 defines many more,
     * each created through its register method.
     */
    public static final SlotSemantic PLAYER_INVENTORY = new SlotSemantic("PLAYER_INVENTORY", true);
    public static final SlotSemantic PLAYER_HOTBAR = new SlotSemantic("PLAYER_HOTBAR", true);
    public static final SlotSemantic CRAFTING_GRID = new SlotSemantic("CRAFTING_GRID", false);
    public static final SlotSemantic PROCESSING_INPUTS = new SlotSemantic("PROCESSING_INPUTS", false);
    public static final SlotSemantic PROCESSING_OUTPUTS = new SlotSemantic("PROCESSING_OUTPUTS", false);
    public static final SlotSemantic BLANK_PATTERN = new SlotSemantic("BLANK_PATTERN", false);
    public static final SlotSemantic ENCODED_PATTERN = new SlotSemantic("ENCODED_PATTERN", false);
}
