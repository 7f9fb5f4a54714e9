/*
 * Shows cosmetics as a scrolling list of CosmeticRow entries, with up to four cosmetics per row.
 * The constructor adds no rows itself. filterEntries builds them from the cosmetics list, using
 * CosmeticRepository state, and each row shares the onClick callback. Drawing is handed to each
 * row, and hover lookup asks the rows in order. A custom scrollbar is drawn at the x position that
 * method_25329 returns.
 */
package delta.academy.cosmetics.gui

import com.cobblemon.mod.common.client.gui.ScrollingWidget

import delta.academy.cosmetics.cosmetic.Cosmetic
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticRepository

import net.minecraft.class_332
import net.minecraft.class_3532
import net.minecraft.class_5253

/**
 * The cosmetics list is never changed, so each filterEntries call starts again from the full set.
 */
class CosmeticList(
    val pX: Int,
    pY: Int,
    val cosmetics: List<Cosmetic>,
    val onClick: (Cosmetic) -> Unit
) : ScrollingWidget<CosmeticRow>(pY, pX, 128, 140, 30) {
    /**
     * renderScrollbar starts its 4-pixel bar at this x; for example, pX 10 and field_22758 128
     * give 131.
     */
    override fun method_25329(): Int {
        return this.pX + this.field_22758 - 7
    }

    fun renderScrollbar(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val xStart = this.method_25329()
        val xEnd = xStart + 4
        val vertSize = this.method_55443() - this.method_46427()
        // The bar grows with the square of vertSize over method_25317; vertSize 140 and
        // method_25317 280 give 70, which is then bounded by 32 and vertSize - 8.
        var barHeight = ((vertSize * vertSize).toFloat() / this.method_25317().toFloat()).toInt()
        barHeight = class_3532.method_15340(barHeight, 32, vertSize - 8)

        // Scales method_25341 against method_25331 over the free track vertSize - barHeight; 50 of
        // 100 with a track of 70 puts the bar 35 below method_46427.
        var yStart = this.method_25341().toInt() * (vertSize - barHeight) / this.method_25331() + this.method_46427()
        if (yStart < this.method_46427()) {
            yStart = this.method_46427()
        }

        // Draw scrollbar
        context.method_25294(xStart + 1, yStart + 3, xEnd, yStart + barHeight - 3, class_5253.class_5254.method_27764(255, 252, 252, 252))
    }

    /**
     * The selected flag passed to the row is true only when this entry is the method_25336 entry.
     */
    override fun method_44397(
        context: class_332,
        mouseX: Int,
        mouseY: Int,
        delta: Float,
        index: Int,
        x: Int,
        y: Int,
        entryWidth: Int,
        entryHeight: Int
    ) {
        val entry = method_25326(index)
        entry.method_25343(
            context,
            index,
            x,
            y,
            entryWidth,
            entryHeight,
            mouseX,
            mouseY,
            this.method_25336() == entry,
            delta
        )
    }

    /**
     * Returns the first non-null result in row order, or null when no row reports a cosmetic.
     */
    fun getHoveredCosmetic(mouseX: Int, mouseY: Int): Cosmetic? {
        this.method_25396().forEach {
            val cosmetic = it.getHoveredCosmetic(mouseX, mouseY)
            if(cosmetic != null) {
                return cosmetic
            }
        }
        return null
    }

    /**
     * Purchased cosmetics come first, then unpurchased purchaseable ones, then unpurchaseable
     * ones, each group sorted by name; an owned "Zed" therefore precedes an unowned "Ace".
     */
    private fun sortCosmetics(cosmetics: List<Cosmetic>): List<Cosmetic> {
        val unpurchaseableCosmetics = cosmetics.filter { CosmeticRepository.isUnpurchased(it) && !it.purchaseable }.sortedBy { it.name }
        val unpurchasedCosmetics = cosmetics.filter { CosmeticRepository.isUnpurchased(it) && it.purchaseable }.sortedBy { it.name }
        val purchasedCosmetics = cosmetics.filter { !CosmeticRepository.isUnpurchased(it) }.sortedBy { it.name }
        return purchasedCosmetics + unpurchasedCosmetics + unpurchaseableCosmetics
    }

    /**
     * INVENTORY mode keeps only purchased cosmetics, and every other mode keeps only unpurchased
     * ones; both require the category to match and the cosmetic to be visible.
     */
    fun filterEntries(category: CosmeticCategory, mode: CosmeticScreen.CosmeticScreenMode) {
        val filteredCosmetics = cosmetics.filter {
            if(mode == CosmeticScreen.CosmeticScreenMode.INVENTORY) {
                it.category == category && !CosmeticRepository.isInvisible(it) && !CosmeticRepository.isUnpurchased(it)
            } else {
                it.category == category && !CosmeticRepository.isInvisible(it) && CosmeticRepository.isUnpurchased(it)
            }
        }
        // Nine matches give rows of 4, 4 and 1, and no matches give no rows.
        val chunked = sortCosmetics(filteredCosmetics).chunked(4)
        this.method_25339()
        chunked.forEach {
            this.method_25321(CosmeticRow(it, onClick))
        }
    }

    /**
     * Returns false without delegating while field_22763 is false.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (!this.field_22763) {
            return false
        }
        return super.method_25402(mouseX, mouseY, button)
    }
}
