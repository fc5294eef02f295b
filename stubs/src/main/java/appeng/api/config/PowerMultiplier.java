// Stand-in for AE2's PowerMultiplier (appeng.api.config), written from this project's callers.
package appeng.api.config;

public enum PowerMultiplier { CONFIG }
