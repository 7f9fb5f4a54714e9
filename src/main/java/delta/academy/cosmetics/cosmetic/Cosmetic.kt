package delta.academy.cosmetics.cosmetic

import delta.academy.cosmetics.utils.Either

/**
 * One cosmetic: displayModel is shown in the screen, models are drawn on the player. A null price
 * means none was given.
 */
class Cosmetic(
    val id: String,
    val name: String,
    val category: CosmeticCategory,
    val purchaseable: Boolean,
    val displayModel: Either<BedrockCosmeticModel, CustomModelDataCosmeticModel>,
    val models: List<Either<BedrockCosmeticModel, CustomModelDataCosmeticModel>>,
    val price: Int?
) {
    /**
     * Charizard cosmetics are named by their id.
     */
    fun isCharizardCosmetic() = id.contains("charizard")
}
