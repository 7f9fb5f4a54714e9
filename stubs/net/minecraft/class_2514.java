// Stand-in for Minecraft's numeric NBT tags (byte 1, float 5).
package net.minecraft;

public record class_2514(byte type, Number value) implements class_2520 {
    @Override
    public byte method_10711() {
        return type;
    }

    @Override
    public String method_10714() {
        return value.toString();
    }
}
