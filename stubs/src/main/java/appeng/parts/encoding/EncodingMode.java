// Stand-in for AE2's EncodingMode (appeng.parts.encoding), written from this project's callers.
package appeng.parts.encoding;

public enum EncodingMode { CRAFTING, PROCESSING }
