package delta.academy.cosmetics.cosmetic

/**
 * The body part a cosmetic model is drawn on.
 */
enum class CosmeticType {
    HEAD,
    LEFT_ARM,
    RIGHT_ARM,
    BODY
}
