// Stand-in for Minecraft's Snowball: a thrown item whose hit event (3) shows item particles.
package net.minecraft;

import java.util.UUID;

public class class_1680 extends class_1297 {
    private final class_1799 item;

    public class_1680(class_1937 level, class_1799 item) {
        super(level, UUID.randomUUID());
        this.item = item;
    }

    public class_1799 method_7495() {
        return item;
    }

    @Override
    public void method_5711(byte event) {
        if (event == 3) {
            class_310.method_1551().particles.add("item " + item.method_7909() + " at " + method_23317() + ", " + method_23318() + ", " + method_23321());
        }
    }
}
