// Stand-in for Minecraft's LivingEntity: body and head rotation, movement input and equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class class_1309 extends class_1297 {
    public float field_6220, field_6283, field_6241, field_6259;
    public float field_6212, field_6250;
    public boolean field_6282;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(class_1937 level, UUID uuid) {
        super(level, uuid);
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    /**
     * Always 1 here, while Minecraft derives the scale from the entity's scale attribute.
     */
    public float method_55693() {
        return 1.0f;
    }
}
