package delta.academy.cosmetics.gui

import delta.academy.cosmetics.cosmetic.Cosmetic

import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2487
import net.minecraft.class_332
import net.minecraft.class_350
import net.minecraft.class_9279
import net.minecraft.class_9334

import kotlin.math.floor

/**
 * One row of the cosmetic list: up to four cosmetics in four equal cells across the row, each
 * drawn as its display model's item. Hover and clicks are answered from where the row was last
 * drawn; a row not drawn yet answers none.
 */
class CosmeticRow(
    val cosmetics: List<Cosmetic>,
    val onClick: (Cosmetic) -> Unit
) : class_350.class_351<CosmeticRow>() {
    private var drawn = false
    private var lastX = 0
    private var lastY = 0
    private var lastCellWidth = 0
    private var lastHeight = 0

    override fun method_25343(
        context: class_332,
        index: Int,
        x: Int,
        y: Int,
        entryWidth: Int,
        entryHeight: Int,
        mouseX: Int,
        mouseY: Int,
        hovered: Boolean,
        delta: Float
    ) {
        drawn = true
        lastX = x
        lastY = y
        lastCellWidth = entryWidth / 4
        lastHeight = entryHeight
        // The 16 px item is centred in its cell, e.g. (32 - 16) / 2 = 8 across a 128 px row.
        cosmetics.forEachIndexed { cell, cosmetic ->
            context.method_51427(
                displayStack(cosmetic),
                x + cell * lastCellWidth + (lastCellWidth - 16) / 2,
                y + (entryHeight - 16) / 2
            )
        }
    }

    /**
     * Bedrock models are shown through a field_8407 stack tagged with the cosmetic id under
     * CosmeticModelData, as in the screen's preview; custom-model-data cosmetics use steveStack.
     */
    private fun displayStack(cosmetic: Cosmetic): class_1799 = cosmetic.displayModel.fold(
        {
            class_1799(class_1802.field_8407).apply {
                method_57379(
                    class_9334.field_49628,
                    class_9279.method_57456(class_2487().apply { method_10582("CosmeticModelData", cosmetic.id) })
                )
            }
        },
        { it.steveStack }
    )

    fun getHoveredCosmetic(mouseX: Int, mouseY: Int): Cosmetic? {
        if (!drawn || lastCellWidth <= 0 || mouseX < lastX || mouseY < lastY || mouseY >= lastY + lastHeight) return null
        return cosmetics.getOrNull((mouseX - lastX) / lastCellWidth)
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val cosmetic = getHoveredCosmetic(floor(mouseX).toInt(), floor(mouseY).toInt()) ?: return false
        onClick(cosmetic)
        return true
    }
}
