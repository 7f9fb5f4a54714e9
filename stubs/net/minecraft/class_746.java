// Stand-in for Minecraft's LocalPlayer: the player this client controls.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    public class_746(class_1937 level, UUID uuid, class_8685.class_7920 skinModel) {
        super(level, uuid, skinModel);
    }
}
