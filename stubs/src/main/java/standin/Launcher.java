// Stand-in host part: the launcher (boots Mixin with the mod's config, loads the mod, runs a main class).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static TransformingLoader loader;
    private static Throwable failed;
    private static boolean booted;

    public static void main(String[] args) throws Throwable {
        ClassLoader cl = loader();
        Thread.currentThread().setContextClassLoader(cl);
        Method main = Class.forName(args[0], true, cl).getMethod("main", String[].class);
        String[] rest = java.util.Arrays.copyOfRange(args, 1, args.length);
        try { main.invoke(null, (Object) rest); } catch (InvocationTargetException e) { throw e.getCause(); }
    }

    /** Boots Mixin once per JVM and loads the mod once; returns that transforming loader. */
    public static synchronized ClassLoader loader() {
        if (loader == null) loader = fresh();
        return loader;
    }

    /** A new game start: a fresh transforming loader with the mod loaded in it (Mixin boots once per JVM). */
    public static synchronized TransformingLoader fresh() {
        if (failed != null) throw new IllegalStateException("boot failed earlier", failed);
        try {
            if (!booted) {
                MixinBootstrap.init();
                for (String config : mixinConfigs()) Mixins.addConfiguration(config);
                // The side is fixed to CLIENT, matching the client-only mod loading that follows.
                MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
                Method go = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                go.setAccessible(true);
                go.invoke(null, MixinEnvironment.Phase.INIT);
                go.invoke(null, MixinEnvironment.Phase.DEFAULT);
                booted = true;
            }
            TransformingLoader tl = new TransformingLoader(Launcher.class.getClassLoader(), MixinHost.instance.transformer());
            MixinHost.loader = tl;
            ClassLoader old = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(tl);
            try {
                Class.forName("standin.ModLoader", true, tl).getMethod("load").invoke(null);
            } finally {
                Thread.currentThread().setContextClassLoader(old);
            }
            return tl;
        } catch (Throwable e) {
            failed = e instanceof InvocationTargetException ? e.getCause() : e;
            throw new IllegalStateException("boot failed", failed);
        }
    }

    /** The [[mixins]] config names of every META-INF/neoforge.mods.toml on the class path. */
    static List<String> mixinConfigs() throws IOException {
        List<String> out = new ArrayList<>();
        // A regex finds only a config key that directly follows a [[mixins]] header; it does not
        // parse the TOML as FML does.
        Pattern p = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
        for (var urls = Launcher.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"); urls.hasMoreElements(); ) {
            try (InputStream in = urls.nextElement().openStream()) {
                Matcher m = p.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) out.add(m.group(1));
            }
        }
        return out;
    }
}
