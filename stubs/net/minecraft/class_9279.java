// Stand-in for Minecraft's CustomData component: a compound tag.
package net.minecraft;

public final class class_9279 {
    private final class_2487 tag;

    private class_9279(class_2487 tag) {
        this.tag = tag;
    }

    public static class_9279 method_57456(class_2487 tag) {
        return new class_9279(tag.method_10553());
    }

    public boolean method_57450(String key) {
        return tag.method_10545(key);
    }

    public class_2487 method_57463() {
        return tag.method_10553();
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
