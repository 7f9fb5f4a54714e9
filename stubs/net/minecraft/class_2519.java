// Stand-in for Minecraft's StringTag (type 8).
package net.minecraft;

public record class_2519(String value) implements class_2520 {
    @Override
    public byte method_10711() {
        return 8;
    }

    @Override
    public String method_10714() {
        return value;
    }
}
