// Stand-in for Minecraft's ItemStack: an item and its data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162);

    private final class_1792 item;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    /**
     * Never glints here, while Minecraft's stack shows foil for enchantments or a glint override.
     */
    public boolean method_7958() {
        return false;
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        if (this == field_8037) throw new IllegalStateException("The empty stack takes no components");
        return (T) components.put(type, value);
    }

    @Override
    public String toString() {
        return item + (components.isEmpty() ? "" : components.toString());
    }
}
