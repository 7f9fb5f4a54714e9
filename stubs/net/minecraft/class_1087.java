// Stand-in for Minecraft's BakedModel: the model the item renderer resolved for a stack.
package net.minecraft;

public record class_1087(class_2960 texture) {
}
