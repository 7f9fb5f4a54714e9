/*
 * Sends the equipped cosmetics and disabled slots of several players in one payload. Each entry is
 * written by encodeEquippedCosmetics and read back by decodeEquippedCosmetics. In NetworkTest, a
 * later update replaces the entry of each player it names and leaves other players as they were.
 */
package delta.academy.cosmetics.network

import delta.academy.cosmetics.cosmetic.EquippedCosmetics
import delta.academy.cosmetics.utils.modResource
import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139

/**
 * The equipped cosmetics of some players, each through the shared equipped-cosmetics helpers.
 */
class ClientboundEquippedCosmeticsUpdatePacket(
    val updates: List<EquippedCosmetics>
) : class_8710 {
    companion object {
        val ID: class_8710.class_9154<ClientboundEquippedCosmeticsUpdatePacket> = class_8710.class_9154(modResource("s2c_equipped_cosmetics_update"))

        val CODEC: class_9139<class_2540, ClientboundEquippedCosmeticsUpdatePacket> = object: class_9139<class_2540, ClientboundEquippedCosmeticsUpdatePacket> {
            override fun encode(buffer: class_2540, packet: ClientboundEquippedCosmeticsUpdatePacket) {
                buffer.method_34062(packet.updates) { _, update -> encodeEquippedCosmetics(buffer, update) }
            }

            override fun decode(buffer: class_2540): ClientboundEquippedCosmeticsUpdatePacket {
                // Each entry drops the ids the repository lacks, so an update can carry fewer
                // cosmetics than were sent.
                return ClientboundEquippedCosmeticsUpdatePacket(
                    buffer.method_34066 { decodeEquippedCosmetics(buffer) }
                )
            }
        }
    }

    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
