// Stand-in for Minecraft's EntityRenderDispatcher. Its resource reload builds the wide and slim
// player renderers; rendering a player goes to the renderer of the player's skin model.
package net.minecraft;

import java.util.Map;

public class class_898 {
    private Map<class_8685.class_7920, class_897<? extends class_1657>> field_4687 = Map.of();

    public void method_14491(class_3300 resourceManager) {
        class_5599 models = new class_5599();
        field_4687 = Map.of(
                class_8685.class_7920.field_41123, new class_922(models, false),
                class_8685.class_7920.field_41122, new class_922(models, true));
    }

    @SuppressWarnings("unchecked")
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float partialTick,
                                                  class_4587 poseStack, class_4597 bufferSource, int light) {
        if (!(entity instanceof class_742 player)) return;
        class_897<class_1657> renderer = (class_897<class_1657>) field_4687.get(player.skinModel);
        if (renderer == null) return;
        poseStack.method_22903();
        poseStack.method_22904(x, y, z);
        renderer.method_3936(player, yaw, partialTick, poseStack, bufferSource, light);
        poseStack.method_22909();
    }
}
