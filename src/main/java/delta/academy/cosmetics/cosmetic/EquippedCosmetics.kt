package delta.academy.cosmetics.cosmetic

import java.util.UUID

/**
 * What one player wears, at most one cosmetic per category, and the armour slots they hide.
 */
class EquippedCosmetics(val player: UUID) {
    private val equipped = linkedMapOf<CosmeticCategory, Cosmetic>()
    private val disabledSlots = linkedSetOf<ArmorSlot>()

    /** Replaces the cosmetic of the same category. */
    fun equip(cosmetic: Cosmetic) {
        equipped[cosmetic.category] = cosmetic
    }

    fun unequip(cosmetic: Cosmetic) {
        equipped.remove(cosmetic.category, cosmetic)
    }

    fun isEquipped(cosmetic: Cosmetic) = equipped[cosmetic.category] == cosmetic

    fun allEquippedCosmetics() = equipped.values.toList()

    fun allDisabledSlots() = disabledSlots.toList()

    fun isDisabled(slot: ArmorSlot) = slot in disabledSlots

    fun toggleSlot(slot: ArmorSlot) {
        if (!disabledSlots.remove(slot)) disabledSlots.add(slot)
    }
}
