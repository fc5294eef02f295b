// Stand-in for AE2's AmountFormat (appeng.api.stacks), written from this project's callers.
package appeng.api.stacks;

public enum AmountFormat { FULL }
