// Stand-in for Cobblemon's text helpers: literal text, bold, colours and appending.
package com.cobblemon.mod.common.api.text

import net.minecraft.class_124
import net.minecraft.class_2561

fun String.text(): class_2561 = class_2561.method_43470(this)

fun String.yellow(): class_2561 = text().method_27692(class_124.field_1054)

fun String.white(): class_2561 = text().method_27692(class_124.field_1068)

fun class_2561.bold(): class_2561 = method_27692(class_124.field_1067)

operator fun class_2561.plus(other: class_2561): class_2561 = method_10852(other)
