package delta.academy.cosmetics.gui

import com.cobblemon.mod.common.api.gui.blitk

import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_339

/**
 * A button whose texture holds three frames stacked top to bottom: normal, hovered and active.
 * isButtonActive marks the selected category or mode, or a disabled armour slot. A click inside
 * it calls onPress.
 */
class TriStateButton(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    val texture: class_2960,
    val tooltip: List<class_2561>?,
    val onPress: () -> Unit
) : class_339(x, y, width, height) {
    var isButtonActive = false

    override fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val frame = when {
            isButtonActive -> 2
            method_49606() -> 1
            else -> 0
        }
        blitFrame(context, texture, frame, 3)
    }

    override fun method_25348(mouseX: Double, mouseY: Double) {
        onPress()
    }
}

/**
 * Draws frame (counted from the top) of a texture holding frames button-sized frames stacked top
 * to bottom.
 */
fun class_339.blitFrame(context: class_332, texture: class_2960, frame: Int, frames: Int) {
    blitk(
        context.method_51448(),
        texture = texture,
        x = method_46426(),
        y = method_46427(),
        width = field_22758,
        height = field_22759,
        vOffset = frame * field_22759,
        textureHeight = field_22759 * frames
    )
}
