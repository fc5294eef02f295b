// Stand-in for AE2's Actionable (appeng.api.config), written from this project's callers.
package appeng.api.config;

public enum Actionable {
    MODULATE, SIMULATE
}
