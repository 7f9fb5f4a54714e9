/*
 * Drives the client's packet handling end to end through TestHost, using raw buffers fed to
 * ClientPlayNetworking, encoded packets sent by the test server, and packets the client sends
 * back. The tests cover payload registration, manifests that replace rather than merge, per-player
 * equipped updates and animation flags. They also cover screen, balance and disabled-cosmetic
 * packets, byte-exact codec order, and a bad manifest leaving the repository as it was.
 * Repositories are shared objects, so every test begins with TestHost.reset().
 */
package delta.academy.cosmetics

import com.cobblemon.mod.common.util.writeString
import delta.academy.cosmetics.TestHost.server
import delta.academy.cosmetics.cosmetic.*
import delta.academy.cosmetics.cosmetic.CosmeticCategory.FACE
import delta.academy.cosmetics.cosmetic.CosmeticCategory.HAT
import delta.academy.cosmetics.items.ServerItemRepository
import delta.academy.cosmetics.network.*
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.util.UUID

class NetworkTest {
    @BeforeEach
    fun setUp() = TestHost.reset()

    private fun id(s: String) = class_2960.method_60654(s)
    /**
     * Writes a buffer by hand and delivers it under the packet's id, so the client's decoder is
     * tested without the packet's own encoder.
     */
    private fun receive(type: class_8710.class_9154<*>, write: class_2540.() -> Unit) =
        ClientPlayNetworking.receive(type.id(), class_2540().apply(write))
    /**
     * The !! throws if an id isn't loaded, so the cosmetic must be in CosmeticRepository first.
     */
    private fun equipped(player: UUID, vararg ids: String) =
        EquippedCosmetics(player).apply { ids.forEach { equip(CosmeticRepository.get(it)!!) } }
    /**
     * Keys the unpurchased cosmetics by id so that a map literal can be compared.
     */
    private fun ids() = CosmeticRepository.unpurchasedCosmetics.mapKeys { it.key.id }
    /**
     * Gives the cosmetic ids in the open screen's list, in row order.
     */
    private fun rows() = TestHost.screen.cosmeticList.method_25396().flatMap { row -> row.cosmetics.map { it.id } }

    // One manifest entry, in decodeCosmetic's order; the display model is Bedrock, the one model custom-model-data.
    private fun class_2540.cosmetic(name: String, format: String = "bedrock") {
        writeString(name); writeString("Name $name"); method_10817(FACE); method_52964(true)
        writeString(format); method_10817(CosmeticType.HEAD); method_10817(PlayerModelType.ALEX)
        method_10812(id("cosmetics:cube.geo")); method_10812(id("cosmetics:tex.png"))
        method_43826(id("cosmetics:anim")) { b, v -> b.method_10812(v) }
        // Writes translation (1, 2, 3), zero rotation and scale 2 on each axis, then the
        // run-animation flag.
        listOf(Vector3f(1f, 2f, 3f), Vector3f(), Vector3f(2f)).forEach { method_49068(it) }; method_52964(true)
        // Writes one custom-model-data model: BODY with ids 7 and 8, taken from v and v + 1.
        method_34062(listOf(7)) { b, v -> b.writeString("custom_model_data"); b.method_10817(CosmeticType.BODY); b.method_53002(v); b.method_53002(v + 1) }
        // Writes the price 30 as a present optional.
        method_43826(30) { b, v -> b.method_53002(v) }
    }

    @Test
    fun `onInitialize registers seven S2C and three C2S codecs`() {
        // Each packet's CODEC must be the very object registered for its id, in the S2C registry
        // here and in the C2S one below.
        listOf(ItemManifestPacket.ID to ItemManifestPacket.CODEC, AnimationFlagUpdatePacket.ID to AnimationFlagUpdatePacket.CODEC,
            CosmeticManifestPacket.ID to CosmeticManifestPacket.CODEC, OpenCosmeticScreenPacket.ID to OpenCosmeticScreenPacket.CODEC,
            ClientboundEquippedCosmeticsUpdatePacket.ID to ClientboundEquippedCosmeticsUpdatePacket.CODEC,
            UpdateDisabledCosmeticsPacket.ID to UpdateDisabledCosmeticsPacket.CODEC, UpdateBalancePacket.ID to UpdateBalancePacket.CODEC
        ).forEach { (type, codec) -> assertSame(codec, PayloadTypeRegistry.playS2C().codec(type.id())) }
        listOf(ServerboundEquippedCosmeticsUpdatePacket.ID to ServerboundEquippedCosmeticsUpdatePacket.CODEC,
            RequestCosmeticScreenPacket.ID to RequestCosmeticScreenPacket.CODEC, PurchaseCosmeticPacket.ID to PurchaseCosmeticPacket.CODEC
        ).forEach { (type, codec) -> assertSame(codec, PayloadTypeRegistry.playC2S().codec(type.id())) }
        // UpdateBalancePacket is registered only server-to-client, so the C2S lookup for it
        // throws.
        assertThrows(IllegalStateException::class.java) { PayloadTypeRegistry.playC2S().codec(UpdateBalancePacket.ID.id()) }
    }

    @Test
    fun `item manifest replaces the server items and a repeated id keeps the later item`() {
        fun manifest(vararg items: Pair<String, String>) = receive(ItemManifestPacket.ID) {
            // Writes each item in the order the item decoder reads: id, model, optional texture,
            // optional texture animation, transformations, animations, emissive, translucent.
            method_34062(items.toList()) { b, (name, model) ->
                b.writeString(name); b.method_10812(id(model))
                b.method_43826(id("cosmetics:tex")) { w, v -> w.method_10812(v) }
                // An absent optional, so textureAnimation decodes to null.
                b.method_43826<class_2960>(null) { w, v -> w.method_10812(v) }
                // Translation, rotation and scale are each Vector3f(2f), so scale reads back as 2
                // on every axis.
                b.method_34063(mapOf("default" to 2f), { w, k -> w.writeString(k) }) { w, v -> repeat(3) { w.method_49068(Vector3f(v)) } }
                b.method_34063(mapOf("walk" to id("cosmetics:walk")), { w, k -> w.writeString(k) }) { w, v -> w.method_10812(v) }
                b.method_52964(true); b.method_52964(false)
            }
        }
        // A first manifest, so the second can be seen to replace it: "old" must be gone
        // afterwards.
        manifest("old" to "cosmetics:old")
        // Two entries with the same id; the later one wins, so the model is cosmetics:second.
        manifest("sword" to "cosmetics:first", "sword" to "cosmetics:second")
        val model = ServerItemRepository.items.values.single().model
        assertEquals(setOf("sword"), ServerItemRepository.items.keys)
        assertEquals(listOf(id("cosmetics:second"), id("cosmetics:tex"), null), listOf(model.model, model.texture, model.textureAnimation))
        assertEquals(Vector3f(2f), model.transformations["default"]!!.scale)
        assertEquals(id("cosmetics:walk"), model.animations["walk"])
        assertEquals(listOf(true, false), listOf(model.emissive, model.translucent))
    }

    @Test
    fun `cosmetic manifest replaces all cosmetics with fields decoded in order`() {
        // A cosmetic loaded from resources first, which the manifest must remove.
        TestHost.loadCosmetics("from_pack" to TestHost.cosmetic("from_pack"))
        receive(CosmeticManifestPacket.ID) { method_34062(listOf("crown")) { b, v -> b.cosmetic(v) } }
        val crown = CosmeticRepository.cosmetics.values.single()
        assertEquals(listOf("crown", "Name crown", FACE, true, 30), listOf(crown.id, crown.name, crown.category, crown.purchaseable, crown.price))
        crown.displayModel.fold({
            assertEquals(listOf(CosmeticType.HEAD, PlayerModelType.ALEX, id("cosmetics:cube.geo"), id("cosmetics:tex.png"), id("cosmetics:anim")),
                listOf(it.type, it.playerModel, it.model, it.texture, it.animation))
            // Translation (1, 2, 3) then scale (2, 2, 2), as cosmetic() wrote them.
            assertEquals(listOf(1f, 2f, 3f, 2f, 2f, 2f), (it.itemRendering.translation + it.itemRendering.scale).toList())
            assertTrue(it.itemRendering.runAnimation)
        }, { fail("display model should be Bedrock") })
        crown.models.single().fold({ fail("model should be custom model data") }) {
            // 7 and 8 come from v and v + 1 in cosmetic().
            assertEquals(listOf(CosmeticType.BODY, 7, 8), listOf(it.type, it.steveModelId, it.alexModelId))
        }
    }

    @Test
    fun `equipped update is merged per player and skips unknown ids`() {
        TestHost.loadCosmetics("hat" to TestHost.cosmetic("hat"), "mask" to TestHost.cosmetic("mask", "FACE"), "gone" to TestHost.cosmetic("gone", "SHIRT"))
        val (a, b) = UUID.randomUUID() to UUID.randomUUID()
        // First update: a wears hat, b wears mask.
        server.sendToClient(ClientboundEquippedCosmeticsUpdatePacket(listOf(equipped(a, "hat"), equipped(b, "mask"))))
        // The update for a drops hat, adds mask and gone, and disables HELMET.
        val update = equipped(a, "mask", "gone").apply { toggleSlot(ArmorSlot.HELMET) }
        // Removed before sending, so the client's decoder cannot resolve "gone" and drops it.
        CosmeticRepository.cosmetics.remove("gone")
        server.sendToClient(ClientboundEquippedCosmeticsUpdatePacket(listOf(update)))
        val players = EquippedCosmeticsRepository.playerCosmetics
        // hat is gone, so the update replaced a's entry instead of adding to it; b, absent from
        // the second packet, keeps mask.
        assertEquals(listOf("mask"), players[a]!!.allEquippedCosmetics().map { it.id })
        assertTrue(players[a]!!.isDisabled(ArmorSlot.HELMET))
        assertEquals(listOf("mask"), players[b]!!.allEquippedCosmetics().map { it.id })
    }

    @Test
    fun `animation flag is added then removed`() {
        val flag = id("cosmetics:spin")
        server.sendToClient(AnimationFlagUpdatePacket(flag, true))
        assertEquals(setOf(flag), ServerItemRepository.serverItemAnimationFlags)
        server.sendToClient(AnimationFlagUpdatePacket(flag, false))
        assertTrue(ServerItemRepository.serverItemAnimationFlags.isEmpty())
    }

    @Test
    fun `open-screen packet sets the unowned cosmetics and opens the screen`() {
        TestHost.loadCosmetics("a" to TestHost.cosmetic("a"), "b" to TestHost.cosmetic("b", "FACE"))
        // Marks a as unowned first, so the open packet below can be seen to replace that state.
        server.sendToClient(UpdateDisabledCosmeticsPacket(listOf(DisabledCosmetic("a"))))
        // b carries true; "nope" is no loaded cosmetic, so it is skipped.
        server.sendToClient(OpenCosmeticScreenPacket(FACE, 75, listOf(DisabledCosmetic("b", true), DisabledCosmetic("nope"))))
        // a has gone, and b keeps its true value.
        assertEquals(mapOf("b" to true), ids())
        assertEquals(75, TestHost.screen.creditBalance)
        assertEquals(FACE, TestHost.screen.activeCategory)
    }

    @Test
    fun `disabled-cosmetics update resets the state and refilters the open list`() {
        TestHost.loadCosmetics("a" to TestHost.cosmetic("a"), "b" to TestHost.cosmetic("b"))
        // b is unowned, so the hat list shows only a.
        server.sendToClient(OpenCosmeticScreenPacket(HAT, 100, listOf(DisabledCosmetic("b"))))
        assertEquals(listOf("a"), rows())
        // The update replaces the set, so b comes back to the list and a leaves it; "nope" is
        // skipped.
        server.sendToClient(UpdateDisabledCosmeticsPacket(listOf(DisabledCosmetic("a"), DisabledCosmetic("nope"))))
        assertEquals(mapOf("a" to false), ids())
        assertEquals(listOf("b"), rows())
    }

    @Test
    fun `balance update changes the open screen and is dropped with none open`() {
        // Opening a screen gives the balance updates a target.
        server.sendToClient(OpenCosmeticScreenPacket(HAT, 100, emptyList()))
        val screen = TestHost.screen
        // A negative balance is taken as it is.
        server.sendToClient(UpdateBalancePacket(-5))
        assertEquals(-5, screen.creditBalance)
        // Closes the screen; the next update must neither touch the old screen nor open a new one.
        TestHost.client.field_1755 = null
        server.sendToClient(UpdateBalancePacket(42))
        assertEquals(-5, screen.creditBalance)
        assertNull(TestHost.client.field_1755)
    }

    @Test
    fun `codecs read fields in the order they are written`() {
        val buffer = class_2540().apply {
            // Category, balance, then one list entry of id and flag, in the order
            // OpenCosmeticScreenPacket's decoder reads them.
            method_10817(FACE); method_53002(250)
            method_34062(listOf("x")) { b, v -> b.writeString(v); b.method_52964(true) }
        }
        val open = OpenCosmeticScreenPacket.CODEC.decode(buffer)
        assertEquals(listOf(FACE, 250, listOf(DisabledCosmetic("x", true))), listOf(open.category, open.creditBalance, open.disabled))
        // No bytes are left over, so decode read exactly what was written.
        assertEquals(0, buffer.readableBytes())

        TestHost.loadCosmetics("hat" to TestHost.cosmetic("hat"), "mask" to TestHost.cosmetic("mask", "FACE"))
        // BOOTS is toggled before HELMET, and the decoded slot list keeps that order.
        val set = equipped(TestHost.player.method_5667(), "hat", "mask").apply { toggleSlot(ArmorSlot.BOOTS); toggleSlot(ArmorSlot.HELMET) }
        // Both packets go through the real encoders to the test server, which records them in send
        // order.
        ClientPlayNetworking.send(PurchaseCosmeticPacket("mask", set))
        ClientPlayNetworking.send(ServerboundEquippedCosmeticsUpdatePacket(set))
        val (purchase, update) = server.received
        assertEquals("mask", (purchase as PurchaseCosmeticPacket).cosmetic)
        listOf(purchase.equippedCosmetics, (update as ServerboundEquippedCosmeticsUpdatePacket).update).forEach {
            assertEquals(set.player, it.player)
            assertEquals(listOf("hat", "mask"), it.allEquippedCosmetics().map { c -> c.id })
            assertEquals(listOf(ArmorSlot.BOOTS, ArmorSlot.HELMET), it.allDisabledSlots())
        }

        // The flag sent as true reads back as false through this packet, unlike through
        // OpenCosmeticScreenPacket.
        server.sendToClient(UpdateDisabledCosmeticsPacket(listOf(DisabledCosmetic("hat", true))))
        assertEquals(mapOf("hat" to false), ids())
    }

    @Test
    fun `cosmetic manifest with an unknown model format fails and keeps the cosmetics`() {
        TestHost.loadCosmetics("kept" to TestHost.cosmetic("kept"))
        // decodeCosmeticModel throws on "obj" partway through the manifest.
        assertThrows(IllegalArgumentException::class.java) {
            receive(CosmeticManifestPacket.ID) { method_34062(listOf("bad")) { b, v -> b.cosmetic(v, "obj") } }
        }
        // The failed manifest changes nothing: kept survives.
        assertEquals(setOf("kept"), CosmeticRepository.cosmetics.keys)
    }
}
