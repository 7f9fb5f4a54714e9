// Stand-in for Cobblemon's item registry: the three masks this project draws.
package com.cobblemon.mod.common

import net.minecraft.class_1792
import net.minecraft.class_2960

object CobblemonItems {
    @JvmField val WELLSPRING_MASK = class_1792(class_2960.method_60655("cobblemon", "wellspring_mask"))
    @JvmField val HEARTHFLAME_MASK = class_1792(class_2960.method_60655("cobblemon", "hearthflame_mask"))
    @JvmField val CORNERSTONE_MASK = class_1792(class_2960.method_60655("cobblemon", "cornerstone_mask"))
}
