/*
 * Mod entry point that registers every cosmetic network payload type with Fabric. Registration
 * happens when the mod initializes, before any of these payloads can be encoded or decoded. Seven
 * types are registered for the server-to-client play phase and three for the client-to-server play
 * phase. Equipped-cosmetics updates use separate clientbound and serverbound payloads, each with
 * its own ID and codec.
 */
package delta.academy.cosmetics

import delta.academy.cosmetics.network.AnimationFlagUpdatePacket
import delta.academy.cosmetics.network.ClientboundEquippedCosmeticsUpdatePacket
import delta.academy.cosmetics.network.CosmeticManifestPacket
import delta.academy.cosmetics.network.ItemManifestPacket
import delta.academy.cosmetics.network.OpenCosmeticScreenPacket
import delta.academy.cosmetics.network.PurchaseCosmeticPacket
import delta.academy.cosmetics.network.RequestCosmeticScreenPacket
import delta.academy.cosmetics.network.ServerboundEquippedCosmeticsUpdatePacket
import delta.academy.cosmetics.network.UpdateBalancePacket
import delta.academy.cosmetics.network.UpdateDisabledCosmeticsPacket
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Cosmetics : ModInitializer {
    /**
     * Shared logger named "Cosmetics" that other code can reach through this object.
     */
    val logger: Logger = LoggerFactory.getLogger("Cosmetics")

    override fun onInitialize() {
        // Pairs each payload ID with the codec that writes and reads it for server-to-client play
        // packets.
        PayloadTypeRegistry.playS2C().register(ItemManifestPacket.ID, ItemManifestPacket.CODEC)
        PayloadTypeRegistry.playS2C()
            .register(AnimationFlagUpdatePacket.ID, AnimationFlagUpdatePacket.CODEC)
        PayloadTypeRegistry.playS2C()
            .register(CosmeticManifestPacket.ID, CosmeticManifestPacket.CODEC)
        PayloadTypeRegistry.playS2C()
            .register(
                ClientboundEquippedCosmeticsUpdatePacket.ID,
                ClientboundEquippedCosmeticsUpdatePacket.CODEC
            )
        PayloadTypeRegistry.playS2C()
            .register(OpenCosmeticScreenPacket.ID, OpenCosmeticScreenPacket.CODEC)
        PayloadTypeRegistry.playS2C()
            .register(UpdateDisabledCosmeticsPacket.ID, UpdateDisabledCosmeticsPacket.CODEC)
        PayloadTypeRegistry.playS2C().register(UpdateBalancePacket.ID, UpdateBalancePacket.CODEC)
        // Client-to-server registrations go through playC2S, a separate registry from the
        // server-to-client one.
        PayloadTypeRegistry.playC2S()
            .register(
                ServerboundEquippedCosmeticsUpdatePacket.ID,
                ServerboundEquippedCosmeticsUpdatePacket.CODEC
            )
        PayloadTypeRegistry.playC2S()
            .register(RequestCosmeticScreenPacket.ID, RequestCosmeticScreenPacket.CODEC)
        PayloadTypeRegistry.playC2S()
            .register(PurchaseCosmeticPacket.ID, PurchaseCosmeticPacket.CODEC)
    }
}
