/*
 * Carries the name of a cosmetic to buy together with an EquippedCosmetics value. The codec writes
 * the name first and then hands the equipped set to the shared encodeEquippedCosmetics helper.
 * Decode reads in the same order through decodeEquippedCosmetics, so those two helpers must stay
 * in step with each other.
 */
package delta.academy.cosmetics.network

import com.cobblemon.mod.common.util.readString
import com.cobblemon.mod.common.util.writeString
import delta.academy.cosmetics.cosmetic.EquippedCosmetics
import delta.academy.cosmetics.utils.modResource
import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139

class PurchaseCosmeticPacket(
    val cosmetic: String,
    val equippedCosmetics: EquippedCosmetics
) : class_8710 {
    companion object {
        val ID: class_8710.class_9154<PurchaseCosmeticPacket> = class_8710.class_9154(modResource("purchase_cosmetic"))

        val CODEC: class_9139<class_2540, PurchaseCosmeticPacket> = object: class_9139<class_2540, PurchaseCosmeticPacket> {
            override fun encode(buffer: class_2540, packet: PurchaseCosmeticPacket) {
                buffer.writeString(packet.cosmetic)
                encodeEquippedCosmetics(buffer, packet.equippedCosmetics)
            }

            // Kotlin evaluates arguments left to right, so the name is taken from the buffer
            // before the equipped cosmetics are decoded, which matches the write order.
            override fun decode(buffer: class_2540): PurchaseCosmeticPacket {
                return PurchaseCosmeticPacket(
                    buffer.readString(),
                    decodeEquippedCosmetics(buffer)
                )
            }
        }
    }

    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
