// Stand-in for Minecraft's PlayerModel: the humanoid model with a cloak part.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    private final class_630 cloak = new class_630(new float[]{-5, 0, -1, 10, 16, 1});

    public void method_2823(class_4587 poseStack, class_4588 consumer, int light, int overlay) {
        cloak.method_22698(poseStack, consumer, light, overlay);
    }
}
