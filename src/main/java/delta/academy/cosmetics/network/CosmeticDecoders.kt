/*
 * Rebuilds cosmetics and equipped sets from packet buffers, reading fields in exactly the order
 * the writers put them, since the buffer carries no field names. decodeCosmetic calls
 * decodeCosmeticModel once for the display model and once per entry of the model list. Equipped
 * sets resolve ids against CosmeticRepository, so that repository must be loaded before they
 * arrive.
 */
package delta.academy.cosmetics.network

import com.cobblemon.mod.common.util.readString

import delta.academy.cosmetics.cosmetic.ArmorSlot
import delta.academy.cosmetics.cosmetic.BedrockCosmeticItemRenderingOptions
import delta.academy.cosmetics.cosmetic.BedrockCosmeticModel
import delta.academy.cosmetics.cosmetic.Cosmetic
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticRepository
import delta.academy.cosmetics.cosmetic.CosmeticType
import delta.academy.cosmetics.cosmetic.CustomModelDataCosmeticModel
import delta.academy.cosmetics.cosmetic.EquippedCosmetics
import delta.academy.cosmetics.cosmetic.PlayerModelType
import delta.academy.cosmetics.utils.Either

import net.minecraft.class_2540

/**
 * Reads what encodeEquippedCosmetics writes: the player, the cosmetic ids, then the disabled slot
 * names. Ids not in the repository are skipped.
 */
fun decodeEquippedCosmetics(buffer: class_2540): EquippedCosmetics {
    val equipped = EquippedCosmetics(buffer.method_10790())
    // mapNotNull drops ids the repository does not know, so a cosmetic missing on the client
    // vanishes from the set instead of failing the packet.
    buffer.method_34066 { it.readString() }.mapNotNull { CosmeticRepository.get(it) }.forEach(equipped::equip)
    // toggleSlot flips a slot, so distinct keeps a repeated name from turning the slot back on; a
    // name that is no ArmorSlot makes valueOf throw.
    buffer.method_34066 { it.readString() }.distinct().forEach { equipped.toggleSlot(ArmorSlot.valueOf(it)) }
    return equipped
}

/**
 * One manifest entry: id, name, category, purchaseable, the display model, the models, then the
 * optional price.
 */
fun decodeCosmetic(buffer: class_2540): Cosmetic {
    // Kotlin evaluates arguments left to right, so the order of these reads is the wire order.
    return Cosmetic(
        buffer.readString(),
        buffer.readString(),
        buffer.method_10818(CosmeticCategory::class.java),
        buffer.readBoolean(),
        decodeCosmeticModel(buffer),
        buffer.method_34066 { decodeCosmeticModel(it) },
        buffer.method_43827 { it.readInt() }
    )
}

/**
 * A model starts with its format tag, "bedrock" or "custom_model_data", as in the cosmetic JSON.
 */
private fun decodeCosmeticModel(buffer: class_2540): Either<BedrockCosmeticModel, CustomModelDataCosmeticModel> {
    // An unknown tag throws IllegalArgumentException and aborts the whole entry; NetworkTest shows
    // that the earlier cosmetics are then kept.
    return when (val format = buffer.readString()) {
        "bedrock" -> Either.Left(
            BedrockCosmeticModel(
                buffer.method_10818(CosmeticType::class.java),
                buffer.method_10818(PlayerModelType::class.java),
                buffer.method_10810(),
                buffer.method_10810(),
                buffer.method_43827 { it.method_10810() },
                BedrockCosmeticItemRenderingOptions(
                    buffer.method_49069().let { floatArrayOf(it.x, it.y, it.z) },
                    buffer.method_49069().let { floatArrayOf(it.x, it.y, it.z) },
                    buffer.method_49069().let { floatArrayOf(it.x, it.y, it.z) },
                    buffer.readBoolean()
                )
            )
        )
        "custom_model_data" -> Either.Right(
            CustomModelDataCosmeticModel(buffer.method_10818(CosmeticType::class.java), buffer.readInt(), buffer.readInt())
        )
        else -> throw IllegalArgumentException("Unknown model type: $format")
    }
}
