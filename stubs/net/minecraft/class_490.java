// Stand-in for Minecraft's InventoryScreen: only its helper that draws an entity in a GUI.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_490 {
    /** renderEntityInInventory: the entity at x, y, scaled and turned, through the render dispatcher. */
    public static void method_48472(class_332 graphics, float x, float y, float scale, Vector3f translation,
                                    Quaternionf rotation, Quaternionf cameraOrientation, class_1309 entity) {
        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        pose.method_22904(x, y, 50.0);
        pose.method_22905(scale, scale, -scale);
        pose.method_46416(translation.x, translation.y, translation.z);
        pose.method_22907(rotation);
        class_310.method_1551().method_1561().method_3954(entity, 0.0, 0.0, 0.0, 0f, 1f, pose, graphics.buffers, 15728880);
        pose.method_22909();
    }
}
