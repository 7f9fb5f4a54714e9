// Stand-in for Minecraft's EntityRenderer.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    /**
     * Abstract here, unlike Minecraft's.
     */
    public abstract void method_3936(T entity, float yaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int light);
}
