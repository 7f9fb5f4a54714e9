// Stand-in for Minecraft's Items: the items this project names.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = new class_1792(class_2960.method_60654("minecraft:air"));
    public static final class_1792 field_8407 = new class_1792(class_2960.method_60654("minecraft:paper"));
    public static final class_1792 field_8833 = new class_1792(class_2960.method_60654("minecraft:elytra"));
}
