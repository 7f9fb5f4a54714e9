// Stand-in for Minecraft's ElytraModel: two wings.
package net.minecraft;

/**
 * Wings are fixed boxes, not baked parts.
 */
public class class_563<T extends class_1309> extends class_583<T> {
    private final class_630 leftWing = new class_630(new float[]{-10, 0, 0, 10, 20, 2});
    private final class_630 rightWing = new class_630(new float[]{0, 0, 0, 10, 20, 2});

    @Override
    protected class_630[] parts() {
        return new class_630[]{leftWing, rightWing};
    }
}
