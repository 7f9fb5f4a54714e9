/*
 * Checks two client-side behaviours on TestHost worlds. The first is one animation update of a
 * moving player's velocity and input springs and cloak angles. The second is a snowball status
 * event in which a water-shuriken flag swaps the vanilla particles for a splash. Each test starts
 * from TestHost.reset().
 */
package delta.academy.cosmetics

import net.minecraft.class_1680
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_746
import net.minecraft.class_8685
import net.minecraft.class_9279
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.util.UUID

class EntityMixinTest {
    @BeforeEach
    fun setUp() = TestHost.reset()

    /** Moving along +x while turned 90°, cloak trailing, strafing, sneaking, jumping, over-pressing forward. */
    private fun moving(level: class_1937) = class_746(level, UUID.randomUUID(), class_8685.class_7920.field_41123).apply {
        method_36456(90f)
        method_18799(class_243(1.0, 0.0, 0.0))
        field_7500 = -0.1
        field_7499 = -0.5
        field_6212 = 0.5f
        field_6250 = 1.5f
        field_6282 = true
        method_5660(true)
    }

    /**
     * Flattens world velocity, local velocity, input and the three cloak angles into four x, y, z
     * triples, the same shape the expected lists use.
     */
    private fun state(player: class_746) = (player as ClientPlayerAnimationData).run {
        listOf(worldVelocity.value, localVelocity.value, input.value).map { listOf(it.field_1352, it.field_1351, it.field_1350) } +
            listOf(listOf(cloakX, cloakY, cloakZ))
    }

    /**
     * zip stops at the shorter list, so an expected list with fewer than four triples checks only
     * its prefix.
     */
    private fun assertState(expected: List<List<Double>>, player: class_746) =
        state(player).flatten().zip(expected.flatten()).forEach { (actual, wanted) -> assertEquals(wanted, actual, 1e-6, "${state(player)}") }

    @Test
    fun `update moves the springs toward velocity and input and sets the cloak angles on client worlds only`() {
        val client = moving(class_1937(true))
        (client as ClientPlayerAnimationData).update(1f)
        // One spring step covers 0.225 of the way. Input: strafe negated, jump over sneak, forward
        // clamped to -1. Cloak: 6 + forward tilt 50 / 2 + sneak 25, side tilt 10 / 2.
        val step = 0.225
        // The world +x motion appears as local -z after the 90° turn.
        assertState(listOf(listOf(step, 0.0, 0.0), listOf(0.0, 0.0, -step), listOf(-0.5 * step, step, -step), listOf(56.0, 5.0, -15.0)), client)

        val server = moving(class_1937(false))
        (server as ClientPlayerAnimationData).update(1f)
        // A world built with false gets no update at all: every triple stays zero.
        assertState(List(4) { listOf(0.0, 0.0, 0.0) }, server)
    }

    private fun snowball(vararg flags: String) = class_1680(class_1937(true), class_1799(class_1802.field_8407).apply {
        // Each given name becomes a true boolean in the stack's custom data.
        method_57379(class_9334.field_49628, class_9279.method_57456(class_2487().apply { flags.forEach { method_10556(it, true) } }))
    }).apply { method_5814(1.0, 2.0, 3.0) }

    @Test
    fun `water shuriken event 3 spawns the splash instead of the vanilla particles`() {
        snowball("IsWaterShuriken").method_5711(3)
        assertEquals(listOf("cobblemon:water_shuriken_splash at (1.0, 2.0, 3.0)"), TestHost.client.particles)
    }

    @Test
    fun `other events and unflagged snowballs fall through`() {
        snowball("IsWaterShuriken").method_5711(2)
        snowball("Other").method_5711(3)
        // This snowball is never moved, so its particles land at the origin.
        class_1680(class_1937(true), class_1799(class_1802.field_8407)).method_5711(3)
        // Event 2 records no particle, so only the two event-3 snowballs show up, each with
        // vanilla item particles.
        assertEquals(listOf("item minecraft:paper at 1.0, 2.0, 3.0", "item minecraft:paper at 0.0, 0.0, 0.0"), TestHost.client.particles)
    }
}
