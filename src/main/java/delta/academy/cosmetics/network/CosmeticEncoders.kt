/*
 * Writes an EquippedCosmetics record into the buffer as three parts in a fixed order: the player,
 * the ids of the equipped cosmetics, then the names of the disabled slots.
 */
package delta.academy.cosmetics.network

import com.cobblemon.mod.common.util.writeString

import delta.academy.cosmetics.cosmetic.EquippedCosmetics

import net.minecraft.class_2540

fun encodeEquippedCosmetics(buffer: class_2540, equipped: EquippedCosmetics) {
    buffer.method_10797(equipped.player)

    // All equipped cosmetics
    buffer.method_34062(equipped.allEquippedCosmetics()) { _, cosmetic ->
        buffer.writeString(cosmetic.id)
    }
    // All disabled slots
    buffer.method_34062(equipped.allDisabledSlots().map { it.name }) { _, name ->
        buffer.writeString(name)
    }
}
