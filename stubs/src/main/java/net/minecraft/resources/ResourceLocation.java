// Stand-in for Minecraft's ResourceLocation (net.minecraft), written from this project's callers.
package net.minecraft.resources;

import com.mojang.serialization.*;

public final class ResourceLocation implements Comparable<ResourceLocation> {
	private final String namespace;
	private final String path;
	private ResourceLocation(String namespace, String path) {
		// A bad character throws IllegalArgumentException in this stub, while Minecraft throws its
		// own ResourceLocationException, which its tryParse catches in the same way.
		if (!namespace.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9'))
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
		if (!path.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9'))
			throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
		this.namespace = namespace;
		this.path = path;
	}
	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
	public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }
	public static ResourceLocation parse(String location) {
		int i = location.indexOf(':');
		return i < 0 ? withDefaultNamespace(location)
				: new ResourceLocation(i == 0 ? "minecraft" : location.substring(0, i), location.substring(i + 1));
	}
	public static ResourceLocation tryParse(String location) {
		try {
			return parse(location);
		} catch (IllegalArgumentException e) { return null; }
	}
	public String getNamespace() { return namespace; }
	public String getPath() { return path; }
	public String toLanguageKey(String type) { return type + "." + namespace + "." + path.replace('/', '.'); }
	public String toString() { return namespace + ":" + path; }
	public boolean equals(Object o) {
		return this == o || o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
	}
	public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
	public int compareTo(ResourceLocation o) {
		int i = path.compareTo(o.path);
		return i != 0 ? i : namespace.compareTo(o.namespace);
	}
}
