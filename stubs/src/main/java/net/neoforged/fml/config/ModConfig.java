// Stand-in for NeoForge's ModConfig (net.neoforged.fml.config), written from this project's callers.
package net.neoforged.fml.config;

import java.util.Locale;
import net.neoforged.fml.ModContainer;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }

    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;

    /**
     * fileName is dropped here; NeoForge's ModConfig keeps it for getFileName.
     */
    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() { return type; }

    public IConfigSpec getSpec() { return spec; }
}
