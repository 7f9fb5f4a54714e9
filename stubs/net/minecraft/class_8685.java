// Stand-in for Minecraft's PlayerSkin; only its model kind is used.
package net.minecraft;

public class class_8685 {
    public enum class_7920 {
        field_41122, field_41123
    }
}
