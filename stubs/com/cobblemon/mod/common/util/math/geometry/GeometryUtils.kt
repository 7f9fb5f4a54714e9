// Stand-in for Cobblemon's toRadians: degrees to radians, as a Float.
package com.cobblemon.mod.common.util.math.geometry

fun Double.toRadians(): Float = Math.toRadians(this).toFloat()
