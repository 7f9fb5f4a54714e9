package delta.academy.cosmetics.gui

import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_339

/**
 * A button that can be disabled. Its texture holds four frames stacked top to bottom: normal,
 * hovered, disabled and disabled hovered. A click inside it calls onPress unless it is disabled.
 * tooltip is disabledTooltip while disabled and enabledTooltip otherwise.
 */
class QuadStateButton(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    val texture: class_2960,
    val disabledTooltip: List<class_2561>?,
    val onPress: () -> Unit,
    val enabledTooltip: List<class_2561>?
) : class_339(x, y, width, height) {
    var isButtonDisabled = false

    val tooltip: List<class_2561>?
        get() = if (isButtonDisabled) disabledTooltip else enabledTooltip

    fun isButtonHovered(mouseX: Int, mouseY: Int) = method_25405(mouseX.toDouble(), mouseY.toDouble())

    override fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val frame = (if (isButtonDisabled) 2 else 0) + (if (method_49606()) 1 else 0)
        blitFrame(context, texture, frame, 4)
    }

    override fun method_25348(mouseX: Double, mouseY: Double) {
        if (!isButtonDisabled) onPress()
    }
}
