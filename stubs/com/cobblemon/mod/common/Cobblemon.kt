// Stand-in for Cobblemon's main object: only its logger is used.
package com.cobblemon.mod.common

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Cobblemon {
    val LOGGER: Logger = LoggerFactory.getLogger("Cobblemon")
}
