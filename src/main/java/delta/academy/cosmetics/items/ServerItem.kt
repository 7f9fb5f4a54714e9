package delta.academy.cosmetics.items

import net.minecraft.class_2960
import org.joml.Vector3f

/**
 * An item the server defines, drawn as a Bedrock model.
 */
class ServerItem(val id: String, val model: ItemModel)

/**
 * transformations are keyed by display context name or "default"; animations by flag key or
 * "default".
 */
class ItemModel(
    val model: class_2960,
    val texture: class_2960?,
    val textureAnimation: class_2960?,
    val transformations: Map<String, ModelTransformation>,
    val animations: Map<String, class_2960>,
    val emissive: Boolean,
    val translucent: Boolean
)

class ModelTransformation(val translation: Vector3f, val rotation: Vector3f, val scale: Vector3f)
