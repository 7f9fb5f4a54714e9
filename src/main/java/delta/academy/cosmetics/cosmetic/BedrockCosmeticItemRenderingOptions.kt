package delta.academy.cosmetics.cosmetic

/**
 * How a Bedrock cosmetic is placed when drawn as an item: translation, rotation (degrees about x,
 * y, z) and scale, and whether its animation runs there.
 */
class BedrockCosmeticItemRenderingOptions(
    val translation: FloatArray = floatArrayOf(0f, 0f, 0f),
    val rotation: FloatArray = floatArrayOf(0f, 0f, 0f),
    val scale: FloatArray = floatArrayOf(1f, 1f, 1f),
    val runAnimation: Boolean = false
)
