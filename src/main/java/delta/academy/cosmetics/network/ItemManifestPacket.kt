/*
 * Defines a payload that carries a list of ServerItem entries under the cosmetics:item_manifest
 * id. Decoding reads the list through method_34066 and wraps it in a new packet. Encoding writes
 * nothing.
 */
package delta.academy.cosmetics.network

import delta.academy.cosmetics.items.ServerItem

import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

class ItemManifestPacket(
    val items: List<ServerItem>
) : class_8710 {
    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        val ID = class_8710.class_9154<ItemManifestPacket>(class_2960.method_60654("cosmetics:item_manifest"))

        val CODEC: class_9139<class_2540, ItemManifestPacket> = object : class_9139<class_2540, ItemManifestPacket> {
            override fun encode(buffer: class_2540, packet: ItemManifestPacket) {
                // Nothing is written; this payload is only decoded.
            }

            override fun decode(buffer: class_2540): ItemManifestPacket {
                // The lambda ignores its own argument and passes the outer buffer to
                // decodeServerItem, which reads each element.
                val items = buffer.method_34066 { decodeServerItem(buffer) }
                return ItemManifestPacket(items)
            }
        }
    }
}
