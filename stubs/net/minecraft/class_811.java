// Stand-in for Minecraft's ItemDisplayContext: the contexts this project names.
package net.minecraft;

public enum class_811 {
    field_4316("head"),
    field_4317("gui"),
    field_4318("ground"),
    field_4323("thirdperson_lefthand");

    private final String name;

    class_811(String name) {
        this.name = name;
    }

    public String method_15434() {
        return name;
    }
}
