// Stand-in for AE2's UnsuitableCpus (appeng.api.networking.crafting), written from this project's callers.
package appeng.api.networking.crafting;

public record UnsuitableCpus(int offline, int busy, int tooSmall, int excluded) {}
