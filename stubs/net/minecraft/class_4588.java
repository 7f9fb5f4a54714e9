// Stand-in for Minecraft's VertexConsumer.
package net.minecraft;

/**
 * Only six setters, without Minecraft's default helpers.
 */
public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_39415(int argb);

    class_4588 method_22913(float u, float v);

    class_4588 method_22922(int overlay);

    class_4588 method_60803(int light);

    class_4588 method_22914(float nx, float ny, float nz);
}
