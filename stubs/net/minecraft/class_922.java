// Stand-in for Minecraft's living-entity renderer, here only ever built for players (wide or
// slim): it draws the player model with its skin, then calls each layer it holds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class class_922 extends class_897<class_1657> implements class_3883<class_1657, class_591<class_1657>> {
    private final class_591<class_1657> model = new class_591<>();
    private final boolean slim;
    protected final List<class_3887> field_4738 = new ArrayList<>();

    public class_922(class_5599 models, boolean slim) {
        this.slim = slim;
        class_3883 self = this;
        field_4738.add(new class_970(self, new class_572<>(), new class_572<>()));
        field_4738.add(new class_972(self));
        field_4738.add(new class_976(self, models));
        field_4738.add(new class_979(self, models));
    }

    public boolean method_4046(class_3887<class_1657, class_591<class_1657>> layer) {
        return field_4738.add(layer);
    }

    @Override
    public class_591<class_1657> method_4038() {
        return model;
    }

    @Override
    public void method_3936(class_1657 player, float yaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int light) {
        poseStack.method_22903();
        // Always a default skin; Minecraft draws the player's own skin texture.
        class_2960 skin = class_2960.method_60654(slim ? "minecraft:textures/entity/player/slim/alex.png" : "minecraft:textures/entity/player/wide/steve.png");
        model.method_60879(poseStack, bufferSource.getBuffer(class_1921.method_23580(skin)), light, class_4608.field_21444);
        float age = player.field_6012 + partialTick;
        for (class_3887 layer : field_4738) {
            // Limb swing and head yaw are passed as zero; Minecraft computes them from the entity.
            layer.method_4199(poseStack, bufferSource, light, player, 0f, 0f, partialTick, age, 0f, player.method_36455());
        }
        poseStack.method_22909();
    }
}
