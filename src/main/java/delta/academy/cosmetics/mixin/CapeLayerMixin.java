/*
 * Takes over the target's render from its head for players whose cached cloak identifier has a
 * method_12836 of "delta", and draws that texture itself with a tilt built from movement.
 * getCloakForPlayer reads EquippedCosmeticsRepository.cloakCache by method_5667 and swaps any
 * matty_ texture for one of three frames chosen from field_6012. The render method turns
 * interpolated position differences and body yaw into three rotation angles and draws the model
 * once. For matty_ textures it draws a second pass with an _emissive.png texture through the layer
 * built by cosmetics$makeLayer. Other cloaks, or none, fall through to the target's own drawing.
 */
package delta.academy.cosmetics.mixin;

import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository;

import net.minecraft.class_1304;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4668;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_972;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_972.class)
public abstract class CapeLayerMixin extends class_3887<class_742, class_591<class_742>>
{
    public CapeLayerMixin(class_3883<class_742, class_591<class_742>> featureRendererContext)
    {
        super(featureRendererContext);
    }

    /**
     * Entered at the head of the target render with cancellable set. A return before ci.cancel()
     * lets the target draw as usual; a return after it leaves nothing drawn.
     */
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/player/AbstractClientPlayer;FFFFFF)V", at = @At("HEAD"), cancellable = true)
    public void cosmetics$render(class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, class_742 abstractClientEntity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci)
    {
        class_2960 identifier = getCloakForPlayer(abstractClientEntity);
        // With no cached cloak for this player, the target renders unchanged.
        if (identifier == null) return;
        if (!identifier.method_12836().equals("delta")) return;
        // The target's drawing is cancelled from here on, so each early return below draws nothing
        // at all for this player.
        ci.cancel();

        if (abstractClientEntity.method_5767()) return;
        if (!abstractClientEntity.method_7348(class_1664.field_7559)) return;

        // A chest-slot stack matching class_1802.field_8833 also stops here; ElytraLayerMixin's
        // render takes the delta texture on that same stack.
        class_1799 itemStack = abstractClientEntity.method_6118(class_1304.field_6174);
        if (itemStack.method_31574(class_1802.field_8833)) return;

        // Matched by the method_22909 at the end of this method. Every return above comes before
        // this line, so no early exit leaves the two unpaired.
        matrixStack.method_22903();
        matrixStack.method_46416(0f, 0f, 0.125f);

        // dx, dy and dz are per-axis differences between two interpolated pairs at partialTick, so
        // they are in blocks, not degrees.
        double dx = class_3532.method_16436(partialTick, abstractClientEntity.field_7524, abstractClientEntity.field_7500) - class_3532.method_16436(partialTick, abstractClientEntity.field_6014, abstractClientEntity.method_23317());
        double dy = class_3532.method_16436(partialTick, abstractClientEntity.field_7502, abstractClientEntity.field_7521) - class_3532.method_16436(partialTick, abstractClientEntity.field_6036, abstractClientEntity.method_23318());
        double dz = class_3532.method_16436(partialTick, abstractClientEntity.field_7522, abstractClientEntity.field_7499) - class_3532.method_16436(partialTick, abstractClientEntity.field_5969, abstractClientEntity.method_23321());
        float bodyYaw = class_3532.method_17821(partialTick, abstractClientEntity.field_6220, abstractClientEntity.field_6283);
        // bodyYaw is in degrees, so it is converted to radians before the two trig-style calls.
        double yawSin = class_3532.method_15374(bodyYaw * ((float) Math.PI / 180F));
        double negativeYawCos = -class_3532.method_15362(bodyYaw * ((float) Math.PI / 180F));
        // Scaled by 10: dy = 0.5 gives cloakLift = 5 before the -6 and 32 bounds are applied.
        float cloakLift = (float) dy * 10.0f;
        cloakLift = class_3532.method_15363(cloakLift, -6.0f, 32.0f);

        // forwardTilt takes the offset along the facing direction and sideTilt the offset across
        // it, both scaled by 100. For example, dx = 0.1, dz = 0 and yawSin = 1 give
        // forwardTilt = 10.
        float forwardTilt = (float) (dx * yawSin + dz * negativeYawCos) * 100.0f;
        // forwardTilt is held between 0 and 150, so motion in the opposite direction adds no
        // backward tilt.
        forwardTilt = class_3532.method_15363(forwardTilt, 0.0f, 150.0f);
        // For dx = 0, dz = 0.1, yawSin = 1 and negativeYawCos = 0, this gives (0 - 0.1) * 100 =
        // -10, which is inside the ±20 bound.
        float sideTilt = (float) (dx * negativeYawCos - dz * yawSin) * 100.0f;
        sideTilt = class_3532.method_15363(sideTilt, -20.0f, 20.0f);

        if (forwardTilt < 0.0f)
        {
            forwardTilt = 0.0f;
        }

        // bobAmount scales the oscillation below; at 0 the sine term adds nothing.
        float bobAmount = class_3532.method_16439(partialTick, abstractClientEntity.field_7505, abstractClientEntity.field_7483);
        // Adds an oscillation to cloakLift, weighted by bobAmount.
        cloakLift += class_3532.method_15374(class_3532.method_16439(partialTick, abstractClientEntity.field_6039, abstractClientEntity.field_5973) * 6.0f) * 32.0f * bobAmount;

        // Both this 25 and the bob term are added after the -6 to 32 bound, so cloakLift can pass
        // 32. For example, 32 + 25 = 57.
        if (abstractClientEntity.method_18276())
        {
            cloakLift += 25.0f;
        }

        // Rotations do not commute, so these three must stay in this order. For example,
        // forwardTilt = 10 and cloakLift = 5 give 6 + 5 + 5 = 16 degrees.
        matrixStack.method_22907(class_7833.field_40714.rotationDegrees(6.0F + forwardTilt / 2.0F + cloakLift));
        // sideTilt enters the second and third rotations with opposite signs: sideTilt = -10 gives
        // -5 here and then 180 - (-5) = 185 degrees.
        matrixStack.method_22907(class_7833.field_40718.rotationDegrees(sideTilt / 2.0F));
        matrixStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F - sideTilt / 2.0F));

        // The main pass uses method_23572 on the cloak identifier directly, not
        // cosmetics$makeLayer.
        class_4588 vertexConsumer = vertexConsumerProvider.getBuffer(class_1921.method_23572(identifier));
        this.method_17165().method_2823(matrixStack, vertexConsumer, light, class_4608.field_21444);

        // Only matty_ paths get a second pass. The emissive id replaces the .png ending, so
        // delta:textures/cloaks/matty_2.png becomes delta:textures/cloaks/matty_2_emissive.png.
        if (identifier.method_12832().startsWith("textures/cloaks/matty_"))
        {
            matrixStack.method_22903();
            class_2960 emissiveID = class_2960.method_60654(identifier.toString().split(".png")[0] + "_emissive.png");
            // Both flags are true, so cosmetics$makeLayer picks field_38344 and field_21370.
            class_4588 emissiveConsumer = vertexConsumerProvider.getBuffer(cosmetics$makeLayer(emissiveID, true, true));
            this.method_17165().method_2823(matrixStack, emissiveConsumer, light, class_4608.field_21444);
            matrixStack.method_22909();
        }

        matrixStack.method_22909();
    }

    /**
     * Returns null when cloakCache has no entry for the player's method_5667. Any cached matty_
     * texture is replaced by a frame name, so which matty_ variant was stored does not change the
     * result.
     */
    public class_2960 getCloakForPlayer(class_742 abstractClientEntity)
    {
        class_2960 cloakTexture = EquippedCosmeticsRepository.cloakCache.get(abstractClientEntity.method_5667());
        if (cloakTexture == null) return null;

        // Animated cloak: cycles through three frames, ten ticks each
        if (cloakTexture.toString().startsWith("delta:textures/cloaks/matty_"))
        {
            // field_6012 = 47 gives 47 / 10 = 4 and 4 % 3 = 1, so matty_2.png is used.
            int frame = (abstractClientEntity.field_6012 / 10) % 3;
            cloakTexture = class_2960.method_60654("delta:textures/cloaks/matty_" + (frame + 1) + ".png");
        }

        return cloakTexture;
    }

    /**
     * A new parameter set and layer are built on every call, once per emissive pass; nothing here
     * caches them.
     */
    @Unique
    public class_1921 cosmetics$makeLayer(class_2960 texture, boolean emissive, boolean translucent)
    {
        // field_38344 is chosen whenever emissive is true, whatever translucent is. Only
        // non-emissive calls choose between field_29407 (translucent true) and field_29451
        // (translucent false).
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

        // The name "cape_emissive_layer" and the size 256 are the same for every flag combination,
        // and translucent is passed again as the sixth argument.
        return class_1921.method_24049("cape_emissive_layer", class_290.field_1580, class_293.class_5596.field_27382, 256, true, translucent, multiPhaseParameters);
    }
}
