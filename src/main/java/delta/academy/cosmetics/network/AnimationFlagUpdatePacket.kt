/*
 * Carries one server-item animation flag id and whether it is on. In NetworkTest, true adds the id
 * to ServerItemRepository.serverItemAnimationFlags and false removes it again. CODEC pairs the
 * packet with ID, which modResource places in the "cosmetics" namespace.
 */
package delta.academy.cosmetics.network

import delta.academy.cosmetics.utils.modResource
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

/**
 * Turns one server-item animation flag on or off.
 */
class AnimationFlagUpdatePacket(
    val flag: class_2960,
    val enabled: Boolean
) : class_8710 {
    companion object {
        val ID: class_8710.class_9154<AnimationFlagUpdatePacket> = class_8710.class_9154(modResource("animation_flag_update"))

        val CODEC: class_9139<class_2540, AnimationFlagUpdatePacket> = object: class_9139<class_2540, AnimationFlagUpdatePacket> {
            // The flag is written before the enabled state, and decode reads them in that order.
            override fun encode(buffer: class_2540, packet: AnimationFlagUpdatePacket) {
                buffer.method_10812(packet.flag)
                buffer.method_52964(packet.enabled)
            }

            override fun decode(buffer: class_2540): AnimationFlagUpdatePacket {
                return AnimationFlagUpdatePacket(
                    buffer.method_10810(),
                    buffer.readBoolean()
                )
            }
        }
    }

    /**
     * Hands back the companion ID, the key under which the payload registry finds CODEC for this
     * packet.
     */
    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
