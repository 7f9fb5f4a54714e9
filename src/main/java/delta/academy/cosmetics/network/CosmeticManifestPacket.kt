/*
 * Defines a payload that carries a list of Cosmetic entries under the cosmetic_manifest_v2
 * resource id. Only decoding does any work. It reads a list through method_34066, builds each
 * element with decodeCosmetic and wraps the result in a new packet.
 */
package delta.academy.cosmetics.network

import delta.academy.cosmetics.cosmetic.Cosmetic
import delta.academy.cosmetics.utils.modResource

import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139

class CosmeticManifestPacket(
    val cosmetics: List<Cosmetic>
): class_8710 {
    /**
     * Returns the shared companion ID, so every instance reports the same payload type.
     */
    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        val ID = class_8710.class_9154<CosmeticManifestPacket>(modResource("cosmetic_manifest_v2"))

        val CODEC: class_9139<class_2540, CosmeticManifestPacket> = object : class_9139<class_2540, CosmeticManifestPacket> {
            override fun encode(buffer: class_2540, packet: CosmeticManifestPacket) {
                // Nothing is written; this payload is only decoded.
            }

            override fun decode(buffer: class_2540): CosmeticManifestPacket {
                // Each element is built by decodeCosmetic from the buffer handed to the lambda.
                val cosmetics = buffer.method_34066 { decodeCosmetic(it) }
                return CosmeticManifestPacket(cosmetics)
            }
        }
    }
}
