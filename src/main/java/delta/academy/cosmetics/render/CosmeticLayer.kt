/*
 * Draws a player's cosmetics as an extra layer on top of the player model. Each frame the render
 * entry point bundles its arguments into a RenderContext. It then draws either the one cosmetic
 * being previewed in a CosmeticScreen or, otherwise, the equipped cosmetic of every
 * CosmeticCategory. Each model of a cosmetic is routed by its CosmeticType to a head, arm or body
 * placement. Each placement supplies one transform for Bedrock models and another for item-stack
 * models. Both draw paths push the matrix stack, apply that transform, draw and pop, so one
 * model's placement never carries over to the next.
 */
package delta.academy.cosmetics.render

import com.cobblemon.mod.common.api.molang.MoLangFunctions
import delta.academy.cosmetics.ClientPlayerAnimationData
import delta.academy.cosmetics.bedrock.BedrockRenderer
import delta.academy.cosmetics.cosmetic.BedrockCosmeticModel
import delta.academy.cosmetics.cosmetic.Cosmetic
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticType
import delta.academy.cosmetics.cosmetic.CustomModelDataCosmeticModel
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository
import delta.academy.cosmetics.cosmetic.PlayerModelType
import delta.academy.cosmetics.gui.CosmeticScreen
import delta.academy.cosmetics.utils.Either
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1306
import net.minecraft.class_1657
import net.minecraft.class_310
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_591
import net.minecraft.class_7833
import net.minecraft.class_811
import net.minecraft.class_976

/**
 * Each instance is bound to one PlayerModelType, which filters Bedrock models and picks between
 * the Steve and Alex item stacks.
 */
@Environment(EnvType.CLIENT)
class CosmeticLayer(
    renderLayerParent: class_3883<class_1657, class_591<class_1657>>,
    val model: PlayerModelType
) : class_3887<class_1657, class_591<class_1657>>(renderLayerParent) {

    override fun method_4199(
        matrixStack: class_4587, bufferSource: class_4597,
        packedLight: Int, entity: class_1657, limbSwing: Float,
        limbSwingAmount: Float, partialTick: Float, ageInTicks: Float,
        netHeadYaw: Float, headPitch: Float,
    ) {
        // The last field is the parent model this layer belongs to, read once here so the
        // placement methods can copy its part transforms.
        val context = RenderContext(matrixStack, bufferSource, packedLight, entity, ageInTicks, partialTick, this.method_17165())

        // A cosmetic previewed in the shop screen replaces all equipped ones
        val previewedCosmetic = this.getPreviewedCosmeticForPurchase(entity)
        if (previewedCosmetic != null) {
            renderEquippedCosmetic(previewedCosmetic, context)
            return
        }
        // Categories are visited in enum declaration order, and a category with nothing equipped
        // is skipped through the elvis continue.
        for (category in CosmeticCategory.entries) {
            val equipped = EquippedCosmeticsRepository.getCosmetic(entity.method_5667(), category) ?: continue
            renderEquippedCosmetic(equipped, context)
        }
    }

    private fun renderEquippedCosmetic(equipped: Cosmetic, context: RenderContext) {
        // The Charizard check comes before the type dispatch, so its models never go to head or
        // arm placement.
        if (equipped.isCharizardCosmetic()) {
            renderCharizardCosmetic(context, equipped)
        } else {
            for (model in equipped.models) {
                // Both sides of the Either carry a type, so fold reads it whichever kind of model
                // this is.
                when (model.fold({ it.type }, { it.type })) {
                    CosmeticType.HEAD -> renderHead(context, model)
                    CosmeticType.LEFT_ARM -> renderArm(context, model, class_1306.field_6182)
                    CosmeticType.RIGHT_ARM -> renderArm(context, model, class_1306.field_6183)
                    CosmeticType.BODY -> renderBody(context, model)
                }
            }
        }
    }

    /**
     * A Charizard cosmetic is one creature riding on the player, so all of its models sit on the
     * body whatever their type.
     */
    private fun renderCharizardCosmetic(context: RenderContext, cosmetic: Cosmetic) {
        cosmetic.models.forEach { renderBody(context, it) }
    }

    /**
     * A preview is returned only when the entity being drawn is the local client player and a
     * CosmeticScreen is open; otherwise, or when previewingCosmetic is null, the caller falls back
     * to equipped cosmetics.
     */
    private fun getPreviewedCosmeticForPurchase(entity: class_1657): Cosmetic? {
        if (entity != class_310.method_1551().field_1724) {
            return null
        }
        if (class_310.method_1551().field_1755 !is CosmeticScreen) {
            return null
        }
        return (class_310.method_1551().field_1755 as CosmeticScreen).previewingCosmetic
    }

    data class RenderContext(
        val matrixStack: class_4587,
        val bufferSource: class_4597,
        val packedLight: Int,
        val entity: class_1657,
        val ageInTicks: Float,
        val partialTick: Float,
        val model: class_591<class_1657>
    )

    private fun renderHead(context: RenderContext, cosmetic: Either<BedrockCosmeticModel, CustomModelDataCosmeticModel>) {
        val bedrockTransformation: (class_4587) -> Unit = {
            this.method_17165().field_3398.method_22703(it)
        }
        /**
         * Item models get one extra call on the stack after copying the same part transform the
         * Bedrock path uses.
         */
        val itemTransformation: (class_4587) -> Unit = {
            this.method_17165().field_3398.method_22703(it)
            class_976.method_32798(it, false)
        }
        cosmetic.fold({ renderBedrockCosmetic(context, it, bedrockTransformation) }, { renderItemStackCosmetic(context, it, itemTransformation) } )
    }

    private fun renderArm(context: RenderContext, cosmetic: Either<BedrockCosmeticModel, CustomModelDataCosmeticModel>, arm: class_1306) {
        // Left arm rotates 90 degrees and then shifts 0.45 along x; right arm mirrors this with
        // -90 and -0.45. Both shift -0.27 along y. The shift comes after the rotation, so it is
        // measured in the rotated frame.
        val bedrockTransformation: (class_4587) -> Unit = {
            this.method_17165().method_2803(arm, it)
            val rotation = if (arm == class_1306.field_6182) 90f else -90f
            val translation = if (arm == class_1306.field_6182) 0.45f else -0.45f
            it.method_22907(class_7833.field_40718.rotationDegrees(rotation))
            it.method_46416(translation, -0.27f, 0f)
        }
        // For the left arm, pitch is -90 and yaw is 180; for the right arm they are 90 and -180.
        // Both then shift by (0, 0.125, -0.625) in the rotated frame.
        val itemTransformation: (class_4587) -> Unit = {
            this.method_17165().method_2803(arm, it)
            val pitch = if (arm == class_1306.field_6182) -90f else 90f
            val yaw = if (arm == class_1306.field_6182) 180f else -180f
            it.method_22907(class_7833.field_40714.rotationDegrees(pitch))
            it.method_22907(class_7833.field_40716.rotationDegrees(yaw))
            it.method_46416(0f, 0.125f, -0.625f)
        }
        cosmetic.fold({ renderBedrockCosmetic(context, it, bedrockTransformation) }, { renderItemStackCosmetic(context, it, itemTransformation) } )
    }

    private fun renderBody(context: RenderContext, cosmetic: Either<BedrockCosmeticModel, CustomModelDataCosmeticModel>) {
        val bedrockTransformation: (class_4587) -> Unit = {
            this.method_17165().field_3391.method_22703(it)
        }
        // Body placement mirrors the head placement but copies the body part's transform instead.
        val itemTransformation: (class_4587) -> Unit = {
            this.method_17165().field_3391.method_22703(it)
            class_976.method_32798(it, false)
        }
        cosmetic.fold({ renderBedrockCosmetic(context, it, bedrockTransformation) }, { renderItemStackCosmetic(context, it, itemTransformation) } )
    }

    private fun renderBedrockCosmetic(context: RenderContext, cosmetic: BedrockCosmeticModel, locationModifier: (class_4587) -> Unit) {
        // BOTH draws on either player model, and any other tag draws only on a matching one.
        // Returning before the push keeps pushes and pops balanced.
        if (cosmetic.playerModel != PlayerModelType.BOTH && cosmetic.playerModel != model) {
            return
        }

        context.matrixStack.method_22903()
        locationModifier(context.matrixStack)

        // The entity is set only for the length of this draw and reset to null afterwards. That
        // way the player functions and query functions added below see the player being drawn.
        cosmetic.entity = context.entity
        cosmetic.addClientPlayerFunctions()

        // The cosmetic's functions are merged into its runtime's query environment on every draw,
        // not once.
        MoLangFunctions.addFunctions(cosmetic.runtime.environment.query, cosmetic.functions.functions)

        (cosmetic.entity as? ClientPlayerAnimationData)?.update(context.partialTick)

        BedrockRenderer.render(
            cosmetic.model,
            cosmetic,
            cosmetic.texture,
            context.matrixStack,
            context.bufferSource,
            context.packedLight,
            context.ageInTicks,
            cosmetic.animation,
            context.entity.field_6012.toFloat()
        )

        // Cleared before the pop so no player reference stays on the cosmetic between frames.
        cosmetic.entity = null
        context.matrixStack.method_22909()
    }

    private fun renderItemStackCosmetic(context: RenderContext, cosmeticModel: CustomModelDataCosmeticModel, locationModifier: (class_4587) -> Unit) {
        // Only LEFT_ARM models use the first display context; head, body and right-arm models all
        // use the second.
        val displayContext = if (cosmeticModel.type == CosmeticType.LEFT_ARM) class_811.field_4323 else class_811.field_4316
        context.matrixStack.method_22903()
        locationModifier(context.matrixStack)
        // Only STEVE gets steveStack; any other model value, BOTH included, gets alexStack. The
        // last argument is the entity id plus the ordinal of a fixed display context, so it does
        // not change with the arm chosen above.
        class_310.method_1551().method_1480().method_23177(
            context.entity,
            if (model == PlayerModelType.STEVE) cosmeticModel.steveStack else cosmeticModel.alexStack,
            displayContext,
            false,
            context.matrixStack,
            context.bufferSource,
            context.entity.method_37908(),
            context.packedLight,
            class_4608.field_21444,
            context.entity.method_5628() + class_811.field_4323.ordinal
        )
        context.matrixStack.method_22909()
    }
}
