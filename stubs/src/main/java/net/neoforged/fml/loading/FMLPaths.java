// Stand-in for NeoForge's FMLPaths (net.neoforged.fml.loading), written from this project's callers.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import standin.ModLoader;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config"), MODSDIR("mods");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /** Under the run's game directory (standin.ModLoader.gameDir(), settable). */
    public Path get() {
        Path p = ModLoader.gameDir().resolve(relative);
        try {
            return Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
