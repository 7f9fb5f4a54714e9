// Stand-in for Cobblemon's texture supplier: picks a texture for a posable state.
package com.cobblemon.mod.common.client.render

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState
import net.minecraft.class_2960

interface ModelTextureSupplier : (PosableState) -> class_2960
