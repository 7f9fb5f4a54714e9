// Stand-in for Minecraft's client: the local player, the open screen, the renderers, a tick that
// fires Fabric's END_CLIENT_TICK, and a resource reload that runs the reload listeners.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The scaled window size screens are laid out in. */
    public static final int WIDTH = 480, HEIGHT = 270;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_918 itemRenderer = new class_918();
    private final class_898 entityRenderDispatcher = new class_898();
    /** Particles spawned in the world, as text, so a run can print them. */
    public final List<String> particles = new ArrayList<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** Closes the open screen and opens screen, laid out in the window. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Reloads the client's resources: language, entity renderers, then mods' listeners. */
    public void reloadResources(class_3300 resourceManager) {
        class_2477.load(resourceManager);
        entityRenderDispatcher.method_14491(resourceManager);
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners) {
            listener.method_14491(resourceManager);
        }
    }
}
