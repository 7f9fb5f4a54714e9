package delta.academy.cosmetics.bedrock

import com.cobblemon.mod.common.client.render.ModelTextureSupplier
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState
import net.minecraft.class_2960
import net.minecraft.class_3300
import kotlin.math.floor

/**
 * Texture animations, read from `assets/<ns>/bedrock/texture_animations/<name>.json` and keyed
 * `<ns>:<name>`. A file lists texture ids and a frame rate, e.g.
 * `{"frames": ["cosmetics:textures/a.png", "cosmetics:textures/b.png"], "fps": 10}`; the frames
 * loop.
 */
object BedrockTextureAnimationsRepository {
    private const val FOLDER = "bedrock/texture_animations"

    private val textureAnimations = mutableMapOf<class_2960, ModelTextureSupplier>()

    fun getTextureAnimation(id: class_2960?): ModelTextureSupplier? = id?.let { textureAnimations[it] }

    // A reload replaces everything; a file that fails is logged and skipped, and the rest still load.
    fun loadTextureAnimations(resourceManager: class_3300) {
        textureAnimations.clear()
        forEachJsonResource(resourceManager, FOLDER, ".json", "texture animation") { id, json ->
            val frames = json.getAsJsonArray("frames").map { class_2960.method_60654(it.asString) }
            val fps = json["fps"].asDouble
            require(frames.isNotEmpty()) { "No frames" }
            require(fps > 0) { "fps must be above 0, got $fps" }
            val key = class_2960.method_60655(
                id.method_12836(),
                id.method_12832().removePrefix("$FOLDER/").removeSuffix(".json")
            )
            textureAnimations[key] = BedrockTextureAnimation(frames, fps)
        }
    }
}

/** Picks the frame from the time, in ticks, the state was last drawn at. */
class BedrockTextureAnimation(val frames: List<class_2960>, val fps: Double) : ModelTextureSupplier {
    override fun invoke(state: PosableState): class_2960 {
        val frame = floor(state.ticks / 20.0 * fps).toInt().mod(frames.size)
        return frames[frame]
    }
}
