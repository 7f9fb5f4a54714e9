/*
 * Sends a full EquippedCosmetics value as a payload with no other fields. Its codec only delegates
 * to the shared encodeEquippedCosmetics and decodeEquippedCosmetics helpers, the same ones
 * PurchaseCosmeticPacket uses. Any change to those helpers therefore changes the wire layout of
 * both packets at once.
 */
package delta.academy.cosmetics.network

import delta.academy.cosmetics.cosmetic.EquippedCosmetics
import delta.academy.cosmetics.utils.modResource
import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139

class ServerboundEquippedCosmeticsUpdatePacket(
    val update: EquippedCosmetics
) : class_8710 {
    companion object {
        val ID: class_8710.class_9154<ServerboundEquippedCosmeticsUpdatePacket> = class_8710.class_9154(modResource("c2s_equipped_cosmetics_update"))

        val CODEC: class_9139<class_2540, ServerboundEquippedCosmeticsUpdatePacket> = object: class_9139<class_2540, ServerboundEquippedCosmeticsUpdatePacket> {
            override fun encode(buffer: class_2540, packet: ServerboundEquippedCosmeticsUpdatePacket) {
                encodeEquippedCosmetics(buffer, packet.update)
            }

            override fun decode(buffer: class_2540): ServerboundEquippedCosmeticsUpdatePacket {
                return ServerboundEquippedCosmeticsUpdatePacket(decodeEquippedCosmetics(buffer))
            }
        }
    }

    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
