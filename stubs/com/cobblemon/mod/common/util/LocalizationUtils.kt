// Stand-in for Cobblemon's asTranslated: a translation key as a translatable component.
package com.cobblemon.mod.common.util

import net.minecraft.class_2561

fun String.asTranslated(): class_2561 = class_2561.method_43471(this)
