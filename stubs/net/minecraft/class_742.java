// Stand-in for Minecraft's AbstractClientPlayer.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1657 {
    /** The cape of the player's skin, if any (the skin service itself is not stood in for). */
    public class_2960 capeTexture;
    public final class_8685.class_7920 skinModel;

    public class_742(class_1937 level, UUID uuid, class_8685.class_7920 skinModel) {
        super(level, uuid);
        this.skinModel = skinModel;
    }
}
