/*
 * Wires the client side of the cosmetics feature by registering a key binding, a resource reload
 * listener and network receivers, and by adding a cosmetic render layer to player renderers.
 * Server packets fill the shared repositories (items, cosmetics, equipped cosmetics, animation
 * flags), while reloading resources refills the local Bedrock and cosmetic data. The screen
 * packets read those repositories, so a manifest should arrive before the screen opens for lookups
 * to succeed. Balance and disabled-cosmetic updates touch the UI only when a CosmeticScreen is
 * current.
 */
package delta.academy.cosmetics

import com.cobblemon.mod.common.Cobblemon
import com.google.gson.GsonBuilder

import delta.academy.cosmetics.bedrock.BedrockAnimationRepository
import delta.academy.cosmetics.bedrock.BedrockModelRepository
import delta.academy.cosmetics.bedrock.BedrockTextureAnimationsRepository
import delta.academy.cosmetics.cosmetic.Cosmetic
import delta.academy.cosmetics.cosmetic.CosmeticRepository
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository
import delta.academy.cosmetics.cosmetic.PlayerModelType
import delta.academy.cosmetics.gui.CosmeticScreen
import delta.academy.cosmetics.items.ServerItemRepository
import delta.academy.cosmetics.network.AnimationFlagUpdatePacket
import delta.academy.cosmetics.network.ClientboundEquippedCosmeticsUpdatePacket
import delta.academy.cosmetics.network.CosmeticManifestPacket
import delta.academy.cosmetics.network.ItemManifestPacket
import delta.academy.cosmetics.network.OpenCosmeticScreenPacket
import delta.academy.cosmetics.network.RequestCosmeticScreenPacket
import delta.academy.cosmetics.network.UpdateBalancePacket
import delta.academy.cosmetics.network.UpdateDisabledCosmeticsPacket
import delta.academy.cosmetics.render.CosmeticLayer
import delta.academy.cosmetics.utils.modResource

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.resource.ResourceManagerHelper
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener
import net.fabricmc.api.ClientModInitializer
import net.minecraft.class_1657
import net.minecraft.class_2960
import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_3264
import net.minecraft.class_3300
import net.minecraft.class_3675
import net.minecraft.class_8685
import net.minecraft.class_897
import net.minecraft.class_922

object CosmeticsClient : ClientModInitializer {
    /**
     * Stays private and is registered once in onInitializeClient; the tick handler polls this same
     * instance.
     */
    private val cosmeticScreenKey = class_304(
        "key.cosmetics.open",
        class_3675.class_307.field_1668,
        39,
        "category.cosmetics"
    )

    override fun onInitializeClient() {
        KeyBindingHelper.registerKeyBinding(cosmeticScreenKey)

        // Each tick sends at most one screen request; the screen itself opens only when the server
        // answers with OpenCosmeticScreenPacket.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            if (cosmeticScreenKey.method_1436()) {
                ClientPlayNetworking.send(RequestCosmeticScreenPacket())
            }
        }


        // Register resource reload listener for Bedrock models, animations, and cosmetics
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(object : SimpleSynchronousResourceReloadListener {
            override fun getFabricId(): class_2960 {
                return modResource("resources")
            }

            // Runs on every resource reload in this fixed order, with cosmetic JSON parsed last
            // after the Bedrock models, animations and texture animations are refreshed.
            override fun method_14491(resourceManager: class_3300) {
                BedrockModelRepository.reload(resourceManager)
                BedrockAnimationRepository.loadAnimations(resourceManager)
                BedrockTextureAnimationsRepository.loadTextureAnimations(resourceManager)
                loadCosmetics(resourceManager)
            }
        })

        // The item manifest replaces the whole map rather than merging, so items absent from the
        // newest packet are dropped.
        ClientPlayNetworking.registerGlobalReceiver(ItemManifestPacket.ID) { payload, _ ->
            ServerItemRepository.items.clear()
            payload.items.forEach { ServerItemRepository.items[it.id] = it }
        }

        // Works like the item manifest: cosmetics registered earlier, including ones from local
        // JSON, are cleared first.
        ClientPlayNetworking.registerGlobalReceiver(CosmeticManifestPacket.ID) { payload, _ ->
            CosmeticRepository.clear()
            payload.cosmetics.forEach(CosmeticRepository::register)
        }

        // Upserts by player, so players left out of a packet keep their last known entry.
        ClientPlayNetworking.registerGlobalReceiver(ClientboundEquippedCosmeticsUpdatePacket.ID) { payload, _ ->
            payload.updates.forEach { EquippedCosmeticsRepository.playerCosmetics[it.player] = it }
        }

        // A flag is switched on or off one at a time; adding an existing flag or removing an
        // absent one changes nothing.
        ClientPlayNetworking.registerGlobalReceiver(AnimationFlagUpdatePacket.ID) { payload, _ ->
            if (payload.enabled) {
                ServerItemRepository.serverItemAnimationFlags.add(payload.flag)
            } else {
                ServerItemRepository.serverItemAnimationFlags.remove(payload.flag)
            }
        }

        // Resets the unpurchased markings, applies the server's list and then opens the screen, so
        // the screen is built from fresh markings; ids the repository does not know are skipped.
        ClientPlayNetworking.registerGlobalReceiver(OpenCosmeticScreenPacket.ID) { payload, context ->
            CosmeticRepository.resetUnpurchasedCosmeticItems()
            payload.disabled.forEach {
                val cosmetic = CosmeticRepository.get(it.cosmetic) ?: return@forEach
                CosmeticRepository.setUnpurchasedCosmetic(cosmetic, it.invisible)
            }
            context.client().method_1507(CosmeticScreen(payload.creditBalance, payload.category, context.player()!!))
        }

        // Uses the same reset-and-apply step as opening the screen, then refilters an open
        // CosmeticScreen by its current category and mode so the list shows the change without
        // reopening.
        ClientPlayNetworking.registerGlobalReceiver(UpdateDisabledCosmeticsPacket.ID) { payload, _ ->
            CosmeticRepository.resetUnpurchasedCosmeticItems()
            payload.disabled.forEach {
                val cosmetic = CosmeticRepository.get(it.cosmetic) ?: return@forEach
                CosmeticRepository.setUnpurchasedCosmetic(cosmetic, it.invisible)
            }

            val currentScreen = class_310.method_1551().field_1755
            if (currentScreen is CosmeticScreen) {
                currentScreen.cosmeticList.filterEntries(currentScreen.activeCategory, currentScreen.activeMode)
            }
        }

        // If no CosmeticScreen is open, the new balance is dropped; the next
        // OpenCosmeticScreenPacket carries its own balance.
        ClientPlayNetworking.registerGlobalReceiver(UpdateBalancePacket.ID) { payload, context ->
            val currentScreen = context.client().field_1755
            if (currentScreen is CosmeticScreen) {
                currentScreen.creditBalance = payload.balance
            }
        }

    }

    /**
     * A null map adds nothing; otherwise the field_41123 renderer gets a STEVE layer and the
     * field_41122 renderer an ALEX layer, each only if present.
     */
    fun onAddLayer(skinMap: Map<class_8685.class_7920, class_897<out class_1657>>?) {
        val wideRenderer = skinMap?.get(class_8685.class_7920.field_41123) as class_922?
        wideRenderer?.method_4046(CosmeticLayer(wideRenderer, PlayerModelType.STEVE))

        val slimRenderer = skinMap?.get(class_8685.class_7920.field_41122) as class_922?
        slimRenderer?.method_4046(CosmeticLayer(slimRenderer, PlayerModelType.ALEX))
    }

    /**
     * Scans the "cosmetics" resource folder for files ending in ".json", parses each through
     * CosmeticAdapter and registers the resulting Cosmetic without clearing the repository first.
     */
    fun loadCosmetics(resourceManager: class_3300) {
        val gson = GsonBuilder()
            .registerTypeAdapter(CosmeticConfig::class.java, CosmeticAdapter)
            .create()

        val resources = resourceManager.method_14488("cosmetics") { it.method_12832().endsWith(".json") }

        // Failures are caught per file, so one bad JSON is logged with its id and the remaining
        // files still load.
        resources.forEach { (id, resource) ->
            try {
                val reader = resource.method_14482().reader()

                // use closes the reader even when parsing throws, before the catch logs the error.
                reader.use { gson.fromJson(it, CosmeticConfig::class.java) }.let {
                    CosmeticRepository.register(Cosmetic(it.id, it.name, it.category, it.purchaseable, it.displayModel, it.models, it.price))
                }
            } catch (e: Exception) {
                Cobblemon.LOGGER.error("Failed to load cosmetic $id", e)
            }
        }
    }
}
