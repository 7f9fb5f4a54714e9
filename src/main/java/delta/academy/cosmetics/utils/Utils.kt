/*
 * Builds an id under the "cosmetics" namespace from a path.
 */
package delta.academy.cosmetics.utils

import net.minecraft.class_2960

fun modResource(path: String): class_2960 = class_2960.method_60655("cosmetics", path)
