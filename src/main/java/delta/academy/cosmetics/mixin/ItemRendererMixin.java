/*
 * Takes over item rendering for stacks whose data component carries one of three keys, drawing a
 * Bedrock-style model in place of the vanilla one. The injected head of render checks
 * CosmeticModelData, then ServerItem, then BedrockModelData, and only the first key present is
 * used. Each branch resolves a model id, a texture or texture supplier, an optional animation and
 * translation, rotation and scale. It then hands them to cosmetics$renderBedrockModel, which draws
 * and cancels the vanilla render. Any failed lookup returns without cancelling, so the stack falls
 * back to its normal model. One posable state field is shared by every render through this
 * renderer instance.
 */
package delta.academy.cosmetics.mixin;

import com.cobblemon.mod.common.client.render.ModelTextureSupplier;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;

import delta.academy.cosmetics.bedrock.BedrockRenderer;
import delta.academy.cosmetics.bedrock.BedrockTextureAnimationsRepository;
import delta.academy.cosmetics.bedrock.CosmeticPosableState;
import delta.academy.cosmetics.cosmetic.BedrockCosmeticItemRenderingOptions;
import delta.academy.cosmetics.cosmetic.BedrockCosmeticModel;
import delta.academy.cosmetics.cosmetic.Cosmetic;
import delta.academy.cosmetics.cosmetic.CosmeticRepository;
import delta.academy.cosmetics.items.ServerItemRepository;
import delta.academy.cosmetics.utils.Either;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_918;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_918.class)
public class ItemRendererMixin {
    @Unique
    CosmeticPosableState cosmetics$cosmeticPosableState = new CosmeticPosableState();

    /**
     * Runs before vanilla render; ci is cancelled only after a completed custom draw, so every
     * early return leaves the vanilla model to be drawn.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void cosmetics$renderCosmetic(
            class_1799 itemStack,
            class_811 displayContext,
            boolean leftHand,
            class_4587 poseStack,
            class_4597 bufferSource,
            int combinedLight,
            int combinedOverlay,
            class_1087 model,
            CallbackInfo ci
    ) {
        // Empty stacks and stacks without the data component keep vanilla rendering.
        if (itemStack.method_7960()) {
            return;
        }

        if (!itemStack.method_57826(class_9334.field_49628)) {
            return;
        }

        var data = itemStack.method_57824(class_9334.field_49628);
        // Keys are tested in this fixed order, so a stack holding several renders only by the
        // first; for example, CosmeticModelData together with ServerItem takes the cosmetic path.
        if (data.method_57450("CosmeticModelData")) {
            cosmetics$renderCosmeticFromItemStack(
                    data,
                    displayContext,
                    poseStack,
                    bufferSource,
                    combinedLight,
                    ci
            );
        } else if (data.method_57450("ServerItem")) {
            deltaclient$renderServerItemFromItemStack(
                    data,
                    displayContext,
                    poseStack,
                    bufferSource,
                    combinedLight,
                    ci
            );
        } else if (data.method_57450("BedrockModelData")) {
            cosmetics$renderBedrockModelFromItemStack(
                    data,
                    displayContext,
                    poseStack,
                    bufferSource,
                    combinedLight,
                    ci
            );
        }
    }

    @Unique
    private void deltaclient$renderServerItemFromItemStack(
            class_9279 data,
            class_811 displayContext,
            class_4587 poseStack,
            class_4597 bufferSource,
            int combinedLight,
            CallbackInfo ci
    ) {
        // Only a string tag is usable; it names an entry in ServerItemRepository, and an unknown
        // name leaves vanilla rendering in place.
        var serverItemData = data.method_57463().method_10580("ServerItem");
        if (!(serverItemData instanceof class_2519 nbt)) {
            return;
        }
        var serverItemName = nbt.method_10714();

        var serverItem = ServerItemRepository.INSTANCE.getItems().get(serverItemName);
        if (serverItem == null) {
            return;
        }

        var flags = ServerItemRepository.INSTANCE.getServerItemAnimationFlags();
        // An animation is overridden when the repository's flag set contains the id built from the
        // item id and an animation key. With several flagged keys, findFirst takes the first in
        // the map's iteration order. Example: item id foo with keys idle and wave, and foo:wave
        // flagged, selects the wave animation.
        Optional<class_2960> flaggedAnimation = serverItem.getModel().getAnimations().entrySet().stream()
                .filter(entry -> flags.contains(class_2960.method_60655(serverItem.getId(), entry.getKey())))
                .findFirst()
                .map(Map.Entry::getValue);

        // With no flagged key the default entry is used, which is null if the map has none; a null
        // animation is passed on as is.
        class_2960 animation = flaggedAnimation.orElse(serverItem.getModel().getAnimations().get("default"));

        // Transforms are chosen by the display context's string name, falling back to the default
        // entry; if both are absent the identity values below stay in place (zero translation and
        // rotation, unit scale).
        var transformations = serverItem.getModel().getTransformations().get(displayContext.method_15434());
        if (transformations == null) {
            transformations = serverItem.getModel().getTransformations().get("default");
        }

        float[] translation = {0f, 0f, 0f}, rotation = {0f, 0f, 0f}, scale = {1f, 1f, 1f};
        if (transformations != null) {
            translation = new float[]{
                    transformations.getTranslation().x,
                    transformations.getTranslation().y,
                    transformations.getTranslation().z
            };
            rotation = new float[]{
                    transformations.getRotation().x,
                    transformations.getRotation().y,
                    transformations.getRotation().z
            };
            scale = new float[]{
                    transformations.getScale().x,
                    transformations.getScale().y,
                    transformations.getScale().z
            };
        }

        boolean emissive = serverItem.getModel().getEmissive();
        boolean translucent = serverItem.getModel().getTranslucent();

        // This supplier is passed alongside the plain texture, and cosmetics$renderBedrockModel
        // prefers it whenever it is non-null.
        var textureAnimation = BedrockTextureAnimationsRepository.INSTANCE.getTextureAnimation(serverItem.getModel().getTextureAnimation());

        cosmetics$renderBedrockModel(
                displayContext,
                poseStack,
                bufferSource,
                combinedLight,
                serverItem.getModel().getModel(),
                serverItem.getModel().getTexture(),
                textureAnimation,
                animation,
                cosmetics$cosmeticPosableState,
                translation,
                rotation,
                scale,
                emissive,
                translucent,
                ci
        );
    }

    @Unique
    private void cosmetics$renderBedrockModelFromItemStack(
            class_9279 data,
            class_811 displayContext,
            class_4587 poseStack,
            class_4597 bufferSource,
            int combinedLight,
            CallbackInfo ci
    ) {
        // BedrockModelData must be a compound; any other tag type leaves vanilla rendering.
        var bedrockModelData = data.method_57463().method_10580("BedrockModelData");
        if (!(bedrockModelData instanceof class_2487 nbt)) {
            return;
        }
        // A missing Model reads as an empty string, and one that is no valid id parses to null;
        // either stops rendering at the check below.
        var model = nbt.method_10558("Model");
        var modelId = class_2960.method_12829(model);
        // tag type 8 = string; here and below, a string that is no valid id counts as absent.
        var texture = nbt.method_10573("Texture", 8)
                ? class_2960.method_12829(nbt.method_10558("Texture"))
                : null;

        ModelTextureSupplier textureAnimation = null;
        // The supplier stays null whenever this key is absent, so the check below then depends on
        // Texture alone.
        if (nbt.method_10573("TextureAnimation", 8)) {
            var textureAnimationResLoc = class_2960.method_12829(nbt.method_10558("TextureAnimation"));
            textureAnimation = BedrockTextureAnimationsRepository.INSTANCE.getTextureAnimation(textureAnimationResLoc);
        }

        var animation = nbt.method_10573("Animation", 8)
                ? nbt.method_10558("Animation")
                : null;

        // Absent compounds fall back to identity transforms; a present compound missing an axis
        // reads that axis as 0, so Scale {X:2} yields {2, 0, 0}.
        float[] translation = cosmetics$getNullableArrayFromCompound(nbt, "Translation", new float[]{0f, 0f, 0f});
        float[] rotation = cosmetics$getNullableArrayFromCompound(nbt, "Rotation", new float[]{0f, 0f, 0f});
        float[] scale = cosmetics$getNullableArrayFromCompound(nbt, "Scale", new float[]{1f, 1f, 1f});

        // tag type 99 = any numeric
        boolean emissive = nbt.method_10573("Emissive", 99) && nbt.method_10577("Emissive");
        boolean translucent = nbt.method_10573("Translucent", 99) && nbt.method_10577("Translucent");

        // Rendering needs a valid model plus either a texture or a texture supplier; for example,
        // Model set but neither Texture nor TextureAnimation resolving returns here and the
        // vanilla model is drawn.
        if (model.isEmpty() || modelId == null || (texture == null && textureAnimation == null))
            return;

        cosmetics$renderBedrockModel(
                displayContext,
                poseStack,
                bufferSource,
                combinedLight,
                modelId,
                texture,
                textureAnimation,
                animation != null ? class_2960.method_12829(animation) : null,
                cosmetics$cosmeticPosableState,
                translation,
                rotation,
                scale,
                emissive,
                translucent,
                ci
        );
    }

    /**
     * Reads an X/Y/Z float triple from a nested compound under tag, or returns the fallback array
     * itself when tag is missing or not a compound.
     */
    @Unique
    private float[] cosmetics$getNullableArrayFromCompound(class_2487 nbt, String tag, float[] fallback) {
        // tag type 10 = compound
        if (!nbt.method_10573(tag, 10)) {
            return fallback;
        }
        return new float[]{
                nbt.method_10562(tag).method_10583("X"),
                nbt.method_10562(tag).method_10583("Y"),
                nbt.method_10562(tag).method_10583("Z")
        };
    }

    @Unique
    private void cosmetics$renderCosmeticFromItemStack(
            class_9279 data,
            class_811 displayContext,
            class_4587 poseStack,
            class_4597 bufferSource,
            int combinedLight,
            CallbackInfo ci
    ) {
        // The key is known to exist here, so a tag comes back; only a string tag (type 8) names a
        // cosmetic.
        var cosmeticModelData = data.method_57463().method_10580("CosmeticModelData");
        if (cosmeticModelData.method_10711() != 8) {
            // Not a string id
            return;
        }

        String cosmeticId = cosmeticModelData.method_10714();
        if (cosmeticId.isEmpty()) {
            return;
        }

        // Null covers both an unknown id and a cosmetic whose display model is not a Bedrock
        // model.
        BedrockCosmeticModel bedrockModel = cosmetics$getModel(cosmeticId);
        if (bedrockModel == null) {
            // Model not found
            return;
        }

        // Without item rendering options the transforms are null and skipped, and the animation
        // plays only when options exist and enable it; texture animation, emissive and translucent
        // are always off on this path.
        BedrockCosmeticItemRenderingOptions renderOptions = bedrockModel.getItemRendering();
        cosmetics$renderBedrockModel(
                displayContext,
                poseStack,
                bufferSource,
                combinedLight,
                bedrockModel.getModel(),
                bedrockModel.getTexture(),
                null,
                renderOptions != null && renderOptions.getRunAnimation() ? bedrockModel.getAnimation() : null,
                bedrockModel,
                renderOptions != null ? renderOptions.getTranslation() : null,
                renderOptions != null ? renderOptions.getRotation() : null,
                renderOptions != null ? renderOptions.getScale() : null,
                false,
                false,
                ci
        );
    }

    /**
     * Resolves a cosmetic id to its display model, which is an Either whose Left side holds a
     * BedrockCosmeticModel; a Right value, an unknown id or an empty id gives null.
     */
    @Unique
    private BedrockCosmeticModel cosmetics$getModel(String cosmeticId) {
        if (cosmeticId == null || cosmeticId.isEmpty()) {
            return null;
        }

        Cosmetic cosmetic = CosmeticRepository.INSTANCE.get(cosmeticId);
        if (cosmetic == null) {
            return null;
        }

        var model = cosmetic.getDisplayModel();
        if (model.isRight()) {
            return null;
        }
        return ((Either.Left<BedrockCosmeticModel, ?>) model).getValue();
    }

    /**
     * Applies transforms inside a pushed pose, draws through BedrockRenderer and cancels vanilla
     * rendering; both exits pop the pose they pushed, keeping the stack balanced for the caller.
     * Transform order is fixed: base offset, translation, two 180-degree flips, rotation by array
     * entries 0, 1, 2 in that order, then scale. Translation is therefore in the unrotated frame,
     * and scale acts along the model's rotated axes.
     */
    @Unique
    private void cosmetics$renderBedrockModel(
            class_811 displayContext,
            class_4587 poseStack,
            class_4597 bufferSource,
            int combinedLight,
            class_2960 model,
            class_2960 texture,
            ModelTextureSupplier textureAnimation,
            class_2960 animation,
            PosableState state,
            float[] translation,
            float[] rotation,
            float[] scale,
            boolean emissive,
            boolean translucent,
            CallbackInfo ci
    ) {
        poseStack.method_22903();

        // Every display context except field_4318 gets a half-unit downward shift before the
        // custom translation.
        if (displayContext != class_811.field_4318)
            poseStack.method_46416(0.0f, -0.5f, 0.0f);

        if (translation != null) {
            poseStack.method_46416(translation[0], translation[1], translation[2]);
        }

        poseStack.method_22907(class_7833.field_40718.rotationDegrees(180.0f));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0f));

        if (rotation != null) {
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(rotation[0]));
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(rotation[1]));
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(rotation[2]));
        }


        if (scale != null) {
            poseStack.method_22905(scale[0], scale[1], scale[2]);
        }

        // Animation time comes from the client player, so with no player the pose is popped and
        // the method returns without cancelling, leaving the vanilla model to render.
        var player = class_310.method_1551().field_1724;
        if (player == null) {
            poseStack.method_22909();
            return;
        }

        // A texture supplier takes precedence over the plain texture and is evaluated against the
        // state argument.
        var textureToUse = textureAnimation != null ? textureAnimation.invoke(state) : texture;

        // Emissive and translucent are forced off in the field_4317 display context, whatever the
        // caller asked for.
        BedrockRenderer.INSTANCE.render(
                model,
                cosmetics$cosmeticPosableState,
                textureToUse,
                poseStack,
                bufferSource,
                combinedLight,
                player.field_6012,
                animation,
                player.field_6012,
                displayContext != class_811.field_4317 && emissive,
                displayContext != class_811.field_4317 && translucent
        );

        poseStack.method_22909();
        // Cancelling only after the draw keeps vanilla rendering as the fallback for every earlier
        // return.
        ci.cancel();
    }
}
