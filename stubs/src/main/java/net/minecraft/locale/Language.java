// Stand-in for Minecraft's Language (net.minecraft), written from this project's callers:
// en_us only, merged from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.regex.Pattern;

public class Language {
	private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
	private static volatile Language instance;
	private final Map<String, String> storage;
	protected Language(Map<String, String> storage) { this.storage = storage; }
	/**
	 * Loaded lazily on first call here, while the game sets its default instance up front and the
	 * client swaps in the chosen language.
	 */
	public static Language getInstance() { if (instance == null) instance = new Language(load()); return instance; }
	public String getOrDefault(String key) { return getOrDefault(key, key); }
	public String getOrDefault(String key, String fallback) { return storage.getOrDefault(key, fallback); }
	private static Map<String, String> load() {
		Set<String> roots = new LinkedHashSet<>();
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!entry.isEmpty()) roots.add(entry);
		ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader()
				: Language.class.getClassLoader();
		Map<String, String> map = new HashMap<>();
		try {
			for (URL url : Collections.list(loader.getResources("assets"))) {
				String s = url.toString();
				if (s.startsWith("jar:file:")) roots.add(Paths.get(new URL(s.substring(4, s.indexOf("!/"))).toURI()).toString());
				else if (s.startsWith("file:")) roots.add(Paths.get(url.toURI()).getParent().toString());
			}
			for (String root : roots) {
				Path path = Paths.get(root);
				if (Files.isDirectory(path.resolve("assets"))) {
					try (DirectoryStream<Path> dirs = Files.newDirectoryStream(path.resolve("assets"))) {
						for (Path dir : dirs) {
							Path file = dir.resolve("lang/en_us.json");
							if (Files.isRegularFile(file)) try (InputStream in = Files.newInputStream(file)) { read(in, map); }
						}
					}
				} else if (root.endsWith(".jar") && Files.isRegularFile(path)) {
					try (JarFile jar = new JarFile(path.toFile())) {
						for (JarEntry e : Collections.list(jar.entries())) {
							if (LANG_FILE.matcher(e.getName()).matches()) try (InputStream in = jar.getInputStream(e)) { read(in, map); }
						}
					}
				}
			}
		} catch (IOException | java.net.URISyntaxException e) { throw new IllegalStateException("Cannot load language files", e); }
		return map;
	}
	private static void read(InputStream in, Map<String, String> map) {
		// Values are kept as written, whereas the game's loader rewrites %d and %f specifiers into
		// %s, so such translations show raw text here.
		for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
			map.put(e.getKey(), e.getValue().getAsString());
	}
}
