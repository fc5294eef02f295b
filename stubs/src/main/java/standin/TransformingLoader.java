// Stand-in host part: the child-first class loader that passes every game/mod class through Mixin.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Loads classes outside the parent-first prefixes child-first, passing the parent's class bytes
 * through the Mixin transformer before defining them, falls back to normal delegation when no
 * class file is found; resources come from the parent.
 */
public final class TransformingLoader extends ClassLoader {
    static { registerAsParallelCapable(); }
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.slf4j.", "com.google.",
            "standin.Launcher", "standin.TransformingLoader", "standin.MixinHost", "standin.ModTest"};
    private final ClassLoader parent;
    private final IMixinTransformer transformer;

    TransformingLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("standin", parent);
        this.parent = parent;
        this.transformer = transformer;
    }

    static boolean parentFirst(String name) {
        for (String p : PARENT_FIRST) if (name.startsWith(p)) return true;
        return false;
    }

    static byte[] bytes(ClassLoader from, String name) throws IOException {
        try (InputStream in = from.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (parentFirst(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] b;
                try { b = bytes(parent, name); } catch (IOException e) { throw new ClassNotFoundException(name, e); }
                if (b == null) return super.loadClass(name, resolve);
                b = transformer.transformClassBytes(name, name, b);
                c = defineClass(name, b, 0, b.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override public URL getResource(String name) { return parent.getResource(name); }
    @Override public Enumeration<URL> getResources(String name) throws IOException { return parent.getResources(name); }
}
