/*
 * A payload with no fields, identified only by its ID, so its arrival is the whole message.
 */
package delta.academy.cosmetics.network

import delta.academy.cosmetics.utils.modResource
import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139

class RequestCosmeticScreenPacket : class_8710 {
    companion object {
        val ID: class_8710.class_9154<RequestCosmeticScreenPacket> = class_8710.class_9154(modResource("request_cosmetic_screen"))

        // The request carries no payload
        val CODEC: class_9139<class_2540, RequestCosmeticScreenPacket> = object: class_9139<class_2540, RequestCosmeticScreenPacket> {
            // Since nothing is written, decode reads nothing and builds a fresh instance each
            // time. Adding a field later means changing both sides together.
            override fun encode(buffer: class_2540, packet: RequestCosmeticScreenPacket) = Unit
            override fun decode(buffer: class_2540) = RequestCosmeticScreenPacket()
        }
    }

    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
