// Stand-in for Minecraft's CapeLayer: draws the cape of the player's skin on the cloak part.
package net.minecraft;

public class class_972 extends class_3887<class_742, class_591<class_742>> {
    public class_972(class_3883<class_742, class_591<class_742>> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 bufferSource, int light, class_742 player, float limbSwing,
                            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (player.capeTexture == null || player.method_5767() || !player.method_7348(class_1664.field_7559)) return;
        if (player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)) return;
        poseStack.method_22903();
        // Only shifts back; Minecraft also swings the cape by the player's motion and crouch.
        poseStack.method_46416(0f, 0f, 0.125f);
        method_17165().method_2823(poseStack, bufferSource.getBuffer(class_1921.method_23572(player.capeTexture)), light, class_4608.field_21444);
        poseStack.method_22909();
    }
}
