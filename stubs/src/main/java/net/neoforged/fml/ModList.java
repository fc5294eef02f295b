// Stand-in for NeoForge's ModList (net.neoforged.fml), written from this project's callers.
package net.neoforged.fml;

import standin.ModLoader;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    /** Answers from the run's setting: standin.ModLoader.present(). */
    public boolean isLoaded(String modId) { return ModLoader.present().contains(modId); }
}
