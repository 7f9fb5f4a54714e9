package delta.academy.cosmetics.cosmetic

/**
 * The screen's categories, in the order cosmetics are drawn. A player wears at most one of each.
 */
enum class CosmeticCategory {
    HAT,
    FACE,
    ACCESSORY,
    SHIRT,
    FEET
}
