// Stand-in for Cobblemon's blitk: draws nothing; records the blit (texture, place and size after
// scale, v offset) into the GuiGraphics whose pose stack is given (class_332.blit).
package com.cobblemon.mod.common.api.gui

import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_4587

fun blitk(
    matrixStack: class_4587,
    texture: class_2960,
    x: Number,
    y: Number,
    height: Number,
    width: Number,
    vOffset: Number = 0,
    textureWidth: Number = width,
    textureHeight: Number = height,
    scale: Float = 1F
) {
    class_332.blit(
        matrixStack,
        "$texture at ${x.toFloat() * scale},${y.toFloat() * scale} size ${width.toFloat() * scale}x${height.toFloat() * scale} v $vOffset"
    )
}
