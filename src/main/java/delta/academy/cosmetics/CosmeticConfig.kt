/*
 * Holds one parsed cosmetic definition. Each model is either a bedrock model or a
 * custom-model-data model, and permissions, hideFromGuiIfNoAccess and price default to null, false
 * and null when they are not given.
 */
package delta.academy.cosmetics

import delta.academy.cosmetics.cosmetic.BedrockCosmeticModel
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CustomModelDataCosmeticModel
import delta.academy.cosmetics.utils.Either

data class CosmeticConfig(
    val id: String,
    val name: String,
    val category: CosmeticCategory,
    val purchaseable: Boolean,
    val displayModel: Either<BedrockCosmeticModel, CustomModelDataCosmeticModel>,
    val models: List<Either<BedrockCosmeticModel, CustomModelDataCosmeticModel>>,
    val permissions: List<String>? = null,
    val hideFromGuiIfNoAccess: Boolean = false,
    val price: Int? = null
)
