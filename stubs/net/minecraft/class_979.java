// Stand-in for Minecraft's ElytraLayer: draws an elytra worn in the chest slot.
package net.minecraft;

public class class_979<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    private static final class_2960 ELYTRA = class_2960.method_60654("minecraft:textures/entity/elytra.png");
    private final class_563<T> field_4852 = new class_563<>();

    public class_979(class_3883<T, M> parent, class_5599 models) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 bufferSource, int light, T entity, float limbSwing,
                            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        class_1799 stack = entity.method_6118(class_1304.field_6174);
        if (!stack.method_31574(class_1802.field_8833)) return;
        poseStack.method_22903();
        poseStack.method_46416(0f, 0f, 0.125f);
        method_17165().method_17081(field_4852);
        field_4852.method_17079(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Always the default elytra texture; Minecraft uses the player's cape or skin elytra
        // texture when present.
        class_4588 consumer = class_918.method_27952(bufferSource, class_1921.method_25448(ELYTRA), stack.method_7958());
        field_4852.method_60879(poseStack, consumer, light, class_4608.field_21444);
        poseStack.method_22909();
    }
}
