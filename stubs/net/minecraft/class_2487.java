// Stand-in for Minecraft's CompoundTag (type 10).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public String method_10714() {
        // Gives map text like {a=1}, not the SNBT form Minecraft writes, such as {a:1b}.
        return tags.toString();
    }

    public class_2520 method_10566(String key, class_2520 tag) {
        return tags.put(key, tag);
    }

    public void method_10582(String key, String value) {
        tags.put(key, new class_2519(value));
    }

    public void method_10556(String key, boolean value) {
        tags.put(key, new class_2514((byte) 1, (byte) (value ? 1 : 0)));
    }

    public void method_10548(String key, float value) {
        tags.put(key, new class_2514((byte) 5, value));
    }

    public class_2520 method_10580(String key) {
        return tags.get(key);
    }

    public boolean method_10545(String key) {
        return tags.containsKey(key);
    }

    /** Whether key holds a tag of that type; 99 matches any numeric type. */
    public boolean method_10573(String key, int type) {
        class_2520 tag = tags.get(key);
        if (tag == null) return false;
        return tag.method_10711() == type || (type == 99 && tag instanceof class_2514);
    }

    public String method_10558(String key) {
        return method_10573(key, 8) ? tags.get(key).method_10714() : "";
    }

    public boolean method_10577(String key) {
        return method_10573(key, 99) && ((class_2514) tags.get(key)).value().byteValue() != 0;
    }

    public float method_10583(String key) {
        return method_10573(key, 99) ? ((class_2514) tags.get(key)).value().floatValue() : 0f;
    }

    public class_2487 method_10562(String key) {
        return method_10573(key, 10) ? (class_2487) tags.get(key) : new class_2487();
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        // The copy is shallow: child tags are shared with the source, whereas Minecraft's copy
        // duplicates each child tag.
        copy.tags.putAll(tags);
        return copy;
    }

    @Override
    public String toString() {
        return method_10714();
    }
}
