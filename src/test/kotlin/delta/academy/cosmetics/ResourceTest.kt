/*
 * Checks resource reloading and the Gson decoding of cosmetic files. Each test resets the host,
 * then either writes JSON into a temporary pack through TestHost.reload and inspects the
 * repositories, or builds a JsonObject from TestHost.cosmetic and decodes it with a Gson that
 * routes CosmeticConfig through CosmeticAdapter. The parsing tests start from one valid cosmetic
 * and change a single key at a time, so each assertion isolates one missing, misspelt or added
 * field. Log output for files that fail to load is captured from standard error.
 */
package delta.academy.cosmetics

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import delta.academy.cosmetics.bedrock.*
import delta.academy.cosmetics.cosmetic.CosmeticRepository
import net.minecraft.class_2960
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class ResourceTest {
    @BeforeEach
    fun setUp() = TestHost.reset()

    private val gson = GsonBuilder().registerTypeAdapter(CosmeticConfig::class.java, CosmeticAdapter).create()
    private fun id(s: String) = class_2960.method_60654(s)
    /**
     * With no argument this is a valid cosmetic with id x and the default price 50, which the
     * tests then edit.
     */
    private fun json(text: String = TestHost.cosmetic("x")) = JsonParser.parseString(text).asJsonObject
    private fun parse(json: JsonObject): CosmeticConfig = gson.fromJson(json, CosmeticConfig::class.java)
    /**
     * The display model and the first entry of models come from the same text but parse into
     * separate objects, so editing one leaves the other unchanged.
     */
    private fun JsonObject.display() = getAsJsonObject("displayModel")

    // What the loggers print to standard error while block runs.
    private fun stderr(block: () -> Unit): String {
        val old = System.err
        val out = ByteArrayOutputStream()
        // Autoflush is on so each printed line reaches the buffer before toString reads it.
        System.setErr(PrintStream(out, true))
        // Restoring in finally keeps a throwing block from leaving later output captured.
        try { block() } finally { System.setErr(old) }
        return out.toString()
    }

    @Test
    fun `reload loads models, animations, texture animations and cosmetics`() {
        TestHost.reload(mapOf(
            "bedrock/models/cube.geo.json" to TestHost.geometry(),
            "bedrock/animations/hat.animation.json" to """{"animations": {"animation.hat.spin": {"loop": true, "bones": {"bone": {"rotation": [0, 90, 0]}}}}}""",
            "bedrock/texture_animations/glow.json" to """{"frames": ["cosmetics:textures/a.png", "cosmetics:textures/b.png"], "fps": 10}""",
            "cosmetics/hat.json" to TestHost.cosmetic("hat", animation = "cosmetics:animation.hat.spin")))
        // A file at bedrock/models/cube.geo.json is looked up as cosmetics:cube.geo: the folder
        // and the .json suffix are dropped.
        assertNotNull(BedrockModelRepository.getModel(id("cosmetics:cube.geo")))
        // This model is not written to the pack; it is found through the mod's own root, which
        // reload gives the resource manager beside the pack.
        assertNotNull(BedrockModelRepository.getModel(id("cosmetics:cornerstone_mask.geo")))
        // Animations are keyed by the name inside the file, not by the file name.
        assertNotNull(BedrockAnimationRepository.getAnimation(id("cosmetics:animation.hat.spin")))
        // Texture animations are keyed by the file name without its folder and .json suffix.
        assertNotNull(BedrockTextureAnimationsRepository.getTextureAnimation(id("cosmetics:glow")))
        assertEquals(listOf("hat"), CosmeticRepository.cosmetics.keys.toList())
    }

    @Test
    fun `a failing cosmetic or geometry file is logged and skipped while the rest load`() {
        val log = stderr {
            TestHost.reload(mapOf(
                "bedrock/models/cube.geo.json" to TestHost.geometry(),
                "bedrock/models/broken.geo.json" to """{"format_version": "1.12.0"}""",
                "cosmetics/bad.json" to TestHost.cosmetic("bad", category = "hat"),
                "cosmetics/good.json" to TestHost.cosmetic("good")))
        }
        assertNotNull(BedrockModelRepository.getModel(id("cosmetics:cube.geo")))
        assertNull(BedrockModelRepository.getModel(id("cosmetics:broken.geo")))
        assertEquals(listOf("good"), CosmeticRepository.cosmetics.keys.toList())
        // The log names the full resource path, not the model id.
        assertTrue("Failed to load Bedrock model cosmetics:bedrock/models/broken.geo.json" in log, log)
        assertTrue("Failed to load cosmetic cosmetics:cosmetics/bad.json" in log, log)
    }

    @Test
    fun `a missing required key fails with NullPointerException`() {
        listOf("id", "name", "category", "purchaseable", "displayModel", "models").forEach { key ->
            assertThrows(NullPointerException::class.java, { parse(json().apply { remove(key) }) }, key)
        }
        listOf("format", "type", "playerModel", "model", "texture").forEach { key ->
            assertThrows(NullPointerException::class.java, { parse(json().apply { display().remove(key) }) }, key)
        }
        // The format is switched to custom_model_data and only steveModelId is added, with no
        // alexModelId, so the entry still fails to parse.
        val customModel = json().apply { display().addProperty("format", "custom_model_data"); display().addProperty("steveModelId", 1) }
        assertThrows(NullPointerException::class.java) { parse(customModel) }
    }

    @Test
    fun `enum names are case-sensitive and an unknown model format rejects the cosmetic`() {
        // Only the upper-case names HAT, HEAD and BOTH, which TestHost.cosmetic uses by default,
        // are accepted.
        assertThrows(IllegalArgumentException::class.java) { parse(json(TestHost.cosmetic("x", category = "Hat"))) }
        assertThrows(IllegalArgumentException::class.java) { parse(json(TestHost.cosmetic("x", type = "head"))) }
        assertThrows(IllegalArgumentException::class.java) { parse(json(TestHost.cosmetic("x", playerModel = "both"))) }
        // Only the first entry of models is changed; the display model stays Bedrock.
        val obj = json().apply { getAsJsonArray("models")[0].asJsonObject.addProperty("format", "obj") }
        assertEquals("Unknown model type: obj", assertThrows(IllegalArgumentException::class.java) { parse(obj) }.message)
    }

    @Test
    fun `optional keys take their defaults and custom_model_data gives model ids`() {
        // A null price leaves the price key out of the file entirely.
        val plain = parse(json(TestHost.cosmetic("x", price = null)))
        assertEquals(listOf(null, false, null), listOf(plain.permissions, plain.hideFromGuiIfNoAccess, plain.price))
        plain.displayModel.fold({
            // The translation, rotation and scale arrays are joined: with no itemRendering, all
            // zeros are followed by a scale of 1 on each axis.
            assertEquals(listOf(0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f, 1f), it.itemRendering.run { translation + rotation + scale }.toList())
            assertFalse(it.itemRendering.runAnimation)
            assertNull(it.animation)
        }, { fail("display model should be Bedrock") })

        val full = json().apply {
            add("permissions", JsonParser.parseString("""["cosmetics.vip"]"""))
            // The file key hideIfNoAccess fills the field hideFromGuiIfNoAccess.
            addProperty("hideIfNoAccess", true)
            display().add("itemRendering", JsonParser.parseString("""{"translation": [1, 2, 3]}"""))
            add("models", JsonParser.parseString("""[{"format": "custom_model_data", "type": "BODY", "steveModelId": 3, "alexModelId": 4}]"""))
        }.let(::parse)
        assertEquals(listOf(listOf("cosmetics.vip"), true), listOf(full.permissions, full.hideFromGuiIfNoAccess))
        full.displayModel.fold({ assertEquals(listOf(1f, 2f, 3f, 0f, 0f, 0f, 1f, 1f, 1f), it.itemRendering.run { translation + rotation + scale }.toList()) }, { fail() })
        // The first branch of fold is the Bedrock case, so reaching it fails the test.
        full.models.single().fold({ fail("model should be custom model data") }) {
            assertEquals(listOf(3, 4), listOf(it.steveModelId, it.alexModelId))
        }
    }
}
