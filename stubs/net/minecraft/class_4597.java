// Stand-in for Minecraft's MultiBufferSource, with a buffer source that records what is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class_4588 getBuffer(class_1921 renderType);

    /** Records, per buffer asked for, the render type and the vertices written to it. */
    class class_4598 implements class_4597 {
        public final List<Drawn> drawn = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 renderType) {
            // Each call adds a new recording buffer, even for a render type already asked for;
            // Minecraft's buffer source keeps one builder per render type until that batch ends.
            Drawn buffer = new Drawn(renderType);
            drawn.add(buffer);
            return buffer;
        }

        public int vertices() {
            return drawn.stream().mapToInt(d -> d.vertices).sum();
        }
    }

    final class Drawn implements class_4588 {
        public final class_1921 renderType;
        public int vertices;

        Drawn(class_1921 renderType) {
            this.renderType = renderType;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            vertices++;
            return this;
        }

        @Override
        public class_4588 method_39415(int argb) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            return this;
        }

        @Override
        public class_4588 method_60803(int light) {
            return this;
        }

        @Override
        public class_4588 method_22914(float nx, float ny, float nz) {
            return this;
        }

        @Override
        public String toString() {
            return renderType + " " + vertices + " vertices";
        }
    }
}
