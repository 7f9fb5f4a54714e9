// Stand-in for Cobblemon's posable state: the entity being drawn, a MoLang runtime and the query
// functions the state adds to it.
package com.cobblemon.mod.common.client.render.models.blockbench

import com.cobblemon.mod.common.api.molang.MoLangRuntime
import com.cobblemon.mod.common.api.molang.QueryStruct
import net.minecraft.class_1297

abstract class PosableState {
    open var entity: class_1297? = null

    val runtime = MoLangRuntime()

    val functions = QueryStruct()

    /** Time, in ticks, this state was last drawn at; the renderer sets it. */
    var ticks = 0F
}
