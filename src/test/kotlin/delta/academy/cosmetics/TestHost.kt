package delta.academy.cosmetics

import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticRepository
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository
import delta.academy.cosmetics.gui.CosmeticScreen
import delta.academy.cosmetics.items.ServerItemRepository
import delta.academy.cosmetics.network.DisabledCosmetic
import example.StandInServer
import net.fabricmc.loader.launch.Launcher
import net.minecraft.StandInResourceManager
import net.minecraft.class_1297
import net.minecraft.class_1937
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_746
import net.minecraft.class_8685
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/**
 * The game's part for the tests: boots the launcher once (Mixin applied, both entrypoints run),
 * reloads resources from the mod and a pack written on the fly, joins a stand-in server with a
 * local player and draws.
 */
object TestHost {
    init {
        Launcher.boot()
    }

    val client: class_310 = class_310.method_1551()
    lateinit var player: class_746
    lateinit var server: StandInServer
    private val modRoot = Path.of(TestHost::class.java.getResource("/fabric.mod.json")!!.toURI()).parent

    /** Forgets every loaded and received state, and joins a fresh server with a new player. */
    fun reset(slim: Boolean = false) {
        CosmeticRepository.clear()
        CosmeticRepository.resetUnpurchasedCosmeticItems()
        EquippedCosmeticsRepository.playerCosmetics.clear()
        EquippedCosmeticsRepository.cloakCache.clear()
        ServerItemRepository.items.clear()
        ServerItemRepository.serverItemAnimationFlags.clear()
        client.field_1755 = null
        client.particles.clear()
        player = class_746(class_1937(true), UUID.randomUUID(), if (slim) class_8685.class_7920.field_41122 else class_8685.class_7920.field_41123)
        client.field_1724 = player
        join(CosmeticCategory.HAT, 100)
    }

    fun join(category: CosmeticCategory, balance: Int, notOwned: List<DisabledCosmetic> = emptyList()) {
        server = StandInServer(category, balance, notOwned).connect()
    }

    /** Writes files (path under the pack's assets/cosmetics/ → text) and reloads with that pack. */
    fun reload(files: Map<String, String>) {
        val pack = Files.createTempDirectory("pack")
        files.forEach { (path, text) ->
            val file = pack.resolve("assets/cosmetics/$path")
            Files.createDirectories(file.parent)
            Files.writeString(file, text)
        }
        client.reloadResources(StandInResourceManager(listOf(modRoot, pack)))
    }

    /** A one-cube Bedrock geometry file. */
    fun geometry() = """{"minecraft:geometry": [{"description": {"identifier": "geometry.test"},
        "bones": [{"name": "bone", "pivot": [0, 0, 0], "cubes": [{"origin": [0, 0, 0], "size": [1, 1, 1], "uv": [0, 0]}]}]}]}"""

    /** A cosmetic file whose models are all one Bedrock model (texture named after the id). */
    fun cosmetic(id: String, category: String = "HAT", price: Int? = 50, purchaseable: Boolean = true,
                 type: String = "HEAD", playerModel: String = "BOTH", animation: String? = null): String {
        val model = """{"format": "bedrock", "type": "$type", "playerModel": "$playerModel", "model": "cosmetics:cube.geo",
            "texture": "cosmetics:textures/$id.png"${animation?.let { """, "animation": "$it"""" } ?: ""}}"""
        return """{"id": "$id", "name": "$id", "category": "$category", "purchaseable": $purchaseable,
            ${price?.let { """"price": $it,""" } ?: ""} "displayModel": $model, "models": [$model]}"""
    }

    /** Loads the given cosmetics (id → file text) beside the one-cube geometry. */
    fun loadCosmetics(vararg cosmetics: Pair<String, String>) =
        reload(mapOf("bedrock/models/cube.geo.json" to geometry()) + cosmetics.associate { "cosmetics/${it.first}.json" to it.second })

    /** Draws entity through the entity render dispatcher and returns what was drawn. */
    fun render(entity: class_1297 = player): class_4597.class_4598 {
        val buffers = class_4597.class_4598()
        client.method_1561().method_3954(entity, 0.0, 0.0, 0.0, 0f, 1f, class_4587(), buffers, 15728880)
        return buffers
    }

    /** The textures drawn into buffers, in order, with their vertex counts. */
    fun drawn(buffers: class_4597.class_4598) = buffers.drawn.filter { it.vertices > 0 }.map { "${it.renderType.texture} ${it.vertices}" }

    val screen get() = client.field_1755 as CosmeticScreen

    /** Draws the open screen with the mouse at (x, y) and returns the graphics it drew into. */
    fun draw(x: Int = 0, y: Int = 0) = class_332(client, class_4597.class_4598()).also { screen.method_25394(it, x, y, 0f) }

    /** Draws a frame, then presses and releases the mouse at (x, y) on the open screen. */
    fun click(x: Int, y: Int) {
        draw(x, y)
        screen.method_25402(x + 0.5, y + 0.5, 0)
        screen.method_25406(x + 0.5, y + 0.5, 0)
    }
}
