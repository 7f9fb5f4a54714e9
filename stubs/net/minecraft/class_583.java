// Stand-in for Minecraft's EntityModel: parts drawn into one buffer.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    protected abstract class_630[] parts();

    /**
     * Empty here, so parts keep their set pose; Minecraft's models pose them in setupAnim.
     */
    public void method_17079(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    public void method_17081(class_583<T> other) {
    }

    public void method_60879(class_4587 poseStack, class_4588 consumer, int light, int overlay) {
        for (class_630 part : parts()) part.method_22698(poseStack, consumer, light, overlay);
    }
}
