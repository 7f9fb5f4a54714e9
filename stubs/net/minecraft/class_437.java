// Stand-in for Minecraft's Screen: size, client, title and its widgets; renders its renderable
// widgets and routes mouse events to them (class_362).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 extends class_362 implements class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    public class_310 field_22787;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> renderables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): sets the size, drops the widgets and calls init(). */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        renderables.clear();
        method_25426();
    }

    /** init(). */
    protected void method_25426() {
    }

    @Override
    public List<? extends class_364> method_25396() {
        return children;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        for (class_4068 renderable : renderables) {
            renderable.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground. */
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_57734(partialTick);
        method_57735(graphics);
    }

    /** renderMenuBackground (the blurred background's panel). */
    protected void method_57735(class_332 graphics) {
    }

    /** renderBlurredBackground. */
    protected void method_57734(float partialTick) {
    }

    /** isPauseScreen. */
    public boolean method_25421() {
        return true;
    }

    /** addRenderableWidget. */
    protected <T extends class_364 & class_4068> T method_37063(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    /** removeWidget. */
    protected void method_37066(class_364 listener) {
        children.remove(listener);
        renderables.remove(listener);
    }

    /** removed: called by the client when this screen is replaced. */
    public void method_25432() {
    }

    /** onClose. */
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
