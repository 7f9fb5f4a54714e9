// Stand-in for Minecraft's RenderStateShard: named render states.
package net.minecraft;

public class class_4668 {
    public static final class_4668 field_38344 = new class_4668("eyes_shader");
    public static final class_4668 field_29407 = new class_4668("entity_translucent_shader");
    public static final class_4668 field_29451 = new class_4668("entity_solid_shader");
    public static final class_4668 field_21370 = new class_4668("translucent_transparency");
    public static final class_4668 field_21364 = new class_4668("no_transparency");
    public static final class_4668 field_21344 = new class_4668("no_cull");
    public static final class_4668 field_21349 = new class_4668("lightmap");
    public static final class_4668 field_21385 = new class_4668("overlay");

    protected final String name;

    protected class_4668(String name) {
        this.name = name;
    }

    public static class class_4683 extends class_4668 {
        final class_2960 texture;

        /**
         * blur and mipmap are ignored here; Minecraft's texture shard sets the texture's filtering
         * from them.
         */
        public class_4683(class_2960 texture, boolean blur, boolean mipmap) {
            super("texture");
            this.texture = texture;
        }
    }
}
