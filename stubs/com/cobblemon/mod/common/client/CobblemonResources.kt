// Stand-in for Cobblemon's CobblemonResources: the large default font's id.
package com.cobblemon.mod.common.client

import net.minecraft.class_2960

object CobblemonResources {
    val DEFAULT_LARGE: class_2960 = class_2960.method_60655("cobblemon", "default_large")
}
