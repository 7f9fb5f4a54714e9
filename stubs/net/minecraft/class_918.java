// Stand-in for Minecraft's ItemRenderer. Every item draw goes through method_23179; the plain
// path draws the item's texture as one quad.
package net.minecraft;

public class class_918 {
    public void method_23179(class_1799 stack, class_811 displayContext, boolean leftHand, class_4587 poseStack,
                             class_4597 bufferSource, int light, int overlay, class_1087 model) {
        if (stack.method_7960()) return;
        class_1087 resolved = model != null ? model : method_4019(stack, null, null, 0);
        class_4588 consumer = bufferSource.getBuffer(class_1921.method_23578(resolved.texture()));
        for (int i = 0; i < 4; i++) {
            consumer.method_22912(i % 2, i / 2, 0).method_39415(-1).method_22913(i % 2, i / 2)
                    .method_22922(overlay).method_60803(light).method_22914(0, 0, 1);
        }
    }

    public void method_23177(class_1309 entity, class_1799 stack, class_811 displayContext, boolean leftHand,
                             class_4587 poseStack, class_4597 bufferSource, class_1937 level, int light, int overlay, int seed) {
        method_23179(stack, displayContext, leftHand, poseStack, bufferSource, light, overlay, method_4019(stack, level, entity, seed));
    }

    /**
     * Ignores level, entity and seed; Minecraft resolves the baked model, with item overrides.
     */
    public class_1087 method_4019(class_1799 stack, class_1937 level, class_1309 entity, int seed) {
        class_2960 id = stack.method_7909().id;
        return new class_1087(class_2960.method_60655(id.method_12836(), "textures/item/" + id.method_12832() + ".png"));
    }

    /**
     * Ignores foil; Minecraft adds a glint buffer when it is true.
     */
    public static class_4588 method_27952(class_4597 bufferSource, class_1921 renderType, boolean foil) {
        return bufferSource.getBuffer(renderType);
    }
}
