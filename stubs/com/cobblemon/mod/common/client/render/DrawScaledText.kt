// Stand-in for Cobblemon's drawScaledText: draws the text through the GuiGraphics (which records it)
// under a scaled pose. The font id and centring are not stood in for: text is recorded, not laid out.
package com.cobblemon.mod.common.client.render

import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332

fun drawScaledText(
    context: class_332,
    font: class_2960? = null,
    text: class_2561,
    x: Number,
    y: Number,
    scale: Float = 1F,
    centered: Boolean = false,
    shadow: Boolean = false
) {
    val pose = context.method_51448()
    pose.method_22903()
    pose.method_22905(scale, scale, 1F)
    context.method_51439(
        class_310.method_1551().field_1772,
        text,
        (x.toFloat() / scale).toInt(),
        (y.toFloat() / scale).toInt(),
        0xFFFFFF,
        shadow
    )
    pose.method_22909()
}
