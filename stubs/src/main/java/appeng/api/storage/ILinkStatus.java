// Stand-in for AE2's ILinkStatus (appeng.api.storage), written from this project's callers.
package appeng.api.storage;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;

public interface ILinkStatus {
    boolean connected();


    static ILinkStatus ofConnected() { return new Simple(true, null); }

    static ILinkStatus ofDisconnected(@Nullable Component why) { return new Simple(false, why); }

    record Simple(boolean connected, @Nullable Component statusDescription) implements ILinkStatus {}
}
