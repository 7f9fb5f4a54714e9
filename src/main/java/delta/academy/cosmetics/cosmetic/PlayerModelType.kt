/*
 * Defines three player model options as plain constants: STEVE, ALEX and BOTH.
 */
package delta.academy.cosmetics.cosmetic

enum class PlayerModelType {
    STEVE,
    ALEX,
    BOTH
}
