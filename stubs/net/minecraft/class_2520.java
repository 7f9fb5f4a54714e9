// Stand-in for Minecraft's NBT Tag.
package net.minecraft;

public interface class_2520 {
    byte method_10711();

    String method_10714();
}
