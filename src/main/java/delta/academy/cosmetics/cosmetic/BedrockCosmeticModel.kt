package delta.academy.cosmetics.cosmetic

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState
import delta.academy.cosmetics.ClientPlayerAnimationData
import net.minecraft.class_1297
import net.minecraft.class_2960

/**
 * A cosmetic drawn as a Bedrock model. It is its own posable state: the layer sets [entity] to the
 * player being drawn, and the query functions read that player's animation data.
 */
class BedrockCosmeticModel(
    val type: CosmeticType,
    val playerModel: PlayerModelType,
    val model: class_2960,
    val texture: class_2960,
    val animation: class_2960?,
    val itemRendering: BedrockCosmeticItemRenderingOptions
) : PosableState() {
    override var entity: class_1297? = null

    /**
     * Adds `local_velocity_x/y/z`, `world_velocity_x/y/z`, `input_x/y/z` (spring values) and
     * `cloak_x/y/z`. They read the entity at call time and give 0 when it has no animation data.
     */
    fun addClientPlayerFunctions() {
        val data = { entity as? ClientPlayerAnimationData }
        val queries = functions.functions
        queries["local_velocity_x"] = { _ -> data()?.localVelocity?.value?.field_1352 ?: 0.0 }
        queries["local_velocity_y"] = { _ -> data()?.localVelocity?.value?.field_1351 ?: 0.0 }
        queries["local_velocity_z"] = { _ -> data()?.localVelocity?.value?.field_1350 ?: 0.0 }
        queries["world_velocity_x"] = { _ -> data()?.worldVelocity?.value?.field_1352 ?: 0.0 }
        queries["world_velocity_y"] = { _ -> data()?.worldVelocity?.value?.field_1351 ?: 0.0 }
        queries["world_velocity_z"] = { _ -> data()?.worldVelocity?.value?.field_1350 ?: 0.0 }
        queries["input_x"] = { _ -> data()?.input?.value?.field_1352 ?: 0.0 }
        queries["input_y"] = { _ -> data()?.input?.value?.field_1351 ?: 0.0 }
        queries["input_z"] = { _ -> data()?.input?.value?.field_1350 ?: 0.0 }
        queries["cloak_x"] = { _ -> data()?.cloakX ?: 0.0 }
        queries["cloak_y"] = { _ -> data()?.cloakY ?: 0.0 }
        queries["cloak_z"] = { _ -> data()?.cloakZ ?: 0.0 }
    }
}
