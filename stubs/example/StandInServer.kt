// Stand-in for the game server's side of the mod's packets: it decodes what the client sends with
// the registered codecs, keeps it, and answers a screen request with an open-screen packet built
// from its settings.
package example

import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.network.DisabledCosmetic
import delta.academy.cosmetics.network.OpenCosmeticScreenPacket
import delta.academy.cosmetics.network.RequestCosmeticScreenPacket
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710

class StandInServer(
    private val category: CosmeticCategory,
    private val creditBalance: Int,
    private val notOwned: List<DisabledCosmetic>
) : ClientPlayNetworking.Connection {
    val received = mutableListOf<class_8710>()
    val sent = mutableListOf<class_8710>()

    override fun send(id: class_2960, buffer: class_2540) {
        val payload = PayloadTypeRegistry.playC2S().codec(id).decode(buffer)
        received += payload
        if (payload is RequestCosmeticScreenPacket) {
            sendToClient(OpenCosmeticScreenPacket(category, creditBalance, notOwned))
        }
    }

    fun sendToClient(payload: class_8710) {
        sent += payload
        val id = payload.method_56479().id()
        val buffer = class_2540()
        PayloadTypeRegistry.playS2C().codec(id).encode(buffer, payload)
        ClientPlayNetworking.receive(id, buffer)
    }

    /** Joins this server: the client sends to it from now on. */
    fun connect(): StandInServer {
        ClientPlayNetworking.connection = this
        return this
    }
}
