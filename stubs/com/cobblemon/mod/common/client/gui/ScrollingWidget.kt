// Stand-in for Cobblemon's ScrollingWidget: a selection list (class_350) placed from its top and left.
// The rows run from y = top + height to top + 2 × height, x = left to left + width: for the cosmetic
// list, top = guiTop - 92 and height 140 put them at guiTop + 48 to guiTop + 188, inside the panel,
// from guiLeft + 50 across 128 px.
package com.cobblemon.mod.common.client.gui

import net.minecraft.class_350

abstract class ScrollingWidget<T : class_350.class_351<T>>(
    top: Int,
    left: Int,
    width: Int,
    height: Int,
    slotHeight: Int
) : class_350<T>(left, top + height, width, height, slotHeight)
