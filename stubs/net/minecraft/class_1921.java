// Stand-in for Minecraft's RenderType: a name and the texture it binds, built from state shards.
package net.minecraft;

public class class_1921 extends class_4668 {
    public final class_2960 texture;

    protected class_1921(String name, class_2960 texture) {
        super(name);
        this.texture = texture;
    }

    /** Solid entity type. */
    public static class_1921 method_23572(class_2960 texture) {
        // Each call builds a new object, while Minecraft memoizes these per texture, so the same
        // texture gives the same instance there.
        return new class_1921("entity_solid", texture);
    }

    /** Cutout entity type without culling. */
    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921("entity_cutout_no_cull", texture);
    }

    /** Translucent entity type. */
    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent", texture);
    }

    /** Emissive (full-bright) type. */
    public static class_1921 method_23026(class_2960 texture) {
        return new class_1921("eyes", texture);
    }

    /** Armour cutout type without culling. */
    public static class_1921 method_25448(class_2960 texture) {
        return new class_1921("armor_cutout_no_cull", texture);
    }

    public static class_1921 method_24049(String name, class_293 format, class_293.class_5596 mode, int bufferSize,
                                          boolean affectsCrumbling, boolean sortOnUpload, class_4688 state) {
        // Format, mode, buffer size and flags are ignored; only the name and the state's texture
        // are kept.
        return new class_1921(name, state.texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }

    /** The state a composite type is built from; only the texture is kept. */
    public static final class class_4688 {
        final class_2960 texture;

        private class_4688(class_2960 texture) {
            this.texture = texture;
        }

        public static class_4689 method_23598() {
            return new class_4689();
        }

        public static final class class_4689 {
            private class_2960 texture;

            public class_4689 method_34578(class_4668 shader) {
                return this;
            }

            public class_4689 method_34577(class_4668.class_4683 texture) {
                this.texture = texture.texture;
                return this;
            }

            public class_4689 method_23615(class_4668 transparency) {
                return this;
            }

            public class_4689 method_23603(class_4668 cull) {
                return this;
            }

            public class_4689 method_23616(class_4668 lightmap) {
                return this;
            }

            public class_4689 method_23611(class_4668 overlay) {
                return this;
            }

            public class_4688 method_23617(boolean outline) {
                return new class_4688(texture);
            }
        }
    }
}
