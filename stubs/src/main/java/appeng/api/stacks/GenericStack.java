// Stand-in for AE2's GenericStack (appeng.api.stacks), written from this project's callers.
package appeng.api.stacks;

import java.util.Objects;

public record GenericStack(AEKey what, long amount) {
    public GenericStack {
        Objects.requireNonNull(what, "what");
    }
}
