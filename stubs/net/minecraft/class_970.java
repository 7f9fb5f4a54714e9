// Stand-in for Minecraft's HumanoidArmorLayer: draws the armour of the chest, legs, feet and head
// slots, legs on the inner model and the rest on the outer one.
package net.minecraft;

public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {
    private final A field_4830;
    private final A field_4831;

    public class_970(class_3883<T, M> parent, A inner, A outer) {
        super(parent);
        this.field_4830 = inner;
        this.field_4831 = outer;
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 bufferSource, int light, T entity, float limbSwing,
                            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        method_4169(poseStack, bufferSource, entity, class_1304.field_6174, light, method_4172(class_1304.field_6174));
        method_4169(poseStack, bufferSource, entity, class_1304.field_6172, light, method_4172(class_1304.field_6172));
        method_4169(poseStack, bufferSource, entity, class_1304.field_6166, light, method_4172(class_1304.field_6166));
        method_4169(poseStack, bufferSource, entity, class_1304.field_6169, light, method_4172(class_1304.field_6169));
    }

    protected void method_4169(class_4587 poseStack, class_4597 bufferSource, T entity, class_1304 slot, int light, A model) {
        class_1799 stack = entity.method_6118(slot);
        // Any non-empty item other than an elytra is drawn; Minecraft draws only armour items
        // fitted to that slot.
        if (stack.method_7960() || stack.method_31574(class_1802.field_8833)) return;
        class_2960 item = stack.method_7909().id;
        // The texture comes from the item id; Minecraft names it by armour material and layer.
        class_2960 texture = class_2960.method_60655(item.method_12836(), "textures/models/armor/" + item.method_12832() + ".png");
        model.method_60879(poseStack, bufferSource.getBuffer(class_1921.method_25448(texture)), light, class_4608.field_21444);
    }

    protected A method_4172(class_1304 slot) {
        return slot == class_1304.field_6172 ? field_4830 : field_4831;
    }
}
