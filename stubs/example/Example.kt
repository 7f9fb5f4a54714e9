// The example host: does the game's part for one short session through the launcher, and prints
// what was sent, received and drawn. Run it with a resource-pack folder as its argument.
package example

import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticRepository
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository
import delta.academy.cosmetics.network.DisabledCosmetic
import net.minecraft.StandInResourceManager
import net.minecraft.class_1937
import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_746
import net.minecraft.class_8685
import java.nio.file.Path
import java.nio.file.Paths
import java.util.UUID

object Example {
    @JvmStatic
    fun main(args: Array<String>) {
        val pack = Paths.get(args.firstOrNull() ?: error("Give a resource-pack folder"))
        val client = class_310.method_1551()
        val modRoot = Path.of(Example::class.java.getResource("/fabric.mod.json")!!.toURI()).parent
        client.reloadResources(StandInResourceManager(listOf(modRoot, pack)))
        println("Loaded cosmetics: ${CosmeticRepository.cosmetics.keys}")

        // Join the server with a local player, who owns the first hat and none of the rest.
        val player = class_746(class_1937(true), UUID.randomUUID(), class_8685.class_7920.field_41123)
        client.field_1724 = player
        val owned = CosmeticRepository.cosmetics.values.firstOrNull { it.category == CosmeticCategory.HAT }
        val notOwned = CosmeticRepository.cosmetics.values.filter { it != owned }.map { DisabledCosmetic(it.id) }
        val server = StandInServer(CosmeticCategory.HAT, 250, notOwned).connect()

        // The open key (39) sends the request on the next tick; the server's answer opens the screen.
        class_304.press(39)
        client.tick()
        val screen = client.field_1755 ?: error("No screen opened")
        println("Screen open: ${screen.javaClass.simpleName}")

        // Draw the screen once, then click the first cosmetic cell of the list.
        val guiLeft = (class_310.WIDTH - 345) / 2
        val guiTop = (class_310.HEIGHT - 207) / 2
        val graphics = class_332(client, class_4597.class_4598())
        screen.method_25394(graphics, 0, 0, 0f)
        println("Screen drew texts: ${graphics.texts}")
        screen.method_25402(guiLeft + 50 + 16.0, guiTop + 48 + 15.0, 0)
        println("Equipped: ${EquippedCosmeticsRepository.playerCosmetics[player.method_5667()]?.allEquippedCosmetics()?.map { it.id }}")

        // Render the player once in the world.
        val buffers = class_4597.class_4598()
        client.method_1561().method_3954(player, 0.0, 0.0, 0.0, 0f, 1f, class_4587(), buffers, 15728880)
        println("Drawn on the player:")
        buffers.drawn.forEach { println("  $it") }

        screen.method_25419()
        println("Received from the server:")
        server.sent.forEach { println("  ${it.method_56479().id()}") }
        println("Sent to the server:")
        server.received.forEach { println("  ${it.method_56479().id()}") }
    }
}
