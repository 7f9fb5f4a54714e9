/*
 * Takes over the target's render from its head for class_742 players whose chest-slot stack
 * matches class_1802.field_8833. A cosmetics entry that disables ELYTRA cancels the render with
 * nothing drawn. Otherwise, a delta cloak from cosmetics$getCloakForPlayer, with the
 * class_1664.field_7559 flag set, replaces the texture drawn on field_4852. The model is prepared
 * from the parent and this frame's pose values, drawn once through class_918.method_27952, and
 * drawn again with the _emissive.png texture for matty_ cloaks. The cloak lookup reads the same
 * cloakCache as CapeLayerMixin but returns null while a SHIRT cosmetic is equipped.
 */
package delta.academy.cosmetics.mixin;

import delta.academy.cosmetics.cosmetic.ArmorSlot;
import delta.academy.cosmetics.cosmetic.CosmeticCategory;
import delta.academy.cosmetics.cosmetic.EquippedCosmetics;
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4668;
import net.minecraft.class_5599;
import net.minecraft.class_563;
import net.minecraft.class_583;
import net.minecraft.class_742;
import net.minecraft.class_918;
import net.minecraft.class_979;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_979.class)
public abstract class ElytraLayerMixin<T extends class_1309, M extends class_583<T>> extends class_3887<T, M>
{
    /**
     * field_4852 receives the parent model's method_17081 and its own method_17079 before each
     * draw in render.
     */
    @Shadow
    @Final
    private class_563<T> field_4852;

    public ElytraLayerMixin(class_3883<T, M> renderer, class_5599 loader) {
        super(renderer);
    }

    @Inject(method = "Lnet/minecraft/client/renderer/entity/layers/ElytraLayer;render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V", at = @At("HEAD"), cancellable = true)
    public void render(class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, T livingEntity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci)
    {
        // Entities that are not class_742 return here, so the target renders them unchanged.
        if (!(livingEntity instanceof class_742 abstractClientPlayerEntity)) return;
        class_1799 itemStack = livingEntity.method_6118(class_1304.field_6174);
        if (!itemStack.method_31574(class_1802.field_8833)) return;
        EquippedCosmetics equippedCosmetics = EquippedCosmeticsRepository.INSTANCE.getPlayerCosmetics().get(livingEntity.method_5667());
        // A missing entry skips this check, unlike CustomHeadLayerMixin, which builds a fresh
        // EquippedCosmetics.
        if (equippedCosmetics != null && equippedCosmetics.isDisabled(ArmorSlot.ELYTRA))
        {
            ci.cancel();
            return;
        }

        // Each return from here up to ci.cancel() leaves the target to draw its own texture.
        class_2960 identifier = this.cosmetics$getCloakForPlayer(abstractClientPlayerEntity);
        if (identifier == null) return;
        if (!identifier.method_12836().equals("delta")) return;
        if (!abstractClientPlayerEntity.method_7348(class_1664.field_7559)) return;
        ci.cancel();

        matrixStack.method_22903();
        matrixStack.method_46416(0.0F, 0.0F, 0.125F);
        // method_17081 with field_4852 runs before field_4852.method_17079, and both run before
        // the draw, so the model is drawn with this frame's limb and head values.
        this.method_17165().method_17081(this.field_4852);
        this.field_4852.method_17079(livingEntity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Unlike CapeLayerMixin, this buffer comes from class_918.method_27952, with the stack's
        // method_7958 result as the last argument.
        class_4588 vertexConsumer = class_918.method_27952(vertexConsumerProvider, class_1921.method_25448(identifier), itemStack.method_7958());
        this.field_4852.method_60879(matrixStack, vertexConsumer, light, class_4608.field_21444);
        // This is the same emissive pass as the cape: matty_1.png becomes matty_1_emissive.png,
        // drawn through a layer with both flags true.
        if (identifier.method_12832().startsWith("textures/cloaks/matty_"))
        {
            matrixStack.method_22903();
            class_2960 emissiveID = class_2960.method_60654(identifier.toString().split(".png")[0] + "_emissive.png");
            class_4588 emissiveConsumer = vertexConsumerProvider.getBuffer(this.cosmetics$makeLayer(emissiveID, true, true));
            this.field_4852.method_60879(matrixStack, emissiveConsumer, light, class_4608.field_21444);
            matrixStack.method_22909();
        }
        matrixStack.method_22909();
    }

    @Unique
    public class_2960 cosmetics$getCloakForPlayer(class_742 abstractClientEntity)
    {
        // Any SHIRT cosmetic makes this return null before the cache lookup, so render falls
        // through to the target.
        if (EquippedCosmeticsRepository.getCosmetic(abstractClientEntity.method_5667(), CosmeticCategory.SHIRT) != null) return null;

        class_2960 cloakTexture = EquippedCosmeticsRepository.cloakCache.get(abstractClientEntity.method_5667());
        if (cloakTexture == null) return null;

        // Animated cloak: cycles through three frames, ten ticks each
        if (cloakTexture.toString().startsWith("delta:textures/cloaks/matty_"))
        {
            // field_6012 = 25 gives 25 / 10 = 2 and 2 % 3 = 2, so matty_3.png is used.
            int frame = (abstractClientEntity.field_6012 / 10) % 3;
            cloakTexture = class_2960.method_60654("delta:textures/cloaks/matty_" + (frame + 1) + ".png");
        }

        return cloakTexture;
    }

    @Unique
    public class_1921 cosmetics$makeLayer(class_2960 texture, boolean emissive, boolean translucent)
    {
        // As in CapeLayerMixin, field_38344 is used for every emissive call, and the translucent
        // flag alone chooses field_21370 or field_21364.
        class_1921.class_4688 multiPhaseParameters = class_1921.class_4688.method_23598()
                .method_34578(emissive && translucent ? class_4668.field_38344
                        : !emissive && translucent ? class_4668.field_29407
                        : !emissive && !translucent ? class_4668.field_29451 : class_4668.field_38344)
                .method_34577(new class_4668.class_4683(texture, false, false))
                .method_23615(translucent ? class_4668.field_21370 : class_4668.field_21364)
                .method_23603(class_4668.field_21344)
                .method_23616(class_4668.field_21349)
                .method_23611(class_4668.field_21385)
                .method_23617(false);

        // This differs from the cape version only in the fixed name "elytra_emissive_layer", and a
        // new layer is built on each call.
        return class_1921.method_24049("elytra_emissive_layer", class_290.field_1580, class_293.class_5596.field_27382, 256, true, translucent, multiPhaseParameters);
    }
}
