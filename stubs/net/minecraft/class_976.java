// Stand-in for Minecraft's CustomHeadLayer: draws the head-slot item on the head.
package net.minecraft;

public class class_976<T extends class_1309, M extends class_583<T> & class_3882> extends class_3887<T, M> {
    private final float field_24474 = 1f;
    private final float field_24475 = 1f;
    private final float field_24476 = 1f;

    public class_976(class_3883<T, M> parent, class_5599 models) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 bufferSource, int light, T entity, float limbSwing,
                            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        class_1799 stack = entity.method_6118(class_1304.field_6169);
        // Draws any head-slot item; Minecraft skips armour there and draws skulls with their own
        // model.
        if (stack.method_7960()) return;
        poseStack.method_22903();
        poseStack.method_22905(field_24474, field_24475, field_24476);
        method_17165().method_2838().method_22703(poseStack);
        method_32798(poseStack, false);
        class_310.method_1551().method_1480().method_23177(entity, stack, class_811.field_4316, false, poseStack, bufferSource,
                entity.method_37908(), light, class_4608.field_21444, entity.method_5628());
        poseStack.method_22909();
    }

    /** Moves from the head part's origin to where a worn item sits. */
    public static void method_32798(class_4587 poseStack, boolean villager) {
        poseStack.method_46416(0f, -0.25f, 0f);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f));
        // The villager flag is ignored; Minecraft shifts further up for villagers.
        poseStack.method_22905(0.625f, -0.625f, -0.625f);
    }
}
