// Stand-in for Minecraft's ChatFormatting: the colours (white, gray, yellow) and bold this project uses.
package net.minecraft;

public enum class_124 {
    field_1068, field_1080, field_1054, field_1067
}
