package delta.academy.cosmetics.bedrock

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import net.minecraft.class_2960
import net.minecraft.class_3300
import org.joml.Vector3f

/**
 * Bedrock geometry files (format 1.12+), read from `assets/<ns>/bedrock/models/<name>.geo.json`
 * and keyed `<ns>:<name>.geo` (the path under that folder, minus `.json`; a sub folder stays in the
 * key). Only the first entry of a file's `minecraft:geometry` array is used. Cubes take box UV
 * (`"uv": [u, v]`) or per-face UV (`"uv": {"north": {"uv": [u, v], "uv_size": [w, h]}, ...}`, faces
 * left out are not drawn).
 */
object BedrockModelRepository {
    private const val FOLDER = "bedrock/models"

    private val models = mutableMapOf<class_2960, BedrockGeometry>()

    fun getModel(id: class_2960): BedrockGeometry? = models[id]

    // A reload replaces everything; a file that fails is logged and skipped, and the rest still load.
    fun reload(resourceManager: class_3300) {
        models.clear()
        forEachJsonResource(resourceManager, FOLDER, ".geo.json", "Bedrock model") { id, json ->
            val key = class_2960.method_60655(
                id.method_12836(),
                id.method_12832().removePrefix("$FOLDER/").removeSuffix(".json")
            )
            models[key] = parseGeometry(json)
        }
    }

    private fun parseGeometry(json: JsonObject): BedrockGeometry {
        val geometry = json.getAsJsonArray("minecraft:geometry").first().asJsonObject
        val description = geometry.getAsJsonObject("description")
        val textureWidth = description?.get("texture_width")?.asFloat ?: 64F
        val textureHeight = description?.get("texture_height")?.asFloat ?: 64F

        val bones = geometry.getAsJsonArray("bones")?.map { parseBone(it.asJsonObject, textureWidth, textureHeight) }
            ?: emptyList()
        // A bone whose parent is missing becomes a root. Bones in a parent cycle are never reached.
        val byName = bones.associateBy { it.name }
        val roots = mutableListOf<BedrockBone>()
        for (bone in bones) {
            val parent = bone.parent?.let { byName[it] }
            if (parent != null) parent.children += bone else roots += bone
        }
        return BedrockGeometry(roots)
    }

    private fun parseBone(json: JsonObject, textureWidth: Float, textureHeight: Float) = BedrockBone(
        json["name"].asString,
        json["parent"]?.asString,
        json.vec3("pivot", 0F),
        json.vec3("rotation", 0F),
        json.getAsJsonArray("cubes")?.map { parseCube(it.asJsonObject, textureWidth, textureHeight) } ?: emptyList()
    )

    private fun parseCube(json: JsonObject, textureWidth: Float, textureHeight: Float): BedrockCube {
        val origin = json.vec3("origin", 0F)
        val size = json.vec3("size", 0F)
        val uv = json["uv"]
        val faces = if (uv != null && uv.isJsonObject) {
            uv.asJsonObject.entrySet().associate { (name, face) ->
                val faceJson = face.asJsonObject
                val (u, v) = faceJson["uv"].floats()
                val (w, h) = faceJson["uv_size"].floats()
                BedrockFace.valueOf(name.uppercase()) to floatArrayOf(u, v, u + w, v + h)
            }
        } else {
            val (u, v) = uv?.floats() ?: listOf(0F, 0F)
            boxUv(u, v, size)
        }
        return BedrockCube(
            origin,
            size,
            json["inflate"]?.asFloat ?: 0F,
            json.vec3("pivot", 0F),
            json.vec3("rotation", 0F),
            faces.mapValues { (_, rect) ->
                floatArrayOf(rect[0] / textureWidth, rect[1] / textureHeight, rect[2] / textureWidth, rect[3] / textureHeight)
            }
        )
    }

    // The usual Minecraft box layout: top and bottom in the first row, then the sides.
    private fun boxUv(u: Float, v: Float, size: Vector3f): Map<BedrockFace, FloatArray> {
        val w = size.x
        val h = size.y
        val d = size.z
        return mapOf(
            BedrockFace.UP to floatArrayOf(u + d, v, u + d + w, v + d),
            BedrockFace.DOWN to floatArrayOf(u + d + w, v, u + d + w + w, v + d),
            BedrockFace.WEST to floatArrayOf(u, v + d, u + d, v + d + h),
            BedrockFace.NORTH to floatArrayOf(u + d, v + d, u + d + w, v + d + h),
            BedrockFace.EAST to floatArrayOf(u + d + w, v + d, u + d + w + d, v + d + h),
            BedrockFace.SOUTH to floatArrayOf(u + d + w + d, v + d, u + d + w + d + w, v + d + h)
        )
    }

    private fun JsonElement.floats() = asJsonArray.map { it.asFloat }

    private fun JsonObject.vec3(key: String, default: Float): Vector3f {
        val values = this[key]?.floats() ?: return Vector3f(default)
        return Vector3f(values[0], values[1], values[2])
    }
}

class BedrockGeometry(val roots: List<BedrockBone>)

/** Pivot and rotation as in the file: Bedrock pixels, y up, degrees. */
class BedrockBone(
    val name: String,
    val parent: String?,
    val pivot: Vector3f,
    val rotation: Vector3f,
    val cubes: List<BedrockCube>
) {
    val children = mutableListOf<BedrockBone>()
}

/** faces holds, per face drawn, its UV rectangle (u0, v0, u1, v1) as fractions of the texture. */
class BedrockCube(
    val origin: Vector3f,
    val size: Vector3f,
    val inflate: Float,
    val pivot: Vector3f,
    val rotation: Vector3f,
    val faces: Map<BedrockFace, FloatArray>
)

/**
 * A cube face in the model-part frame the renderer draws in (y down, the front at -z). corners
 * picks, for the top-left, top-right, bottom-right and bottom-left corners as seen from outside,
 * the low (0) or high (1) end of x, y and z.
 */
enum class BedrockFace(val corners: IntArray, val normalX: Float, val normalY: Float, val normalZ: Float) {
    NORTH(intArrayOf(0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0), 0F, 0F, -1F),
    SOUTH(intArrayOf(1, 0, 1, 0, 0, 1, 0, 1, 1, 1, 1, 1), 0F, 0F, 1F),
    WEST(intArrayOf(0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1, 1), -1F, 0F, 0F),
    EAST(intArrayOf(1, 0, 0, 1, 0, 1, 1, 1, 1, 1, 1, 0), 1F, 0F, 0F),
    UP(intArrayOf(0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0), 0F, -1F, 0F),
    DOWN(intArrayOf(0, 1, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1), 0F, 1F, 0F)
}
