// Stand-in for Minecraft's Item: an id, from which its texture is named.
package net.minecraft;

public class class_1792 {
    public final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
