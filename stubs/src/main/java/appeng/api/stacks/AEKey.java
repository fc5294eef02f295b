// Stand-in for AE2's AEKey (appeng.api.stacks), written from this project's callers.
package appeng.api.stacks;

import java.math.BigDecimal;
import java.util.Locale;

import net.minecraft.network.chat.Component;

/** Something the network stores: an item or a fluid, without an amount. */
public abstract class AEKey {
    public abstract Component getDisplayName();

    /** Amount that makes one displayed unit (1 for items, 1000 mB for fluids). */
    public int getAmountPerUnit() { return 1; }

    /** Amount moved per AE of energy. */
    public int getAmountPerOperation() { return 1; }

    public String formatAmount(long amount, AmountFormat format) {
        int unit = getAmountPerUnit();
        if (unit == 1) return String.format(Locale.ROOT, "%,d", amount);
        return new BigDecimal(amount).divide(new BigDecimal(unit)).stripTrailingZeros().toPlainString() + " B";
    }
}
