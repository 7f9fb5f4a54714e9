/*
 * Reads a ServerItem from a buffer: its string comes first, then an ItemModel, which in turn reads
 * its nested ModelTransformation entries. Only readers are present here, so the order of reads
 * must match whatever writes these values.
 */
package delta.academy.cosmetics.network

import com.cobblemon.mod.common.util.readString
import delta.academy.cosmetics.items.ItemModel
import delta.academy.cosmetics.items.ModelTransformation
import delta.academy.cosmetics.items.ServerItem
import net.minecraft.class_2540

fun decodeServerItem(buffer: class_2540): ServerItem {
    return ServerItem(buffer.readString(), decodeItemModel(buffer))
}

fun decodeItemModel(buffer: class_2540): ItemModel {
    return ItemModel(
        buffer.method_10810(),
        // The two following identifiers may be absent
        buffer.method_43827 { it.method_10810() },
        buffer.method_43827 { it.method_10810() },
        buffer.method_34067({ it.readString() }, { decodeModelTransformation(it) }),
        buffer.method_34067({ it.readString() }, { it.method_10810() }),
        buffer.readBoolean(),
        buffer.readBoolean()
    )
}

fun decodeModelTransformation(buffer: class_2540): ModelTransformation {
    return ModelTransformation(
        buffer.method_49069(),
        buffer.method_49069(),
        buffer.method_49069()
    )
}
