// Stand-in for Minecraft's AbstractContainerEventHandler: routes mouse events to its children.
// A click goes to the first child that takes it, which becomes focused (and dragged, for the left
// button); drags go to that child, and a release to it or else to the first child under the mouse.
package net.minecraft;

import java.util.List;

public abstract class class_362 implements class_364 {
    private class_364 focused;
    private boolean dragging;

    /** children, in the order events reach them. */
    public abstract List<? extends class_364> method_25396();

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : method_25396()) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        boolean wasDragging = dragging;
        dragging = false;
        if (wasDragging && focused != null) return focused.method_25406(mouseX, mouseY, button);
        for (class_364 child : method_25396()) {
            if (child.method_25405(mouseX, mouseY)) return child.method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (focused != null && dragging && button == 0) return focused.method_25403(mouseX, mouseY, button, dragX, dragY);
        return false;
    }
}
