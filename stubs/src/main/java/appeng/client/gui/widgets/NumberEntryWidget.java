// Stand-in for AE2's NumberEntryWidget (appeng.client.gui.widgets), written from this project's callers.
package appeng.client.gui.widgets;

import java.util.OptionalInt;
import java.util.OptionalLong;

/** The amount text field; holds the number typed (or set). */
public class NumberEntryWidget {
    private String text = "";

    public void setLongValue(long value) { text = Long.toString(value); }

    public OptionalLong getLongValue() {
        try {
            return OptionalLong.of(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            return OptionalLong.empty();
        }
    }

    public OptionalInt getIntValue() {
        var value = getLongValue();
        return value.isPresent() && value.getAsLong() <= Integer.MAX_VALUE ? OptionalInt.of((int) value.getAsLong()) : OptionalInt.empty();
    }

    public String getValue() { return text; }
}
