// Stand-in for the MoLang runtime Cobblemon uses: an environment whose query struct holds the
// functions `q.name` / `query.name` call.
package com.cobblemon.mod.common.api.molang

/** A query function, called with the call's arguments (none when written without parentheses). */
typealias QueryFunction = (List<Double>) -> Double

class QueryStruct {
    val functions: MutableMap<String, QueryFunction> = HashMap()

    /** An unknown name gives 0. */
    fun call(name: String, arguments: List<Double>): Double = functions[name]?.invoke(arguments) ?: 0.0
}

class MoLangEnvironment {
    val query = QueryStruct()
}

class MoLangRuntime {
    val environment = MoLangEnvironment()
}
