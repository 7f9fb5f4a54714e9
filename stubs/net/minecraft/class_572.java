// Stand-in for Minecraft's HumanoidModel: head, body and arms.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> implements class_3882 {
    public final class_630 field_3398 = new class_630(new float[]{-4, -8, -4, 8, 8, 8});
    public final class_630 field_3391 = new class_630(new float[]{-4, 0, -2, 8, 12, 4});
    public final class_630 field_3401 = new class_630(new float[]{-3, -2, -2, 4, 12, 4});
    public final class_630 field_27433 = new class_630(new float[]{-1, -2, -2, 4, 12, 4});

    public class_572() {
        field_3401.field_3657 = -5;
        field_3401.field_3656 = 2;
        field_27433.field_3657 = 5;
        field_27433.field_3656 = 2;
    }

    @Override
    protected class_630[] parts() {
        // Only head, body and arms are listed, so nothing draws the hat layer and the two legs
        // that Minecraft's humanoid model has.
        return new class_630[]{field_3398, field_3391, field_3401, field_27433};
    }

    @Override
    public class_630 method_2838() {
        return field_3398;
    }

    public void method_2803(class_1306 arm, class_4587 poseStack) {
        (arm == class_1306.field_6182 ? field_27433 : field_3401).method_22703(poseStack);
    }
}
