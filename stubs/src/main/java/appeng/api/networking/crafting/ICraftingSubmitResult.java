// Stand-in for AE2's ICraftingSubmitResult (appeng.api.networking.crafting), written from this project's callers.
package appeng.api.networking.crafting;

import org.jetbrains.annotations.Nullable;

public interface ICraftingSubmitResult {
    default boolean successful() { return errorCode() == null; }

    @Nullable CraftingSubmitErrorCode errorCode();

    /** For NO_SUITABLE_CPU_FOUND an {@link UnsuitableCpus}. */
    @Nullable Object errorDetail();
}
