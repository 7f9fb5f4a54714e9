package delta.academy.cosmetics.cosmetic

/**
 * Every known cosmetic by id, and the ones the local player does not own: each unowned cosmetic
 * maps to whether it is hidden from the screen.
 */
object CosmeticRepository {
    val cosmetics = linkedMapOf<String, Cosmetic>()
    val unpurchasedCosmetics = hashMapOf<Cosmetic, Boolean>()

    fun register(cosmetic: Cosmetic) {
        cosmetics[cosmetic.id] = cosmetic
    }

    fun clear() = cosmetics.clear()

    fun get(id: String): Cosmetic? = cosmetics[id]

    fun setUnpurchasedCosmetic(cosmetic: Cosmetic, invisible: Boolean) {
        unpurchasedCosmetics[cosmetic] = invisible
    }

    fun resetUnpurchasedCosmeticItems() = unpurchasedCosmetics.clear()

    fun isUnpurchased(cosmetic: Cosmetic) = cosmetic in unpurchasedCosmetics

    fun isInvisible(cosmetic: Cosmetic) = unpurchasedCosmetics[cosmetic] == true
}
