package delta.academy.cosmetics.cosmetic

import java.util.UUID
import net.minecraft.class_2960

/**
 * What every known player wears, by player, and each player's cloak texture.
 */
object EquippedCosmeticsRepository {
    val playerCosmetics = hashMapOf<UUID, EquippedCosmetics>()

    @JvmField
    val cloakCache = hashMapOf<UUID, class_2960>()

    @JvmStatic
    fun getCosmetic(player: UUID, category: CosmeticCategory): Cosmetic? = 
        playerCosmetics[player]?.allEquippedCosmetics()?.find { it.category == category }

    fun getOrCreate(player: UUID) = playerCosmetics.getOrPut(player) { EquippedCosmetics(player) }
}
