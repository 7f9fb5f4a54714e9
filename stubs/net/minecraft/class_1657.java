// Stand-in for Minecraft's Player: cloak position and view bobbing on top of the living entity.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    public double field_7524, field_7502, field_7522, field_7500, field_7521, field_7499;
    public float field_7505, field_7483;

    public class_1657(class_1937 level, UUID uuid) {
        super(level, uuid);
    }

    public boolean method_7348(class_1664 part) {
        return true;
    }
}
