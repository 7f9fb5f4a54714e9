// Stand-in for Minecraft's GuiEventListener: the mouse events a screen routes to its children.
package net.minecraft;

public interface class_364 {
    /** mouseClicked; true when the click was taken. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased. */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged. */
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** isMouseOver. */
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }
}
