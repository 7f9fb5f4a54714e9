// Stand-in for Fabric Loader's launcher: boots Sponge Mixin with the mods' mixin configs, then
// runs the mods' "main" and "client" entrypoints, as the real loader does before the game starts.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Run the game (or anything else) as
 * {@code java -Djava.system.class.loader=net.fabricmc.loader.launch.TransformingClassLoader
 * -cp CLASSPATH net.fabricmc.loader.launch.Launcher MAIN_CLASS ARGS...}.
 */
public final class Launcher {
    private static final Object MIXIN_LOCK = new Object();
    private static boolean mixinBooting;
    private static RuntimeException mixinFailure;
    private static volatile IMixinTransformer transformer;
    private static boolean booted;
    private static Throwable bootFailure;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        if (args.length == 0) throw new IllegalArgumentException("usage: Launcher <main class> [args...]");
        boot();
        Class<?> mainClass = Class.forName(args[0], true, ClassLoader.getSystemClassLoader());
        Method main = mainClass.getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Boots Mixin, then creates every mod's "main" entrypoints and calls onInitialize(), then the
     * "client" ones and calls onInitializeClient(). Runs once; later calls return at once, or
     * rethrow if the first one failed.
     */
    public static synchronized void boot() {
        if (bootFailure != null) throw new IllegalStateException("the launcher failed to boot", bootFailure);
        if (booted) return;
        booted = true;
        try {
            ClassLoader system = systemLoader();
            bootMixin();
            List<JsonObject> mods = readMods();
            for (String name : entrypoints(mods, "main")) {
                ((ModInitializer) createEntrypoint(system, name)).onInitialize();
            }
            for (String name : entrypoints(mods, "client")) {
                ((ClientModInitializer) createEntrypoint(system, name)).onInitializeClient();
            }
        } catch (RuntimeException | Error e) {
            bootFailure = e;
            throw e;
        } catch (ReflectiveOperationException e) {
            bootFailure = e;
            throw new IllegalStateException("cannot create an entrypoint", e);
        }
    }

    /**
     * Boots Mixin once: the service and property service come from META-INF/services, the configs
     * from the mods' "mixins", the side is the client, and the environment moves to DEFAULT, as
     * Fabric's launcher does before the game's first class loads. The transformer is made last.
     */
    static void bootMixin() {
        if (transformer != null) return;
        synchronized (MIXIN_LOCK) {
            if (mixinFailure != null) throw new IllegalStateException("Mixin failed to boot", mixinFailure);
            if (transformer != null || mixinBooting) return;
            mixinBooting = true;
            try {
                systemLoader();
                MixinBootstrap.init();
                MixinEnvironment environment = MixinEnvironment.getDefaultEnvironment();
                environment.setSide(MixinEnvironment.Side.CLIENT);
                // The refmaps' "data" section for this key is used (the "mappings" section otherwise).
                environment.setObfuscationContext("named:intermediary");
                for (String config : mixinConfigs(readMods())) {
                    Mixins.addConfiguration(config);
                }
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
                if (LauncherMixinService.transformerFactory == null) {
                    throw new IllegalStateException("Mixin offered no transformer factory: is "
                            + LauncherMixinService.class.getName() + " the registered IMixinService?");
                }
                transformer = LauncherMixinService.transformerFactory.createTransformer();
            } catch (InvocationTargetException e) {
                mixinFailure = new IllegalStateException("Mixin failed to boot", e.getCause());
                throw mixinFailure;
            } catch (ReflectiveOperationException | RuntimeException | Error e) {
                mixinFailure = new IllegalStateException("Mixin failed to boot", e);
                throw mixinFailure;
            } finally {
                mixinBooting = false;
            }
        }
    }

    /** Mixin's transformer, or null before Mixin has booted. */
    static IMixinTransformer transformer() {
        return transformer;
    }

    private static ClassLoader systemLoader() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (!(system instanceof TransformingClassLoader)) {
            throw new IllegalStateException("The system class loader is " + system.getClass().getName()
                    + ", not the launcher's: start the JVM with -Djava.system.class.loader="
                    + TransformingClassLoader.class.getName());
        }
        return system;
    }

    /** Every fabric.mod.json on the classpath. */
    private static List<JsonObject> readMods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (InputStream in = url.openStream()) {
                    mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
        return mods;
    }

    private static List<String> mixinConfigs(List<JsonObject> mods) {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            configs.addAll(strings(mod.get("mixins")));
        }
        return configs;
    }

    private static List<String> entrypoints(List<JsonObject> mods, String kind) {
        List<String> names = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints != null) names.addAll(strings(entrypoints.get(kind)));
        }
        return names;
    }

    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element instanceof JsonArray array) {
            for (JsonElement value : array) values.add(value.getAsString());
        }
        return values;
    }

    /** A Kotlin object's INSTANCE, else a new instance from the no-arg constructor. */
    private static Object createEntrypoint(ClassLoader loader, String name) throws ReflectiveOperationException {
        Class<?> type = Class.forName(name, true, loader);
        try {
            Field instance = type.getField("INSTANCE");
            if (Modifier.isStatic(instance.getModifiers())) return instance.get(null);
        } catch (NoSuchFieldException ignored) {
            // not a Kotlin object
        }
        return type.getDeclaredConstructor().newInstance();
    }
}
