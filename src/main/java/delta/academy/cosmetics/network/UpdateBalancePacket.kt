/*
 * Carries one int balance. Encode writes it as a single int and decode reads it back with readInt,
 * so the payload is exactly that one value. No range is checked, so zero and negative values pass
 * through unchanged.
 */
package delta.academy.cosmetics.network

import delta.academy.cosmetics.utils.modResource
import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139

class UpdateBalancePacket(
    val balance: Int
) : class_8710 {
    companion object {
        val ID: class_8710.class_9154<UpdateBalancePacket> = class_8710.class_9154(modResource("update_balance"))

        val CODEC: class_9139<class_2540, UpdateBalancePacket> = object: class_9139<class_2540, UpdateBalancePacket> {
            override fun encode(buffer: class_2540, packet: UpdateBalancePacket) {
                buffer.method_53002(packet.balance)
            }

            override fun decode(buffer: class_2540): UpdateBalancePacket {
                return UpdateBalancePacket(
                    buffer.readInt()
                )
            }
        }
    }

    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
