// Stand-in for NeoForge's IExtensionPoint (net.neoforged.fml), written from this project's callers.
package net.neoforged.fml;

public interface IExtensionPoint {
}
