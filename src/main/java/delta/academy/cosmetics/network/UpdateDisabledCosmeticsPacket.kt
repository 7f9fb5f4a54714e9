/*
 * Sends a list of disabled cosmetics by name. OpenCosmeticScreenPacket writes a name and a boolean
 * for each entry, but this codec writes names alone. Decode rebuilds each entry with the
 * one-argument DisabledCosmetic constructor.
 */
package delta.academy.cosmetics.network

import com.cobblemon.mod.common.util.readString
import com.cobblemon.mod.common.util.writeString
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

class UpdateDisabledCosmeticsPacket(
    val disabled: List<DisabledCosmetic>
) : class_8710 {
    companion object {
        /**
         * The ID is built from a fixed namespaced string rather than modResource, so its namespace
         * does not follow whatever modResource supplies.
         */
        val ID: class_8710.class_9154<UpdateDisabledCosmeticsPacket> = class_8710.class_9154(class_2960.method_60654("deltaclient:update_disabled_cosmetics"))

        val CODEC: class_9139<class_2540, UpdateDisabledCosmeticsPacket> = object: class_9139<class_2540, UpdateDisabledCosmeticsPacket> {
            override fun encode(buffer: class_2540, packet: UpdateDisabledCosmeticsPacket) {
                // Only the names are sent; the invisible flag keeps its default on the other side
                buffer.method_34062(packet.disabled) { _, disabledCosmetic ->
                    buffer.writeString(disabledCosmetic.cosmetic)
                }
            }

            override fun decode(buffer: class_2540): UpdateDisabledCosmeticsPacket {
                return UpdateDisabledCosmeticsPacket(
                    buffer.method_34066 { DisabledCosmetic(buffer.readString()) }
                )
            }

        }
    }

    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
