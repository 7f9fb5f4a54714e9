// Stand-in for Cobblemon's Snowstorm particle handler: it records the particle it is asked to
// spawn in the client's particle list (the particle engine itself is not stood in for).
package com.cobblemon.mod.common.client.net.effect

import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormParticlePacket
import net.minecraft.class_310

object SpawnSnowstormParticleHandler {
    fun handle(packet: SpawnSnowstormParticlePacket, client: class_310) {
        client.particles.add("${packet.effectId} at ${packet.position}")
    }
}
