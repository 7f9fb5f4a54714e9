// Stand-in for Minecraft's GuiGraphics: a pose stack and buffers; items go through the client's
// item renderer, and the texts, tooltip lines and blits it is asked to draw are recorded as strings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final class_310 client;
    final class_4597.class_4598 buffers;
    private final Pose pose = new Pose(this);
    /** Texts drawn (method_51439), as their resolved strings. */
    public final List<String> texts = new ArrayList<>();
    /** Tooltip lines drawn (method_51447), one entry a line. */
    public final List<String> tooltips = new ArrayList<>();
    /** Blits given this graphics' pose stack (see blit). */
    public final List<String> blits = new ArrayList<>();

    public class_332(class_310 client, class_4597.class_4598 buffers) {
        this.client = client;
        this.buffers = buffers;
    }

    /** pose. */
    public class_4587 method_51448() {
        return pose;
    }

    /** renderItem: a 16 px item with its top left corner at x, y. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        pose.method_22903();
        pose.method_22904(x + 8, y + 8, 150);
        pose.method_22905(16f, -16f, 16f);
        client.method_1480().method_23179(stack, class_811.field_4317, false, pose, buffers, 15728880, class_4608.field_21444, null);
        pose.method_22909();
    }

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** renderTooltip. */
    public void method_51447(class_327 font, List<class_5481> lines, int x, int y) {
        for (class_5481 line : lines) tooltips.add(line.toString());
    }

    /** drawString. */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
        return x;
    }

    /** Records a blit drawn with pose, when pose is a GuiGraphics' pose stack. */
    public static void blit(class_4587 pose, String blit) {
        if (pose instanceof Pose own) own.graphics.blits.add(blit);
    }

    /** The pose stack of one GuiGraphics, so a blit given only the pose stack can be recorded. */
    private static final class Pose extends class_4587 {
        final class_332 graphics;

        Pose(class_332 graphics) {
            this.graphics = graphics;
        }
    }
}
