// Stand-in for AE2's PatternEncodingLogic (appeng.parts.encoding), written from this project's callers.
package appeng.parts.encoding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** The pattern encoding terminal's saved state: pattern slots, encoding grid, mode and toggles. */
public class PatternEncodingLogic {
    public final SimpleContainer blankPatternInv = new SimpleContainer(1);
    public final SimpleContainer encodedPatternInv = new SimpleContainer(1);
    public final SimpleContainer encodedInputInv = new SimpleContainer(81);
    public final SimpleContainer encodedOutputInv = new SimpleContainer(6);
    public EncodingMode mode = EncodingMode.CRAFTING;
    public boolean substitution;
    public boolean fluidSubstitution = true;
    /** Stand-in: every pattern encoded, in order (the real item keeps this in its data). */
    public final List<Encoded> encoded = new ArrayList<>();

    public record Encoded(EncodingMode mode, List<ItemStack> inputs, List<ItemStack> outputs, boolean substitute,
            boolean substituteFluids) {}
}
