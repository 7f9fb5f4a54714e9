// Stand-in for Minecraft's KeyMapping: counts presses of its key until they are consumed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String name;
    private final int keyCode;
    private final String category;
    private int clickCount;

    public class_304(String name, class_3675.class_307 type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    /** The keyboard's part: a press of keyCode counts for every mapping bound to it. */
    public static void press(int keyCode) {
        for (class_304 key : ALL) {
            if (key.keyCode == keyCode) key.clickCount++;
        }
    }

    /** True once for each press not yet consumed. */
    public boolean method_1436() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String method_1431() {
        return name;
    }

    public String method_1423() {
        return category;
    }
}
