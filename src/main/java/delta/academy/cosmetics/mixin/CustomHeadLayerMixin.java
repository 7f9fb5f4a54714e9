/*
 * Intercepts the target's render at its head to hide or replace what comes from the field_6169
 * slot. Cosmetics are looked up in EquippedCosmeticsRepository by the entity's method_5667, and a
 * disabled HELMET slot cancels the render outright. When the slot holds one of three Cobblemon
 * masks, the code scales the stack by the three shadowed floats and positions it with the parent
 * model's method_2838 part and method_32798. BedrockRenderer then draws the matching cosmetics geo
 * and texture, and the render is cancelled. Any other item leaves the target to render normally.
 */
package delta.academy.cosmetics.mixin;

import com.cobblemon.mod.common.CobblemonItems;

import delta.academy.cosmetics.bedrock.BedrockRenderer;
import delta.academy.cosmetics.bedrock.CosmeticPosableState;
import delta.academy.cosmetics.cosmetic.ArmorSlot;
import delta.academy.cosmetics.cosmetic.EquippedCosmetics;
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository;

import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3882;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_630;
import net.minecraft.class_976;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_976.class)
public abstract class CustomHeadLayerMixin
{
    /**
     * These three shadowed floats are passed, in this order, as the method_22905 arguments in each
     * mask branch.
     */
    @Shadow
    @Final
    private float field_24474;
    @Shadow
    @Final
    private float field_24475;
    @Shadow
    @Final
    private float field_24476;

    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V", at = @At("HEAD"), cancellable = true)
    private void cosmetics$render(class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, class_1309 livingEntity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci)
    {
        EquippedCosmetics equippedCosmetics = EquippedCosmeticsRepository.INSTANCE.getPlayerCosmetics().get(livingEntity.method_5667());
        // An entity with no stored entry gets a new EquippedCosmetics under a random UUID, so the
        // checks below never see null.
        if (equippedCosmetics == null) equippedCosmetics = new EquippedCosmetics(UUID.randomUUID());

        class_1799 itemStack = livingEntity.method_6118(class_1304.field_6169);
        // This check comes before the item checks, so a disabled helmet slot cancels the whole
        // render, masks included.
        if (equippedCosmetics.isDisabled(ArmorSlot.HELMET))
        {
            ci.cancel();
        }
        else if (itemStack.method_7909() == CobblemonItems.WELLSPRING_MASK)
        {
            // The wellspring, hearthflame and cornerstone branches run the same steps and differ
            // only in their geo and texture ids. A change to one branch needs the same change in
            // the other two.
            matrixStack.method_22903();
            matrixStack.method_22905(field_24474, field_24475, field_24476);

            // The cast goes through Object because the mixin class is not declared as class_976,
            // and Java rejects a direct cast between the two.
            class_976<?, ?> self = (class_976<?, ?>) (Object) this;
            // The method_17165 model is cast to class_3882 so that its method_2838 part can apply
            // method_22703 to the stack before drawing.
            class_630 modelPart = ((class_3882) self.method_17165()).method_2838();
            modelPart.method_22703(matrixStack);

            class_976.method_32798(matrixStack, false);

            // Each call gets partialTick and a fresh CosmeticPosableState. The trailing nulls and
            // false flags are the same in all three branches.
            BedrockRenderer.INSTANCE.render(
                    class_2960.method_60655("cosmetics", "wellspring_mask.geo"),
                    new CosmeticPosableState(),
                    class_2960.method_60655("cosmetics", "models/bedrock/textures/wellspring_mask.png"),
                    matrixStack,
                    vertexConsumerProvider,
                    light,
                    partialTick,
                    null, null, false, false
            );

            // Closes the scope opened at the start of the branch before ci.cancel(), so the stack
            // stays paired on every mask path.
            matrixStack.method_22909();

            // Cancelling after the draw stops the target's own render from running for this
            // entity.
            ci.cancel();
        }
        else if (itemStack.method_7909() == CobblemonItems.HEARTHFLAME_MASK)
        {
            // Same steps as the wellspring branch, using the hearthflame_mask ids.
            matrixStack.method_22903();
            matrixStack.method_22905(field_24474, field_24475, field_24476);

            class_976<?, ?> self = (class_976<?, ?>) (Object) this;
            class_630 modelPart = ((class_3882) self.method_17165()).method_2838();
            modelPart.method_22703(matrixStack);

            class_976.method_32798(matrixStack, false);

            BedrockRenderer.INSTANCE.render(
                    class_2960.method_60655("cosmetics", "hearthflame_mask.geo"),
                    new CosmeticPosableState(),
                    class_2960.method_60655("cosmetics", "models/bedrock/textures/hearthflame_mask.png"),
                    matrixStack,
                    vertexConsumerProvider,
                    light,
                    partialTick,
                    null, null, false, false
            );

            matrixStack.method_22909();

            ci.cancel();
        }
        else if (itemStack.method_7909() == CobblemonItems.CORNERSTONE_MASK)
        {
            // Same steps again, using the cornerstone_mask ids.
            matrixStack.method_22903();
            matrixStack.method_22905(field_24474, field_24475, field_24476);

            class_976<?, ?> self = (class_976<?, ?>) (Object) this;
            class_630 modelPart = ((class_3882) self.method_17165()).method_2838();
            modelPart.method_22703(matrixStack);

            class_976.method_32798(matrixStack, false);

            BedrockRenderer.INSTANCE.render(
                    class_2960.method_60655("cosmetics", "cornerstone_mask.geo"),
                    new CosmeticPosableState(),
                    class_2960.method_60655("cosmetics", "models/bedrock/textures/cornerstone_mask.png"),
                    matrixStack,
                    vertexConsumerProvider,
                    light,
                    partialTick,
                    null, null, false, false
            );

            matrixStack.method_22909();

            ci.cancel();
        }
    }
}
