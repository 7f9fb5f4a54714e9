package delta.academy.cosmetics

import delta.academy.cosmetics.TestHost.click
import delta.academy.cosmetics.TestHost.cosmetic
import delta.academy.cosmetics.TestHost.draw
import delta.academy.cosmetics.TestHost.screen
import delta.academy.cosmetics.cosmetic.ArmorSlot
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticRepository
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository
import delta.academy.cosmetics.gui.CosmeticScreen
import delta.academy.cosmetics.network.DisabledCosmetic
import delta.academy.cosmetics.network.OpenCosmeticScreenPacket
import delta.academy.cosmetics.network.PurchaseCosmeticPacket
import delta.academy.cosmetics.network.RequestCosmeticScreenPacket
import delta.academy.cosmetics.network.ServerboundEquippedCosmeticsUpdatePacket
import net.minecraft.class_2477
import net.minecraft.class_304
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/**
 * The cosmetics screen as a player uses it, in a 480 × 270 window: the panel's corner is at
 * (67, 31), the list's cells are 32 × 30 from (117, 79).
 */
class ScreenTest {
    @BeforeEach
    fun setUp() {
        TestHost.reset()
        // b_hat is loaded before a_hat to test sorting. c_hat cannot be bought, d_hat costs more
        // than the balance of 100, and f_hat has no price.
        TestHost.loadCosmetics(
            "b_hat" to cosmetic("b_hat"), "a_hat" to cosmetic("a_hat"),
            "c_hat" to cosmetic("c_hat", purchaseable = false), "d_hat" to cosmetic("d_hat", price = 500),
            "e_hat" to cosmetic("e_hat"), "f_hat" to cosmetic("f_hat", price = null),
            "glasses" to cosmetic("glasses", category = "FACE")
        )
    }

    private fun open(vararg notOwned: DisabledCosmetic) =
        TestHost.server.sendToClient(OpenCosmeticScreenPacket(CosmeticCategory.HAT, 100, notOwned.toList()))

    /**
     * c_hat, d_hat, f_hat and e_hat are not owned. The true flag on e_hat keeps it out of the shop
     * list, as the mode test shows.
     */
    private fun openWithShop() = open(DisabledCosmetic("c_hat"), DisabledCosmetic("d_hat"), DisabledCosmetic("f_hat"), DisabledCosmetic("e_hat", true))

    private fun rows() = screen.cosmeticList.method_25396().map { row -> row.cosmetics.map { it.id } }

    /**
     * The !! fails the test if no entry was created for the player.
     */
    private fun equipped() = EquippedCosmeticsRepository.playerCosmetics[TestHost.player.method_5667()]!!.allEquippedCosmetics().map { it.id }

    private fun clickCell(index: Int) {
        // Aims at the centre of a cell, four to a row. For index 5 that is column 1, row 1, so the
        // click lands at x = 117 + 32 + 16 = 165 and y = 79 + 30 + 15 = 124.
        click(117 + 32 * (index % 4) + 16, 79 + 30 * (index / 4) + 15)
    }

    private fun shop() = click(128, 60)

    @Test
    fun openKeySendsRequestAndTheAnswerOpensTheScreen() {
        class_304.press(39)
        TestHost.client.tick()
        TestHost.client.tick()

        assertEquals(1, TestHost.server.received.count { it is RequestCosmeticScreenPacket })
        // The balance of 100 comes from the server that reset joined, so the screen was opened by
        // that server's answer.
        assertEquals(100, screen.creditBalance)
    }

    @Test
    fun inventoryListsOwnedCosmeticsOfTheCategorySortedFourARowAndClicksToggleThem() {
        open(DisabledCosmetic("glasses"))
        // glasses is left out because its category is not HAT. The hats are sorted by id rather
        // than load order, and split four to a row.
        assertEquals(listOf(listOf("a_hat", "b_hat", "c_hat", "d_hat"), listOf("e_hat", "f_hat")), rows())

        clickCell(0)
        assertEquals(listOf("a_hat"), equipped())
        // Only one hat is equipped at a time: clicking b_hat replaces a_hat, and clicking it again
        // unequips it.
        clickCell(1)
        assertEquals(listOf("b_hat"), equipped())
        clickCell(1)
        assertEquals(emptyList<String>(), equipped())
    }

    @Test
    fun categoryAndModeButtonsSwitchTheListAndClosePreview() {
        openWithShop()
        // This position is the FACE category button; (96, 91) is the HAT button.
        click(96, 116)
        assertEquals(CosmeticCategory.FACE, screen.activeCategory)
        assertEquals(listOf(listOf("glasses")), rows())

        click(96, 91)
        shop()
        // Unowned and buyable first, then not buyable; each by name; hidden ones left out.
        assertEquals(CosmeticScreen.CosmeticScreenMode.SHOP, screen.activeMode)
        // d_hat and f_hat are unowned and buyable; c_hat is unowned but not purchaseable. a_hat
        // and b_hat are owned, and e_hat is hidden.
        assertEquals(listOf(listOf("d_hat", "f_hat", "c_hat")), rows())

        clickCell(0)
        // Switching back to the inventory clears the preview and lists only owned hats.
        click(96, 60)
        assertNull(screen.previewingCosmetic)
        assertEquals(listOf(listOf("a_hat", "b_hat")), rows())
    }

    @Test
    fun shopClickPreviewsAndThePurchaseButtonFollowsTheBalance() {
        openWithShop()
        shop()
        clickCell(0)
        assertEquals("d_hat", screen.previewingCosmetic!!.id)
        // d_hat costs 500, more than the balance of 100, so the button is disabled and the click
        // below sends nothing.
        assertTrue(screen.purchaseButton.isButtonDisabled)
        click(179, 157)
        assertTrue(TestHost.server.received.none { it is PurchaseCosmeticPacket })

        // This click clears the preview.
        click(179, 188)
        assertNull(screen.previewingCosmetic)
        // A cosmetic without a price costs nothing, even after an unaffordable preview.
        clickCell(1)
        assertEquals("f_hat", screen.previewingCosmetic!!.id)
        assertFalse(screen.purchaseButton.isButtonDisabled)
    }

    @Test
    fun purchaseSendsThePacketEquipsAndRefreshesTheList() {
        openWithShop()
        // BOOTS is disabled before buying, so the purchase packet must carry the player's current
        // slot state.
        EquippedCosmeticsRepository.getOrCreate(TestHost.player.method_5667()).toggleSlot(ArmorSlot.BOOTS)
        shop()
        // Cell 1 in the shop is f_hat; cell 0 is d_hat.
        clickCell(1)
        click(179, 157)

        val packet = TestHost.server.received.filterIsInstance<PurchaseCosmeticPacket>().single()
        assertEquals("f_hat", packet.cosmetic)
        assertEquals(listOf(ArmorSlot.BOOTS), packet.equippedCosmetics.allDisabledSlots())
        assertEquals(listOf("f_hat"), equipped())
        assertFalse(CosmeticRepository.isUnpurchased(CosmeticRepository.get("f_hat")!!))
        assertNull(screen.previewingCosmetic)
        // f_hat is now owned, so it leaves the shop list and the preview closes.
        assertEquals(listOf(listOf("d_hat", "c_hat")), rows())
    }

    @Test
    fun armourTogglesFlipTheLocalPlayersSlots() {
        open()
        // The four toggle buttons sit in one column at x = 376, 14 pixels apart.
        val toggles = mapOf(ArmorSlot.HELMET to 71, ArmorSlot.CHESTPLATE to 85, ArmorSlot.LEGGINGS to 99, ArmorSlot.BOOTS to 113)
        toggles.values.forEach { click(376, it) }
        val equippedCosmetics = EquippedCosmeticsRepository.playerCosmetics[TestHost.player.method_5667()]!!
        assertEquals(toggles.keys.toList(), equippedCosmetics.allDisabledSlots())
        assertTrue(screen.toggleHelmetButton.isButtonActive)

        // A second click on the helmet toggle enables the slot again and makes the button
        // inactive.
        click(376, 71)
        assertFalse(equippedCosmetics.isDisabled(ArmorSlot.HELMET))
        assertFalse(screen.toggleHelmetButton.isButtonActive)
    }

    @Test
    fun drawingShowsBalanceTitleTooltipsAndTheDraggedPlayer() {
        open()
        clickCell(0)
        val overHat = draw(96, 91)
        assertTrue("100" in overHat.texts)
        assertTrue("a_hat" in overHat.texts)
        assertEquals(class_2477.translate("cosmetics.ui.hat.tooltip.title"), overHat.tooltips.first())
        // The mouse at (165, 94) is over cell 1, which is b_hat.
        assertEquals(listOf("b_hat"), draw(117 + 48, 79 + 15).tooltips)

        // The yaw field is private, so it is read through reflection.
        val yaw = CosmeticScreen::class.java.getDeclaredField("playerYawRotation").apply { isAccessible = true }
        screen.method_25402(300.0, 100.0, 0)
        screen.method_25403(290.0, 100.0, 0, -10.0, 0.0)
        screen.method_25406(290.0, 100.0, 0)
        // Only the drag made while the button was held counts. The x delta of -10 gives a yaw of
        // 10.0, and the later drag of -40 after release is ignored.
        screen.method_25403(250.0, 100.0, 0, -40.0, 0.0)
        assertEquals(10.0, yaw.get(screen))
        draw()
        // After the frame is drawn, the player's own yaw is still 0.
        assertEquals(0f, TestHost.player.method_36454())
    }

    @Test
    fun closingSendsTheEquippedCosmetics() {
        open()
        clickCell(0)
        screen.method_25419()

        val packet = TestHost.server.received.filterIsInstance<ServerboundEquippedCosmeticsUpdatePacket>().single()
        assertEquals(listOf("a_hat"), packet.update.allEquippedCosmetics().map { it.id })
        // Closing the screen sends the equipped set once and clears the client's current screen.
        assertNull(TestHost.client.field_1755)
    }
}
