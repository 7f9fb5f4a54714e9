/*
 * Turns one JSON cosmetic definition into a CosmeticConfig when registered with Gson as a
 * deserializer. deserialize reads the top-level fields and passes displayModel and each entry of
 * models to deserializeModel. deserializeModel picks the bedrock or custom-model-data reader from
 * the "format" string and wraps the result in Either (Left for bedrock, Right for custom model
 * data). Missing required keys or malformed values throw, while optional keys fall back to null,
 * false or fixed defaults.
 */
package delta.academy.cosmetics

import com.cobblemon.mod.common.util.asResource
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import delta.academy.cosmetics.cosmetic.BedrockCosmeticItemRenderingOptions
import delta.academy.cosmetics.cosmetic.BedrockCosmeticModel
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticType
import delta.academy.cosmetics.cosmetic.CustomModelDataCosmeticModel
import delta.academy.cosmetics.cosmetic.PlayerModelType
import delta.academy.cosmetics.utils.Either
import java.lang.reflect.Type

object CosmeticAdapter : JsonDeserializer<CosmeticConfig> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): CosmeticConfig {
        // The cast throws if the element is null or is not a JSON object.
        val jsonObject = json as JsonObject
        // A missing key yields null from the lookup, so .asString throws; id, name, category,
        // purchaseable, displayModel and models are therefore required.
        val id = jsonObject["id"].asString
        val name = jsonObject["name"].asString
        // valueOf matches the enum constant name exactly and case-sensitively, and any other text
        // throws IllegalArgumentException.
        val category = CosmeticCategory.valueOf(jsonObject["category"].asString)
        val purchaseable = jsonObject["purchaseable"].asBoolean
        val displayModel = deserializeModel(jsonObject["displayModel"])
        // Each entry goes through the same format dispatch as displayModel, and an empty array
        // gives an empty list.
        val models =
            jsonObject["models"].asJsonArray.map {
                deserializeModel(it)
            }
        // An absent key leaves permissions null rather than an empty list.
        val permissions = jsonObject["permissions"]?.asJsonArray?.map { it.asString }
        // The JSON key is "hideIfNoAccess", not the property name, and it defaults to false when
        // absent.
        val hideFromGuiIfNoAccess = jsonObject["hideIfNoAccess"]?.asBoolean ?: false
        val price = jsonObject["price"]?.asInt

        return CosmeticConfig(id, name, category, purchaseable, displayModel, models, permissions, hideFromGuiIfNoAccess, price)
    }

    private fun deserializeModel(
        json: JsonElement
    ): Either<BedrockCosmeticModel, CustomModelDataCosmeticModel> {
        val jsonObject = json as JsonObject
        val format = jsonObject["format"].asString
        // "bedrock" gives Left and "custom_model_data" gives Right; the match is exact, so
        // "Bedrock" reaches the throwing branch.
        return when (format) {
            "bedrock" -> Either.Left(deserializeBedrockModel(json))
            "custom_model_data" -> Either.Right(deserializeCustomModelData(json))
            else -> throw IllegalArgumentException("Unknown model type: $format")
        }
    }

    /**
     * type, playerModel, model and texture are required, and animation may be omitted.
     */
    private fun deserializeBedrockModel(json: JsonElement): BedrockCosmeticModel {
        val jsonObject = json as JsonObject
        val type = CosmeticType.valueOf(jsonObject["type"].asString)
        val playerModel = PlayerModelType.valueOf(jsonObject["playerModel"].asString)
        val model = jsonObject["model"].asString
        val texture = jsonObject["texture"].asString
        val animation = jsonObject["animation"]?.asString
        // When itemRendering is absent, the options object is built with its own constructor
        // defaults.
        val itemRendering =
            jsonObject["itemRendering"]?.let { deserializeBedrockItemRenderingOptions(it) }
                ?: BedrockCosmeticItemRenderingOptions()

        // The model, texture and optional animation strings are turned into resource identifiers
        // with asResource.
        return BedrockCosmeticModel(
            type, playerModel, model.asResource(),
            texture.asResource(),
            animation?.asResource(),
            itemRendering
        )
    }

    private fun deserializeBedrockItemRenderingOptions(json: JsonElement):
            BedrockCosmeticItemRenderingOptions {
        val jsonObject = json as JsonObject
        // The array length is not checked, so [1, 2] becomes a two-element array.
        val translation =
            jsonObject["translation"]?.asJsonArray?.map { it.asFloat }?.toFloatArray()
                ?: floatArrayOf(0f, 0f, 0f)
        val rotation =
            jsonObject["rotation"]?.asJsonArray?.map { it.asFloat }?.toFloatArray()
                ?: floatArrayOf(0f, 0f, 0f)
        // Scale defaults to 1 on each axis, leaving size unchanged, while translation and rotation
        // default to zeros.
        val scale = jsonObject["scale"]?.asJsonArray?.map { it.asFloat }?.toFloatArray()
            ?: floatArrayOf(1f, 1f, 1f)
        val runAnimation = jsonObject["runAnimation"]?.asBoolean ?: false

        return BedrockCosmeticItemRenderingOptions(translation, rotation, scale, runAnimation)
    }

    /**
     * Both player-model ids are required integers, and no format field is read here.
     */
    private fun deserializeCustomModelData(json: JsonElement): CustomModelDataCosmeticModel {
        val jsonObject = json as JsonObject
        val type = CosmeticType.valueOf(jsonObject["type"].asString)
        val steveModelId = jsonObject["steveModelId"].asInt
        val alexModelId = jsonObject["alexModelId"].asInt

        return CustomModelDataCosmeticModel(type, steveModelId, alexModelId)
    }
}
