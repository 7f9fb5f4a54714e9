// Stand-in for Minecraft's DataComponents: the components this project reads and writes.
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    public static final class_9331<class_9280> field_49637 = new class_9331<>("custom_model_data");
}
