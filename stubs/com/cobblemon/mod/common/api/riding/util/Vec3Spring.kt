// Stand-in for Cobblemon's vector spring: a damped spring pulled toward a target, one tick per update.
package com.cobblemon.mod.common.api.riding.util

import net.minecraft.class_243

class Vec3Spring {
    var value: class_243 = class_243.field_1353
        private set

    private var velocity: class_243 = class_243.field_1353

    /** One semi-implicit Euler step of STEP seconds: velocity first, then value from the new velocity. */
    fun update(target: class_243, stiffness: Double, damping: Double) {
        fun step(value: Double, velocity: Double, target: Double) =
            velocity + (stiffness * (target - value) - damping * velocity) * STEP
        velocity = class_243(
            step(value.field_1352, velocity.field_1352, target.field_1352),
            step(value.field_1351, velocity.field_1351, target.field_1351),
            step(value.field_1350, velocity.field_1350, target.field_1350)
        )
        value = class_243(
            value.field_1352 + velocity.field_1352 * STEP,
            value.field_1351 + velocity.field_1351 * STEP,
            value.field_1350 + velocity.field_1350 * STEP
        )
    }

    companion object {
        const val STEP = 1.0 / 20.0
    }
}
