// Stand-in host part: the mod loader (reads neoforge.mods.toml, constructs @Mod classes, wires subscribers, fires mod-bus events).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.ItemDecoratorHandler;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final Set<String> PRESENT = ConcurrentHashMap.newKeySet();
    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();
    private static volatile Path gameDir;
    private static boolean started;

    static {
        PRESENT.addAll(List.of("minecraft", "neoforge", "emi"));
    }

    private ModLoader() {
    }

    /** Loads every mod whose neoforge.mods.toml is on the class path, once; called by the Launcher inside its loader. */
    public static synchronized void load() throws Exception {
        if (started) return;
        started = true;
        ClassLoader cl = ModLoader.class.getClassLoader();
        IEventBus modBus = new EventBus();
        List<Class<?>> common = new ArrayList<>(), client = new ArrayList<>(), subscribers = new ArrayList<>();
        for (URL url : Collections.list(cl.getResources(TOML))) {
            String toml;
            try (InputStream in = url.openStream()) {
                toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only the first modId line of each toml is taken, so a file listing several [[mods]]
            // entries loads just one of them; FML reads every entry.
            Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            if (!m.find()) continue;
            String modId = m.group(1);
            PRESENT.add(modId);
            CONTAINERS.put(modId, new ModContainer(modId, modBus));
            for (String name : classesIn(url)) {
                Class<?> c = Class.forName(name, false, cl);
                Mod mod = c.getAnnotation(Mod.class);
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                    (mod.dist().length == 1 ? client : common).add(c);
                }
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))
                        && Arrays.asList(sub.value()).contains(Dist.CLIENT)) subscribers.add(c);
            }
        }
        common.addAll(client);
        for (Class<?> c : common) construct(c, CONTAINERS.get(c.getAnnotation(Mod.class).value()), modBus);
        for (Class<?> c : subscribers) (modBusOnly(c) ? modBus : NeoForge.EVENT_BUS).register(c);
        // EMI is required: its client hooks join the game bus as its own loading would
        dev.emi.emi.platform.neoforge.EmiClientNeoForge.init(NeoForge.EVENT_BUS);
        for (ModContainer container : CONTAINERS.values()) {
            // Each config spec gets an empty map rather than values read from a file under the
            // config directory, as FML does.
            for (ModConfig config : container.getConfigs()) config.getSpec().acceptConfig(Map.of());
        }

        // data component types first, so items may use the mod's components in their properties
        Set<ResourceKey<?>> fired = new LinkedHashSet<>();
        fired.add(BuiltInRegistries.DATA_COMPONENT_TYPE.key());
        modBus.post(new RegisterEvent(BuiltInRegistries.DATA_COMPONENT_TYPE.key(), BuiltInRegistries.DATA_COMPONENT_TYPE));
        for (Field f : BuiltInRegistries.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof Registry<?> r && fired.add(r.key())) {
                modBus.post(new RegisterEvent(r.key(), r));
            }
        }
        for (ResourceKey<?> key : DeferredRegister.registryKeys()) {
            // A key that some DeferredRegister named but that no BuiltInRegistries field holds
            // still gets an event, with no registry, so its holders bind without anything being
            // registered.
            if (fired.add(key)) modBus.post(new RegisterEvent(cast(key), null));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        for (Field f : CreativeModeTabs.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof ResourceKey<?> key) {
                ResourceKey<CreativeModeTab> tab = cast(key);
                TABS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries());
            }
        }
        // Client setup listeners run in turn on this thread, and their enqueued work runs right
        // after; FML dispatches this event to mods in parallel.
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        modBus.post(new RegisterMenuScreensEvent(SCREENS));
        modBus.post(new RegisterItemDecorationsEvent(ItemDecoratorHandler.decorators()));
    }

    private static Object construct(Class<?> c, ModContainer container, IEventBus modBus) throws Exception {
        Constructor<?>[] ctors = c.getDeclaredConstructors();
        if (ctors.length != 1) throw new IllegalStateException(c + " must have exactly one constructor");
        Constructor<?> ctor = ctors[0];
        Class<?>[] types = ctor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Parameters are filled by exact type only, and a Dist parameter always gets CLIENT,
            // since this host runs only the client side.
            if (types[i] == IEventBus.class) args[i] = modBus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
            else throw new IllegalStateException(c + " asks for an unsupported " + types[i]);
        }
        ctor.setAccessible(true);
        try {
            return ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ex ? ex : new RuntimeException(e.getCause());
        }
    }

    /** True when every @SubscribeEvent listener of the class takes a mod-bus event. */
    private static boolean modBusOnly(Class<?> c) {
        boolean any = false;
        for (Method m : c.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1) continue;
            if (!IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0])) return false;
            any = true;
        }
        return any;
    }

    /** Names of the classes in the class directory holding the toml that carry @Mod or @EventBusSubscriber. */
    private static List<String> classesIn(URL toml) throws IOException {
        List<String> out = new ArrayList<>();
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (annotated(Files.readAllBytes(p))) out.add(className(root.relativize(p).toString()));
            }
        }
        return out;
    }

    private static boolean annotated(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        return text.contains("Lnet/neoforged/fml/common/Mod;") || text.contains("Lnet/neoforged/fml/common/EventBusSubscriber;");
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace(java.io.File.separatorChar, '.');
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    // ---- what a run reads or sets ----

    /** Mod ids ModList.isLoaded answers true for; mutable (add "ae2", "ftbquests", ... for runs with them). */
    public static Set<String> present() { return PRESENT; }

    public static void setPresent(String modId, boolean present) {
        if (present) PRESENT.add(modId);
        else PRESENT.remove(modId);
    }

    /** The game directory (FMLPaths.GAMEDIR; config/ below it); a fresh temp dir unless a run sets one. */
    public static Path gameDir() {
        if (gameDir == null) {
            synchronized (ModLoader.class) {
                try {
                    if (gameDir == null) gameDir = Files.createTempDirectory("standin-game");
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return gameDir;
    }

    public static void setGameDir(Path dir) { gameDir = dir; }

    public static ModContainer container(String modId) { return CONTAINERS.get(modId); }

    /** Creative tab contents added by listeners, per tab key (every CreativeModeTabs key). */
    public static List<ItemStack> tabEntries(ResourceKey<CreativeModeTab> tab) { return TABS.getOrDefault(tab, List.of()); }

    /** Menu type -> screen constructor from RegisterMenuScreensEvent (the host opens screens through it). */
    public static Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens() { return Collections.unmodifiableMap(SCREENS); }

}
