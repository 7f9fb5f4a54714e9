package delta.academy.cosmetics.cosmetic

import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_9280
import net.minecraft.class_9334

/**
 * A cosmetic drawn as an item whose custom model data picks its model, one id per player model.
 */
class CustomModelDataCosmeticModel(
    val type: CosmeticType,
    val steveModelId: Int,
    val alexModelId: Int
) {
    val steveStack: class_1799 by lazy { stackWithModelData(steveModelId) }
    val alexStack: class_1799 by lazy { stackWithModelData(alexModelId) }

    private fun stackWithModelData(modelId: Int) = class_1799(class_1802.field_8407).apply {
        method_57379(class_9334.field_49637, class_9280(modelId))
    }
}
