// Stand-in for Minecraft's InputConstants: the kind of input a key mapping listens to.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
