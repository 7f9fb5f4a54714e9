package delta.academy.cosmetics.bedrock

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import delta.academy.cosmetics.Cosmetics
import net.minecraft.class_2960
import net.minecraft.class_3300

/**
 * Calls load with each JSON file under folder whose name ends with suffix. A file that fails is
 * logged as "Failed to load <what> <id>" and skipped, and the rest still load.
 */
internal fun forEachJsonResource(
    resourceManager: class_3300,
    folder: String,
    suffix: String,
    what: String,
    load: (class_2960, JsonObject) -> Unit
) {
    resourceManager.method_14488(folder) { it.method_12832().endsWith(suffix) }.forEach { (id, resource) ->
        try {
            load(id, resource.method_14482().reader().use { JsonParser.parseReader(it) }.asJsonObject)
        } catch (e: Exception) {
            Cosmetics.logger.error("Failed to load $what $id", e)
        }
    }
}
