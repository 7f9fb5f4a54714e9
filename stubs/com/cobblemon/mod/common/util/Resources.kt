// Stand-in for Cobblemon's identifier and buffer helpers.
package com.cobblemon.mod.common.util

import net.minecraft.class_2540
import net.minecraft.class_2960

fun String.asResource(): class_2960 = class_2960.method_60654(this)

fun class_2540.writeString(value: String): class_2540 = method_10814(value)

fun class_2540.readString(): String = method_19772()
