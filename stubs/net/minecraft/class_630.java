// Stand-in for Minecraft's ModelPart: a pivot, a rotation and boxes, drawn as quads.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_630 {
    public float field_3657, field_3656, field_3655;
    public float field_3654, field_3675, field_3674;
    /** Boxes as {x, y, z, width, height, depth} in pixels. */
    private final float[][] boxes;

    public class_630(float[]... boxes) {
        this.boxes = boxes;
    }

    public void method_22703(class_4587 poseStack) {
        poseStack.method_46416(field_3657 / 16f, field_3656 / 16f, field_3655 / 16f);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            poseStack.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }

    public void method_22698(class_4587 poseStack, class_4588 consumer, int light, int overlay) {
        poseStack.method_22903();
        method_22703(poseStack);
        for (float[] box : boxes) {
            // Each box writes 24 vertices cycling its 8 corners, all with zero UV and an up
            // normal, unlike Minecraft's six textured faces; children and visibility are not
            // handled.
            for (int corner = 0; corner < 24; corner++) {
                int c = corner % 8;
                Vector3f p = poseStack.method_23760().method_23761().transformPosition(
                        (box[0] + (c & 1) * box[3]) / 16f, (box[1] + (c >> 1 & 1) * box[4]) / 16f,
                        (box[2] + (c >> 2 & 1) * box[5]) / 16f, new Vector3f());
                consumer.method_22912(p.x, p.y, p.z).method_39415(-1).method_22913(0, 0)
                        .method_22922(overlay).method_60803(light).method_22914(0, 1, 0);
            }
        }
        poseStack.method_22909();
    }
}
