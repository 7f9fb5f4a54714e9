/*
 * Replaces the target's render, from its head, for entities that have an entry in
 * EquippedCosmeticsRepository. Each of the four armor slots is drawn through the shadowed
 * method_4169 with the model from method_4172 unless its ArmorSlot is disabled, and then the
 * target is cancelled. A WELLSPRING_MASK in the helmet slot also gets a BedrockRenderer model from
 * renderCustomHelmet, placed by field_4830.field_3398, before the normal helmet-slot draw.
 * Entities without an entry are left to the target.
 */
package delta.academy.cosmetics.mixin;

import com.cobblemon.mod.common.CobblemonItems;

import delta.academy.cosmetics.bedrock.BedrockRenderer;
import delta.academy.cosmetics.bedrock.CosmeticPosableState;
import delta.academy.cosmetics.cosmetic.ArmorSlot;
import delta.academy.cosmetics.cosmetic.EquippedCosmetics;
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_970.class)
public abstract class HumanoidArmorLayerMixin
{
    @Shadow
    @Final
    private class_572<?> field_4830;

    @Shadow
    protected abstract void method_4169(class_4587 matrices, class_4597 vertexConsumers, class_1309 entity, class_1304 armorSlot, int light, class_572<class_1309> model);
    
    @Shadow
    protected abstract class_572<class_1309> method_4172(class_1304 armorSlot);

    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V", at = @At("HEAD"), cancellable = true)
    private void cosmetics$render(class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, class_1309 livingEntity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci)
    {
        // The containsKey check gates the get below, and absent entities return before anything is
        // drawn.
        if (!EquippedCosmeticsRepository.INSTANCE.getPlayerCosmetics().containsKey(livingEntity.method_5667())) return;
        EquippedCosmetics equippedCosmetics = EquippedCosmeticsRepository.INSTANCE.getPlayerCosmetics().get(livingEntity.method_5667());

        // Slots are drawn in the order CHESTPLATE, LEGGINGS, BOOTS, HELMET. Each ArmorSlot gate is
        // paired with one class_1304 value, which goes to both method_4169 and method_4172.
        if (!equippedCosmetics.isDisabled(ArmorSlot.CHESTPLATE))
            this.method_4169(matrixStack, vertexConsumerProvider, livingEntity, class_1304.field_6174, light, this.method_4172(class_1304.field_6174));
        if (!equippedCosmetics.isDisabled(ArmorSlot.LEGGINGS))
            this.method_4169(matrixStack, vertexConsumerProvider, livingEntity, class_1304.field_6172, light, this.method_4172(class_1304.field_6172));
        if (!equippedCosmetics.isDisabled(ArmorSlot.BOOTS))
            this.method_4169(matrixStack, vertexConsumerProvider, livingEntity, class_1304.field_6166, light, this.method_4172(class_1304.field_6166));
        if (!equippedCosmetics.isDisabled(ArmorSlot.HELMET))
        {
            class_1799 itemStack = livingEntity.method_6118(class_1304.field_6169);

            // Only WELLSPRING_MASK gets the extra model here; hearthflame and cornerstone masks go
            // through method_4169 alone.
            if (itemStack.method_7909() == CobblemonItems.WELLSPRING_MASK)
                renderCustomHelmet(matrixStack, vertexConsumerProvider, light, livingEntity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch, itemStack.method_7909());

            // This runs whether or not the mask model was drawn, so a wellspring mask is drawn
            // both ways.
            this.method_4169(matrixStack, vertexConsumerProvider, livingEntity, class_1304.field_6169, light, this.method_4172(class_1304.field_6169));
        }

        // Reached for every entity with an entry, so when all four slots are disabled nothing is
        // drawn and the target is still cancelled.
        ci.cancel();
    }

    /**
     * Wraps the draw in its own method_22903/method_22909 pair and positions it with
     * field_4830.field_3398's method_22703. The model id is cosmetics:wellspring_mask, and the
     * tick argument passed is ageInTicks.
     */
    private void renderCustomHelmet(class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, class_1309 livingEntity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch, class_1792 item)
    {
        matrixStack.method_22903();

        field_4830.field_3398.method_22703(matrixStack);
        BedrockRenderer.INSTANCE.render(
                class_2960.method_60655("cosmetics", "wellspring_mask"),
                new CosmeticPosableState(),
                class_2960.method_60655("cosmetics", "models/bedrock/textures/wellspring_mask.png"),
                matrixStack,
                vertexConsumerProvider,
                light,
                ageInTicks,
                null, null, false, false
        );

        matrixStack.method_22909();
    }
}
