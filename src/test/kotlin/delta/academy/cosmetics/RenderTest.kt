/*
 * Renders players and item stacks through TestHost and checks which textures are drawn, in what
 * order, and where vertices land. setUp loads a cube geometry, two animations, a texture animation
 * and five cosmetics with different formats, categories and slots, so tests can equip them by id.
 * drawn(render()) gives one string per buffer, while Poses keeps each buffer's vertex positions
 * for the tests that measure offsets and widths. The cloak, elytra, head and armour tests check
 * texture substitutions and the disabled slots of EquippedCosmetics.
 */
package delta.academy.cosmetics

import com.cobblemon.mod.common.CobblemonItems
import delta.academy.cosmetics.TestHost.drawn
import delta.academy.cosmetics.TestHost.player
import delta.academy.cosmetics.TestHost.render
import delta.academy.cosmetics.cosmetic.ArmorSlot
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticRepository
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository
import delta.academy.cosmetics.gui.CosmeticScreen
import delta.academy.cosmetics.items.ItemModel
import delta.academy.cosmetics.items.ServerItem
import delta.academy.cosmetics.items.ServerItemRepository
import net.minecraft.*
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.util.UUID

class RenderTest {
    private val steve = "minecraft:textures/entity/player/wide/steve.png 96"
    private val plain = "minecraft:textures/item/paper.png 4"
    private fun id(s: String) = class_2960.method_60654(s)
    private fun tex(name: String) = "cosmetics:textures/$name.png 24"
    /**
     * getOrCreate, so a player with no entry yet still gets one to equip into.
     */
    private fun equipped(p: class_1657 = player) = EquippedCosmeticsRepository.getOrCreate(p.method_5667())
    /**
     * Sets the player's cached cloak texture, which decides what the cape and elytra draw in the
     * tests below.
     */
    private fun cloak(s: String) = EquippedCosmeticsRepository.cloakCache.set(player.method_5667(), id(s))
    private fun wear(slot: class_1304, item: class_1792) = player.method_5673(slot, class_1799(item))
    /**
     * Valid Bedrock model data: a Model id and a Texture id, stored as strings.
     */
    private val block = class_2487().apply { method_10582("Model", "cosmetics:cube.geo"); method_10582("Texture", "cosmetics:textures/block.png") }
    /**
     * default runs animation.test; the swing key picks animation.big once its flag is on.
     */
    private val sword = ServerItem("sword", ItemModel(id("cosmetics:cube.geo"), id("cosmetics:textures/sword.png"), null, emptyMap(),
        mapOf("default" to id("cosmetics:animation.test"), "swing" to id("cosmetics:animation.big")), false, false))

    @BeforeEach
    fun setUp() {
        TestHost.reset()
        // The face cosmetic uses this custom-model-data JSON for both its display model and its
        // one model, so it is drawn as the plain item.
        val cmd = """{"format": "custom_model_data", "type": "HEAD", "steveModelId": 1, "alexModelId": 2}"""
        TestHost.reload(mapOf(
            "bedrock/models/cube.geo.json" to TestHost.geometry(),
            // Keyframed scale (2 at 10 ticks) and a position read from the player's animation data.
            "bedrock/animations/test.animation.json" to """{"animations": {"animation.big": {"bones": {"bone": {"scale": 3}}},
                "animation.test": {"bones": {"bone": {"position": ["q.world_velocity_x * 16", 0, 0], "scale": {"0": 1, "1": 3}}}}}}""",
            "bedrock/texture_animations/flash.json" to """{"frames": ["cosmetics:textures/frame.png"], "fps": 1}""",
            "cosmetics/hat.json" to TestHost.cosmetic("hat", animation = "cosmetics:animation.test"),
            "cosmetics/face.json" to """{"id": "face", "name": "face", "category": "FACE", "purchaseable": true, "displayModel": $cmd, "models": [$cmd]}""",
            "cosmetics/arm.json" to TestHost.cosmetic("arm", "ACCESSORY", type = "LEFT_ARM"),
            "cosmetics/shirt.json" to TestHost.cosmetic("shirt", "SHIRT", type = "BODY", playerModel = "STEVE"),
            "cosmetics/feet.json" to TestHost.cosmetic("feet", "FEET", type = "RIGHT_ARM")))
    }

    @Test
    fun `cosmetic layer draws equipped cosmetics on wide and slim players, and the shop preview replaces them`() {
        // A slim player, drawn with the alex skin.
        val slim = class_742(class_1937(true), UUID.randomUUID(), class_8685.class_7920.field_41122)
        // Both players wear every loaded cosmetic.
        for (p in listOf(player, slim)) CosmeticRepository.cosmetics.values.forEach { equipped(p).equip(it) }
        val all = listOf(steve, tex("hat"), plain, tex("arm"), tex("shirt"), tex("feet"))
        // face, being custom model data, shows as the plain item; the others show their own
        // textures.
        assertEquals(all, drawn(render()))
        // The STEVE-only shirt is left off the slim player.
        val slimAll = listOf("minecraft:textures/entity/player/slim/alex.png 96", tex("hat"), plain, tex("arm"), tex("feet"))
        assertEquals(slimAll, drawn(render(slim)))
        // LEFT_ARM sits on the left arm (+x), RIGHT_ARM on the right one (-x).
        val poses = Poses().also { draw(player, it) }
        assertTrue(poses.xs("arm").all { it > 0.5 } && poses.xs("feet").all { it < -0.5 }, "${poses.drawn}")

        // Opening the shop for player with a preview set makes that player draw only the previewed
        // cosmetic; slim keeps its own set.
        TestHost.client.method_1507(CosmeticScreen(100, CosmeticCategory.HAT, player))
        TestHost.screen.previewingCosmetic = CosmeticRepository.get("face")
        assertEquals(listOf(steve, plain), drawn(render()))
        assertEquals(slimAll, drawn(render(slim)))
    }

    @Test
    fun `bedrock renderer draws the model with its texture and animation, queries reading the player`() {
        equipped().equip(CosmeticRepository.get("hat")!!)
        // Age and velocity both feed the animation, through the scale keyframes and
        // q.world_velocity_x.
        player.field_6012 = 10
        player.method_18799(class_243(1.0, 0.0, 0.0))
        val xs = Poses().also { draw(player, it) }.xs("hat")
        val velocity = (player as ClientPlayerAnimationData).worldVelocity.value.field_1352
        assertTrue(velocity > 0.1)
        // One cube gives 24 vertices, all recorded under the hat texture.
        assertEquals(24, xs.size)
        // The bone's x offset is q.world_velocity_x * 16 in model units, and the lowest vertex x
        // equals the velocity, so 16 model units make one unit here.
        assertEquals(velocity, xs.min().toDouble(), 1e-4)
        // Width 2/16: the cube scaled by 2 at this age.
        assertEquals(2 / 16.0, (xs.max() - xs.min()).toDouble(), 1e-4)
    }

    @Test
    fun `item renderer draws cosmetic, server item and bedrock data stacks as models, others plain`() {
        ServerItemRepository.items["sword"] = sword
        // Each custom-data key picks its own model source; a stack with none of them is drawn
        // plain.
        assertEquals(listOf(tex("hat")), item(stack("CosmeticModelData" to "hat")))
        assertEquals(listOf(tex("sword")), item(stack("ServerItem" to "sword")))
        assertEquals(listOf(tex("block")), item(stack("BedrockModelData" to block)))
        assertEquals(listOf(plain), item(class_1799(class_1802.field_8407)))
    }

    @Test
    fun `item renderer takes the first key, falls through to the plain item, honours flags`() {
        ServerItemRepository.items["sword"] = sword
        // With all three keys, CosmeticModelData wins, and ServerItem wins over BedrockModelData.
        assertEquals(listOf(tex("hat")), item(stack("BedrockModelData" to block, "ServerItem" to "sword", "CosmeticModelData" to "hat")))
        assertEquals(listOf(tex("sword")), item(stack("BedrockModelData" to block, "ServerItem" to "sword")))
        val noModel = class_2487().apply { method_10582("Texture", "cosmetics:textures/block.png") }
        // A Model or Texture string that is no valid id counts as absent.
        val badModel = class_2487().apply { method_10582("Model", "Cube.geo"); method_10582("Texture", "cosmetics:textures/block.png") }
        val badTexture = class_2487().apply { method_10582("Model", "cosmetics:cube.geo"); method_10582("Texture", "cosmetics:textures/Block.png") }
        // A key that fails does not fall back to a later one, so an unknown server item next to
        // valid Bedrock data still draws plain. A non-string value, an empty or unknown id, and a
        // cosmetic that is not Bedrock also draw plain.
        for (data in listOf<Array<Pair<String, Any>>>(arrayOf("ServerItem" to "none", "BedrockModelData" to block),
                arrayOf("CosmeticModelData" to 1f), arrayOf("CosmeticModelData" to ""), arrayOf("CosmeticModelData" to "none"),
                arrayOf("CosmeticModelData" to "face"), arrayOf("BedrockModelData" to noModel),
                arrayOf("BedrockModelData" to badModel), arrayOf("BedrockModelData" to badTexture)))
            assertEquals(listOf(plain), item(stack(*data)), data.toList().toString())
        // A texture animation (one frame, so any time) wins over the texture; an Animation that is no valid id runs none.
        block.method_10582("TextureAnimation", "cosmetics:flash")
        block.method_10582("Animation", "Animation.Test")
        // The frame texture replaces the block texture.
        assertEquals(listOf(tex("frame")), item(stack("BedrockModelData" to block)))

        // Animation widths at 10 ticks: "default" scales 2, the flagged "swing" 3; cosmetics run none by default.
        player.field_6012 = 10
        // Width in model units: the x range of the single buffer, times 16.
        fun width(s: class_1799) = Poses().also { item(s, it) }.drawn.single().second.map { it.x }.let { it.max() - it.min() } * 16
        assertEquals(2f, width(stack("ServerItem" to "sword")), 1e-4f)
        // The flag id uses the item id as namespace and the animation key as path.
        ServerItemRepository.serverItemAnimationFlags += class_2960.method_60655("sword", "swing")
        assertEquals(3f, width(stack("ServerItem" to "sword")), 1e-4f)
        assertEquals(1f, width(stack("CosmeticModelData" to "hat")), 1e-4f)
    }

    @Test
    fun `delta matty cloak draws its frame and emissive pass instead of the vanilla cape`() {
        // A vanilla cape texture, so the tests can see when the cloak replaces it.
        player.capeTexture = id("minecraft:textures/cape.png")
        // At age 25 the cloak draws matty_3 although matty_1 is cached.
        player.field_6012 = 25
        cloak("delta:textures/cloaks/matty_1.png")
        // The emissive pass uses the frame's file name with _emissive added.
        assertEquals(listOf(steve, "delta:textures/cloaks/matty_3.png 24", "delta:textures/cloaks/matty_3_emissive.png 24"), drawn(render()))
    }

    @Test
    fun `other cloaks fall through to the vanilla cape, plain delta cloaks get no emissive pass`() {
        player.capeTexture = id("minecraft:textures/cape.png")
        // The same file name under the minecraft namespace is not handled, so the vanilla cape
        // draws.
        cloak("minecraft:textures/cloaks/matty_1.png")
        assertEquals(listOf(steve, "minecraft:textures/cape.png 24"), drawn(render()))
        // A delta cloak with no frame sequence draws as itself, in one pass.
        cloak("delta:textures/cloaks/blue.png")
        assertEquals(listOf(steve, "delta:textures/cloaks/blue.png 24"), drawn(render()))
    }

    @Test
    fun `elytra draws the cloak texture, hidden when ELYTRA is disabled, vanilla with a shirt`() {
        // An elytra in the slot that the armour test pairs with CHESTPLATE.
        wear(class_1304.field_6174, class_1802.field_8833)
        val elytra = "minecraft:textures/entity/elytra.png 48"
        cloak("minecraft:textures/cloaks/matty_1.png")
        // A non-delta cloak leaves the vanilla elytra texture.
        assertEquals(listOf(steve, elytra), drawn(render()))
        cloak("delta:textures/cloaks/matty_1.png")
        // A delta frame cloak replaces the elytra texture and adds its emissive pass.
        assertEquals(listOf(steve, "delta:textures/cloaks/matty_1.png 48", "delta:textures/cloaks/matty_1_emissive.png 48"), drawn(render()))
        equipped().toggleSlot(ArmorSlot.ELYTRA)
        // With ELYTRA disabled, the elytra is hidden entirely.
        assertEquals(listOf(steve), drawn(render()))
        equipped().toggleSlot(ArmorSlot.ELYTRA)
        equipped().equip(CosmeticRepository.get("shirt")!!)
        // With a shirt equipped, the elytra falls back to vanilla, drawn before the shirt.
        assertEquals(listOf(steve, elytra, tex("shirt")), drawn(render()))
    }

    @Test
    fun `head layer draws masks as bedrock models, other items plainly, nothing when HELMET is disabled`() {
        wear(class_1304.field_6169, class_1802.field_8407)
        // A plain item on the head draws both its armour texture and the item itself.
        assertEquals(listOf(steve, "minecraft:textures/models/armor/paper.png 96", plain), drawn(render()))
        for (mask in listOf(CobblemonItems.WELLSPRING_MASK, CobblemonItems.HEARTHFLAME_MASK, CobblemonItems.CORNERSTONE_MASK)) {
            wear(class_1304.field_6169, mask)
            val name = mask.id.method_12832()
            // Each mask keeps its armour texture and adds its Bedrock model, textured from the
            // mask's path under cosmetics:models/bedrock/textures.
            assertEquals(listOf(steve, "cobblemon:textures/models/armor/$name.png 96", "cosmetics:models/bedrock/textures/$name.png 24"), drawn(render()))
        }
        equipped().toggleSlot(ArmorSlot.HELMET)
        // With HELMET disabled, both draws go.
        assertEquals(listOf(steve), drawn(render()))
    }

    @Test
    fun `armour layer skips each disabled slot, entities without an entry keep the original render`() {
        val slots = listOf(class_1304.field_6174 to ArmorSlot.CHESTPLATE, class_1304.field_6172 to ArmorSlot.LEGGINGS,
            class_1304.field_6166 to ArmorSlot.BOOTS, class_1304.field_6169 to ArmorSlot.HELMET)
        fun armour(slot: ArmorSlot) = "test:textures/models/armor/${slot.name.lowercase()}.png 96"
        // Each slot gets its own test item, so every armour texture is distinct.
        slots.forEach { (slot, armorSlot) -> wear(slot, class_1792(id("test:${armorSlot.name.lowercase()}"))) }
        val headItem = "test:textures/item/helmet.png 4"
        val all = listOf(steve) + slots.map { armour(it.second) } + headItem
        assertEquals(all, drawn(render()))
        for ((_, slot) in slots) {
            equipped().toggleSlot(slot)
            // Disabling a slot drops just its armour texture, and HELMET also drops the head item;
            // subtracting "" changes nothing for the other slots.
            assertEquals(all - armour(slot) - (if (slot == ArmorSlot.HELMET) headItem else ""), drawn(render()), "$slot")
            // Toggled back so that the next slot starts from the full list.
            equipped().toggleSlot(slot)
        }
    }

    /** Draws the stack through the item renderer into buffers. */
    private fun <B : class_4597> item(stack: class_1799, buffers: B): B = buffers.also {
        TestHost.client.method_1480().method_23179(stack, class_811.field_4318, false, class_4587(), it, 15728880, 0, null)
    }

    private fun item(stack: class_1799) = drawn(item(stack, class_4597.class_4598()))

    /**
     * Strings and Floats are stored as such; any other value is cast to class_2520 and throws if
     * it is not one.
     */
    private fun stack(vararg data: Pair<String, Any>) = class_1799(class_1802.field_8407).apply {
        method_57379(class_9334.field_49628, class_9279.method_57456(class_2487().apply {
            for ((key, value) in data) when (value) {
                is String -> method_10582(key, value)
                is Float -> method_10548(key, value)
                else -> method_10566(key, value as class_2520)
            }
        }))
    }

    private fun draw(entity: class_1297, buffers: class_4597) =
        TestHost.client.method_1561().method_3954(entity, 0.0, 0.0, 0.0, 0f, 1f, class_4587(), buffers, 15728880)

    /** Keeps each buffer's texture and vertex positions. */
    private class Poses : class_4597 {
        // One entry per getBuffer call, so a texture requested twice appears twice.
        val drawn = mutableListOf<Pair<String, MutableList<Vector3f>>>()

        // Only cosmetics textures match, by the same path that tex() builds.
        fun xs(name: String) = drawn.filter { it.first == "cosmetics:textures/$name.png" }.flatMap { it.second }.map { it.x }

        override fun getBuffer(type: class_1921): class_4588 {
            // The list is registered before any vertex is added, so entries keep the order of the
            // requests.
            val vertices = mutableListOf<Vector3f>().also { drawn += "${type.texture}" to it }
            return object : class_4588 {
                /**
                 * Only positions are kept; the colour, uv, overlay, light and normal calls are
                 * ignored.
                 */
                override fun method_22912(x: Float, y: Float, z: Float): class_4588 = apply { vertices += Vector3f(x, y, z) }
                override fun method_39415(argb: Int) = this
                override fun method_22913(u: Float, v: Float) = this
                override fun method_22922(overlay: Int) = this
                override fun method_60803(light: Int) = this
                override fun method_22914(nx: Float, ny: Float, nz: Float) = this
            }
        }
    }
}
