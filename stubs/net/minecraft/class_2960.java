// Stand-in for Minecraft's resource identifier (namespace:path), written from this project's calls.
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses "namespace:path"; without a colon the namespace is "minecraft". Throws on a character an id may not hold. */
    public static class_2960 method_60654(String id) {
        class_2960 parsed = method_12829(id);
        if (parsed == null) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + id);
        }
        return parsed;
    }

    /** As method_60654, but null for an id holding a character it may not hold. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        class_2960 parsed = colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
        return parsed.namespace.matches("[a-z0-9_.-]*") && parsed.path.matches("[a-z0-9_./-]*") ? parsed : null;
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(class_2960 o) {
        return toString().compareTo(o.toString());
    }
}
