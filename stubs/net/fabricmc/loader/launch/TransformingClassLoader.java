// Stand-in for Fabric Loader's game class loader (Knot): it defines the game's, the mods' and the
// tests' classes itself so that Sponge Mixin can transform them as they load.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Installed as the JVM's system class loader with
 * {@code -Djava.system.class.loader=net.fabricmc.loader.launch.TransformingClassLoader}.
 * Classes under the prefixes below are read from the parent's resources, passed through Mixin's
 * transformer and defined here (child first); everything else, and every resource, comes from the
 * parent as usual. The first such class boots Mixin (see {@link Launcher#bootMixin()}), so no
 * mixin target can be defined untransformed.
 */
public class TransformingClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] OWN_PREFIXES = {
            "net.minecraft.", "com.cobblemon.", "net.fabricmc.fabric.", "delta.academy.", "example."
    };

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    static boolean isOwn(String name) {
        for (String prefix : OWN_PREFIXES) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isOwn(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = defineOwn(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> defineOwn(String name) throws ClassNotFoundException {
        Launcher.bootMixin();
        byte[] bytes = readClassBytes(getParent(), name);
        IMixinTransformer transformer = Launcher.transformer();
        if (transformer != null) {
            // With no bytes the transformer may still generate the class (synthetic mixin classes).
            bytes = transformer.transformClassBytes(name, name, bytes);
        }
        if (bytes == null) throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** Whether this loader has already defined the class (Mixin's class tracker asks). */
    boolean isDefined(String name) {
        return findLoadedClass(name) != null;
    }

    /** The class file of {@code name} (dotted or slashed) from {@code loader}'s resources, or null. */
    static byte[] readClassBytes(ClassLoader loader, String name) throws ClassNotFoundException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
