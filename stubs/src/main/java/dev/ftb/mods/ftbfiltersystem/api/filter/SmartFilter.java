// Stand-in for FTB Filter System's SmartFilter: only its string form, as this project's callers read it.
package dev.ftb.mods.ftbfiltersystem.api.filter;

import net.minecraft.core.HolderLookup;

public interface SmartFilter {
    String asString(HolderLookup.Provider registryAccess);
}
