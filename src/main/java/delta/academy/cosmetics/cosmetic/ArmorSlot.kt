package delta.academy.cosmetics.cosmetic

/**
 * Armour slots a player can hide.
 */
enum class ArmorSlot {
    HELMET,
    CHESTPLATE,
    LEGGINGS,
    BOOTS,
    ELYTRA
}
