// Stand-in for Minecraft's CustomModelData component.
package net.minecraft;

public record class_9280(int comp_2382) {
}
