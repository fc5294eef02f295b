// Stand-in for NeoForge's IConfigSpec (net.neoforged.fml.config), written from this project's callers.
package net.neoforged.fml.config;

import java.util.Map;

public interface IConfigSpec {
    /** Loads the values: those in the map by dotted path, defaults for the rest; null unloads. */
    void acceptConfig(Map<String, Object> config);
}
