package delta.academy.cosmetics.bedrock

import com.cobblemon.mod.common.api.molang.MoLangExpression
import com.cobblemon.mod.common.api.molang.MoLangRuntime
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import net.minecraft.class_2960
import net.minecraft.class_3300
import org.joml.Vector3f

/**
 * Bedrock animations, read from `assets/<ns>/bedrock/animations/<any>.animation.json` and keyed
 * `<ns>:<animation name as in the file>`, e.g. `cosmetics:animation.hat.idle`. Each bone channel
 * (`rotation`, `position`, `scale`) is a constant `[x, y, z]` or a map of keyframes
 * `"time": [x, y, z]` / `"time": {"pre": [..], "post": [..]}`; values are numbers or MoLang strings.
 * Keyframes are interpolated linearly. `"loop": true` wraps the time at `animation_length`
 * (default: the last keyframe's time); otherwise the last keyframe holds.
 */
object BedrockAnimationRepository {
    private const val FOLDER = "bedrock/animations"

    private val animations = mutableMapOf<class_2960, BedrockAnimation>()

    fun getAnimation(id: class_2960): BedrockAnimation? = animations[id]

    // A reload replaces everything; a file that fails is logged and skipped as a whole.
    fun loadAnimations(resourceManager: class_3300) {
        animations.clear()
        forEachJsonResource(resourceManager, FOLDER, ".animation.json", "Bedrock animations") { id, json ->
            val loaded = json.getAsJsonObject("animations").entrySet().associate { (name, animation) ->
                class_2960.method_60655(id.method_12836(), name) to parseAnimation(animation.asJsonObject)
            }
            animations.putAll(loaded)
        }
    }

    private fun parseAnimation(json: JsonObject): BedrockAnimation {
        val bones = json.getAsJsonObject("bones")?.entrySet()?.associate { (name, bone) ->
            val channels = bone.asJsonObject
            name to BedrockBoneAnimation(
                channels["rotation"]?.let(::parseChannel),
                channels["position"]?.let(::parseChannel),
                channels["scale"]?.let(::parseChannel)
            )
        } ?: emptyMap()
        val lastKeyframe = bones.values
            .flatMap { listOfNotNull(it.rotation, it.position, it.scale) }
            .maxOfOrNull { it.keyframes.last().time } ?: 0.0
        // "loop" may also be a string such as "hold_on_last_frame", which does not loop.
        val loop = json["loop"]?.let { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean && it.asBoolean } ?: false
        return BedrockAnimation(loop, json["animation_length"]?.asDouble ?: lastKeyframe, bones)
    }

    private fun parseChannel(json: JsonElement): BedrockChannel {
        if (!json.isJsonObject) {
            val value = parseValue(json)
            return BedrockChannel(listOf(BedrockKeyframe(0.0, value, value)))
        }
        val keyframes = json.asJsonObject.entrySet().map { (time, keyframe) ->
            if (keyframe.isJsonObject && (keyframe.asJsonObject.has("pre") || keyframe.asJsonObject.has("post"))) {
                val pre = keyframe.asJsonObject["pre"]
                val post = keyframe.asJsonObject["post"]
                BedrockKeyframe(time.toDouble(), parseValue(pre ?: post), parseValue(post ?: pre))
            } else {
                val value = parseValue(keyframe)
                BedrockKeyframe(time.toDouble(), value, value)
            }
        }
        require(keyframes.isNotEmpty()) { "A channel has no keyframes" }
        return BedrockChannel(keyframes.sortedBy { it.time })
    }

    // [x, y, z], or one value for all three axes.
    private fun parseValue(json: JsonElement): List<MoLangExpression> {
        if (!json.isJsonArray) return List(3) { parseComponent(json) }
        val values = json.asJsonArray.map(::parseComponent)
        require(values.size == 3) { "Expected three values, got ${values.size}" }
        return values
    }

    private fun parseComponent(json: JsonElement): MoLangExpression {
        val primitive = json.asJsonPrimitive
        return if (primitive.isNumber) MoLangExpression.constant(primitive.asDouble) else MoLangExpression.parse(primitive.asString)
    }
}

class BedrockAnimation(val loop: Boolean, val length: Double, val bones: Map<String, BedrockBoneAnimation>) {
    /** The time within the animation for a running time, both in seconds. */
    fun localTime(seconds: Double) = if (loop && length > 0) seconds.mod(length) else seconds
}

class BedrockBoneAnimation(val rotation: BedrockChannel?, val position: BedrockChannel?, val scale: BedrockChannel?)

/** Keyframes sorted by time; never empty. */
class BedrockChannel(val keyframes: List<BedrockKeyframe>) {
    /** Before the first keyframe its value holds, after the last one the last value holds. */
    fun evaluate(time: Double, runtime: MoLangRuntime): Vector3f {
        val next = keyframes.indexOfFirst { it.time > time }
        if (next == 0) return resolve(keyframes.first().pre, runtime)
        if (next == -1) return resolve(keyframes.last().post, runtime)
        val from = keyframes[next - 1]
        val to = keyframes[next]
        val progress = ((time - from.time) / (to.time - from.time)).toFloat()
        return resolve(from.post, runtime).lerp(resolve(to.pre, runtime), progress)
    }

    private fun resolve(value: List<MoLangExpression>, runtime: MoLangRuntime) = Vector3f(
        value[0].evaluate(runtime).toFloat(),
        value[1].evaluate(runtime).toFloat(),
        value[2].evaluate(runtime).toFloat()
    )
}

class BedrockKeyframe(val time: Double, val pre: List<MoLangExpression>, val post: List<MoLangExpression>)
