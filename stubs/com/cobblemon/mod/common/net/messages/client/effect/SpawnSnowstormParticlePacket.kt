// Stand-in for Cobblemon's packet asking the client to spawn a Snowstorm particle effect.
package com.cobblemon.mod.common.net.messages.client.effect

import net.minecraft.class_243
import net.minecraft.class_2960

class SpawnSnowstormParticlePacket(val effectId: class_2960, val position: class_243)
