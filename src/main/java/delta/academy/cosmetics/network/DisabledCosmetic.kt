/*
 * Pairs a cosmetic string with an invisible flag that is false unless given.
 */
package delta.academy.cosmetics.network

data class DisabledCosmetic(val cosmetic: String, val invisible: Boolean = false)
