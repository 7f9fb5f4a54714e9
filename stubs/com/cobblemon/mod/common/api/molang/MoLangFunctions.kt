// Stand-in for Cobblemon's MoLang helpers: adds query functions to a query struct.
package com.cobblemon.mod.common.api.molang

object MoLangFunctions {
    fun addFunctions(query: QueryStruct, functions: Map<String, QueryFunction>) {
        query.functions.putAll(functions)
    }
}
