// Stand-in for Minecraft's Language: the en_us table, read from assets/<namespace>/lang/en_us.json
// by load(resourceManager), which the client calls on each resource reload.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_2477 {
    private static final Logger LOGGER = LoggerFactory.getLogger(class_2477.class);
    private static volatile Map<String, String> table = Map.of();

    /** Replaces the table with every namespace's en_us.json; a file that fails is logged and skipped. */
    public static void load(class_3300 resourceManager) {
        Map<String, String> loaded = new HashMap<>();
        resourceManager.method_14488("lang", id -> id.method_12832().equals("lang/en_us.json")).forEach((id, resource) -> {
            try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    loaded.put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load language file {}", id, e);
            }
        });
        table = loaded;
    }

    /** The text for key, or key itself when the table has none. */
    public static String translate(String key) {
        return table.getOrDefault(key, key);
    }
}
