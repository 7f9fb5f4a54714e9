/*
 * Client screen where a player equips cosmetics in inventory mode and buys them in shop mode, next
 * to a preview of target's model that can be turned by dragging. method_25426 rebuilds every
 * widget and wires its callback to shared state (activeMode, activeCategory, previewingCosmetic),
 * then ends with changeCategory, which filters CosmeticList. Each frame, method_25394 reads that
 * state to choose between the list and the purchase panel. Equip changes and armor toggles are
 * kept in EquippedCosmeticsRepository and sent to the server from method_25419, while a purchase
 * is sent straight away as a PurchaseCosmeticPacket. The mouse press, drag and release overrides
 * turn horizontal drags over the preview area into the yaw that renderPlayer applies.
 */
package delta.academy.cosmetics.gui

import com.cobblemon.mod.common.api.gui.blitk
import com.cobblemon.mod.common.api.text.bold
import com.cobblemon.mod.common.api.text.plus
import com.cobblemon.mod.common.api.text.text
import com.cobblemon.mod.common.api.text.white
import com.cobblemon.mod.common.api.text.yellow
import com.cobblemon.mod.common.client.CobblemonResources
import com.cobblemon.mod.common.client.render.drawScaledText
import com.cobblemon.mod.common.util.asTranslated
import com.cobblemon.mod.common.util.math.geometry.toRadians

import delta.academy.cosmetics.cosmetic.ArmorSlot
import delta.academy.cosmetics.cosmetic.Cosmetic
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.cosmetic.CosmeticRepository
import delta.academy.cosmetics.cosmetic.EquippedCosmetics
import delta.academy.cosmetics.cosmetic.EquippedCosmeticsRepository
import delta.academy.cosmetics.network.PurchaseCosmeticPacket
import delta.academy.cosmetics.network.ServerboundEquippedCosmeticsUpdatePacket
import delta.academy.cosmetics.utils.modResource

import kotlin.math.PI

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_9279
import net.minecraft.class_9334

import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * creditBalance is drawn in the top right and compared with a previewed cosmetic's price. category
 * only seeds activeCategory. target is the entity drawn in the preview, and it is also the one
 * whose EquippedCosmetics the list's click handler edits.
 */
class CosmeticScreen(
    var creditBalance: Int,
    private val category: CosmeticCategory,
    val target: class_1657
) : class_437(class_2561.method_43471("cosmetics.ui.title")) {

    /**
     * Texture locations for the two panel backgrounds, the buttons and the credit icon, shared by
     * every instance of the screen.
     */
    companion object {
        private val background = modResource("textures/gui/cosmetic/cosmetic_screen_background.png")
        private val purchaseBackground =
            modResource("textures/gui/cosmetic/cosmetic_screen_background_purchasing.png")
        private val hatIcon = modResource("textures/gui/cosmetic/hat_button.png")
        private val faceIcon = modResource("textures/gui/cosmetic/face_button.png")
        private val neckIcon = modResource("textures/gui/cosmetic/neck_button.png")
        private val shirtIcon = modResource("textures/gui/cosmetic/shirt_button.png")
        private val outfitIcon = modResource("textures/gui/cosmetic/outfit_button.png")
        private val toggleHelmetIcon = modResource("textures/gui/cosmetic/toggle_helmet.png")
        private val toggleChestplateIcon = modResource("textures/gui/cosmetic/toggle_chest_plate.png")
        private val toggleLeggingsIcon = modResource("textures/gui/cosmetic/toggle_leggings.png")
        private val toggleBootsIcon = modResource("textures/gui/cosmetic/toggle_boots.png")
        private val inventoryIcon = modResource("textures/gui/cosmetic/inventory_button.png")
        private val shopIcon = modResource("textures/gui/cosmetic/shop_button.png")
        private val creditIcon = modResource("textures/gui/cosmetic/credit_icon.png")
        private val purchaseButtonIcon = modResource("textures/gui/cosmetic/purchase_button.png")
        private val cancelPurchaseButtonIcon = modResource("textures/gui/cosmetic/cancel_button.png")
        private val cosmeticTile = modResource("textures/gui/cosmetic/cosmetic_tile.png")

        /**
         * Size of the panel in GUI pixels. It is used both to centre the panel and as the size of
         * the background textures.
         */
        const val BASE_WIDTH = 345
        const val BASE_HEIGHT = 207
    }

    /**
     * Drag state for turning the preview. isDragging is set only by a press inside the preview box
     * and cleared on any release.
     */
    private var isDragging = false
    private var lastDragX = 0.0
    /**
     * Accumulated yaw in degrees. Only each drag step is reduced modulo 360, so the total can grow
     * without bound; that is harmless because it only feeds a rotation.
     */
    private var playerYawRotation = 0.0

    /**
     * Starts as the constructor's category and is updated by changeCategory. Because method_25426
     * re-applies it, the selected tab survives a rebuild of the widgets.
     */
    var activeCategory = category
    var activeMode = CosmeticScreenMode.INVENTORY
    /**
     * When non-null, the screen is in the purchase panel: the list is hidden and disabled, and the
     * purchase and cancel buttons are shown. Every mode or category change and every completed or
     * cancelled purchase resets it to null.
     */
    var previewingCosmetic : Cosmetic? = null


    override fun method_57735(graphics: class_332) {
    }

    override fun method_57734(partialTick: Float) {}

    override fun method_25421() = false

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Centres the panel. For example, a field_22789 of 427 gives (427 - 345) / 2 = 41, and
        // integer division drops any odd pixel.
        val guiLeft = (field_22789 - BASE_WIDTH) / 2
        val guiTop = (field_22790 - BASE_HEIGHT) / 2



        // Draw order matters. The background goes first so that the player model, the widgets and
        // the text all land on top of it.
        renderBackgroundTextures(guiGraphics,guiLeft,guiTop)
        renderPlayer(guiGraphics, target, guiLeft + 253, guiTop + 164)
        method_25420(guiGraphics, mouseX, mouseY, partialTick)
        inventoryButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        shopButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        renderCategoryButtons(guiGraphics, mouseX, mouseY, partialTick)
        // The list and purchase button flags are set again every frame from previewingCosmetic, so
        // any handler only has to change that one field and the visibility follows on the next
        // frame.
        if (previewingCosmetic == null){
            cosmeticList.field_22763 = true
            cosmeticList.field_22764 = true
            purchaseButton.field_22764 = false
            purchaseButton.field_22763 = false
            cosmeticList.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        }
        else {
            cosmeticList.field_22763 = false
            cosmeticList.field_22764 = false
            purchaseButton.field_22764 = true
            purchaseButton.field_22763 = true

            // The screen draws these widgets itself here, instead of leaving them to a generic
            // pass, so that they only appear in the purchase branch.
            purchaseButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
            cancelPurchaseButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
            blitk(
                guiGraphics.method_51448(),
                texture = cosmeticTile,
                x = guiLeft + 50,
                y = guiTop + 72,
                width = 28,
                height = 28,
            )
            // displayModel has two cases. A bedrock model is shown through a class_1802.field_8407
            // stack tagged with the cosmetic's id, while a custom model data model already carries
            // a ready steveStack to draw.
            previewingCosmetic!!.displayModel.fold(
                { bedrockModel ->
                    val displayStack = class_1799(class_1802.field_8407)
                    // The id is stored under the key "CosmeticModelData" in a fresh compound
                    // attached as class_9334.field_49628. A new stack is built every frame, so
                    // nothing carries over between previews.
                    displayStack.method_57379(
                        class_9334.field_49628,
                        class_9279.method_57456(class_2487().apply { method_10582("CosmeticModelData", previewingCosmetic!!.id) })
                    )
                    // The 6-pixel inset centres a 16-pixel item inside the 28-pixel tile drawn at
                    // guiLeft + 50, guiTop + 72.
                    guiGraphics.method_51427(displayStack, guiLeft + 50 + 6, guiTop + 72 + 6)
                },
                { customModelDataModel ->
                    guiGraphics.method_51427(
                            customModelDataModel.steveStack,
                        guiLeft + 50 + 6,
                        guiTop + 72 + 6
                    )
                }
            )
            drawScaledText(
                guiGraphics,
                text = "cosmetics.ui.purchase.prompt".asTranslated().bold(),
                x = guiLeft + 50 + 28 + 4,
                y = guiTop + 72 + 12,
                scale = 0.65f
            )

            // blitk scales its position as well as its size, so the target coordinates are divided
            // by 0.05 first. The 224-pixel texture then ends up about 11 pixels wide at the
            // intended spot beside the price.
            blitk(
                guiGraphics.method_51448(),
                texture = creditIcon,
                x = (guiLeft + 50 + 28 + 4 + 54) / 0.05f,
                y = (guiTop + 72 + 8) / 0.05f,
                width = 224,
                height = 224,
                textureWidth = 224,
                textureHeight = 224,
                scale = 0.05f
            )
            drawScaledText(
                guiGraphics,
                text = (previewingCosmetic!!.price.toString().yellow().bold() + " ?".white()
                    .bold()),
                x = guiLeft + 50 + 28 + 70,
                y = guiTop + 72 + 12,
                scale = 0.65f
            )
            // The confirm label uses one of two text colours depending on isButtonDisabled. That
            // flag is set in the list's shop click handler from the balance and the price.
            if (purchaseButton.isButtonDisabled)
                drawScaledText(
                    guiGraphics,
                    text = "cosmetics.ui.purchase.confirm".asTranslated().bold().method_54663(0xFFAAB3A6.toInt()),
                    centered = true,
                    x = guiLeft + 110,
                    y = guiTop + 122,
                    scale = 1f
            )
            else
                drawScaledText(
                    guiGraphics,
                    text = "cosmetics.ui.purchase.confirm".asTranslated().bold().method_54663(0xFF30581D.toInt()),
                    centered = true,
                    x = guiLeft + 110,
                    y = guiTop + 122,
                    scale = 1f
            )

            drawScaledText(
                guiGraphics,
                text = "cosmetics.ui.purchase.cancel".asTranslated().bold().method_54663(0xFF631313.toInt()),
                centered = true,
                x = guiLeft + 110,
                y = guiTop + 154,
                scale = 1f
            )
        }
        // Drawn in both modes: in the purchase panel it shows the previewed cosmetic, and
        // otherwise it shows what target has equipped in the active category.
        renderCosmeticTitle(
            guiGraphics,
            target,
            guiLeft + 188,
            guiTop + 181
        )

        // The toggles, the balance and the tooltips are drawn last so they sit above the list and
        // the purchase panel.
        renderArmorToggleButtons(guiGraphics, mouseX, mouseY, partialTick)

        renderBalance(guiGraphics, guiLeft, guiTop)
        renderTooltipIfHovered(guiGraphics, mouseX, mouseY)

    }

    /**
     * The else-if chain shows at most one button tooltip per frame, choosing the first hovered
     * button in this order. cancelPurchaseButton is built with a null tooltip, so adding it here
     * would make the !! throw.
     */
    fun renderTooltipIfHovered(guiGraphics: class_332, mouseX: Int, mouseY: Int) {
        if (inventoryButton.method_49606()) {
            renderTooltip(guiGraphics, inventoryButton.tooltip!!, mouseX, mouseY)
        }
        else if (shopButton.method_49606()) {
            renderTooltip(guiGraphics, shopButton.tooltip!!, mouseX, mouseY)
        }
        else if (hatButton.method_49606()) {
            renderTooltip(guiGraphics, hatButton.tooltip!!, mouseX, mouseY)
        }
        else if (faceButton.method_49606()) {
            renderTooltip(guiGraphics, faceButton.tooltip!!, mouseX, mouseY)
        } else if (accessoryButton.method_49606()) {
            renderTooltip(guiGraphics, accessoryButton.tooltip!!, mouseX, mouseY)
        } else if (shirtButton.method_49606()) {
            renderTooltip(guiGraphics, shirtButton.tooltip!!, mouseX, mouseY)
        } else if (outfitButton.method_49606()) {
            renderTooltip(guiGraphics, outfitButton.tooltip!!, mouseX, mouseY)
        } else if (toggleHelmetButton.method_49606()) {
            renderTooltip(guiGraphics, toggleHelmetButton.tooltip!!, mouseX, mouseY)
        } else if (toggleChestplateButton.method_49606()) {
            renderTooltip(guiGraphics, toggleChestplateButton.tooltip!!, mouseX, mouseY)
        } else if (toggleLeggingsButton.method_49606()) {
            renderTooltip(guiGraphics, toggleLeggingsButton.tooltip!!, mouseX, mouseY)
        } else if (toggleBootsButton.method_49606()) {
            renderTooltip(guiGraphics, toggleBootsButton.tooltip!!, mouseX, mouseY)
        }

        // This part runs separately from the chain above. It shows either the name of the hovered
        // list entry or, in the purchase panel, the purchase tooltip, but only while that button
        // is disabled and under the cursor.
        if (previewingCosmetic == null){
            val cosmetic = cosmeticList.getHoveredCosmetic(mouseX, mouseY)
            if (cosmetic != null) {
                renderTooltip(guiGraphics, listOf(cosmetic.name.asTranslated()), mouseX, mouseY)
            }
        }
        else if (purchaseButton.isButtonDisabled && purchaseButton.isButtonHovered(mouseX, mouseY)) {
            renderTooltip(guiGraphics, purchaseButton.tooltip!!, mouseX, mouseY)
        }

    }

    fun renderBalance(guiGraphics: class_332, guiLeft: Int, guiTop: Int) {
        // toString counts a minus sign as a digit, so a negative balance shifts the text the same
        // way as an extra digit.
        val digits = creditBalance.toString().length

        // The text's left edge moves 6.5 pixels left for each digit after the first, so longer
        // numbers grow leftwards. For example, a balance of 1500 has 4 digits, so it starts at
        // guiLeft + 308 - 19.5 = guiLeft + 288.5.
        drawScaledText(
            context = guiGraphics,
            text = creditBalance.toString().text().bold().method_54663(0xFF0B4C63.toInt()),
            x = guiLeft + 308 -((digits-1)*6.5),
            y = guiTop + 17,
        )
    }

    fun renderBackgroundTextures(guiGraphics: class_332, guiLeft: Int, guiTop: Int) {
        // The digit count is worked out the same way as in renderBalance, so the icon moves left
        // by the same amount and stays 13 pixels before the number (295 against 308).
        val digits = creditBalance.toString().length
        // The purchasing background is picked whenever a cosmetic is being previewed, matching the
        // branch chosen in method_25394.
        if (previewingCosmetic != null){
            blitk(
                guiGraphics.method_51448(),
                texture = purchaseBackground,
                x = guiLeft,
                y = guiTop,
                height = BASE_HEIGHT,
                width = BASE_WIDTH
            )
        } else{
            blitk(
                guiGraphics.method_51448(),
                texture = background,
                x = guiLeft,
                y = guiTop,
                height = BASE_HEIGHT,
                width = BASE_WIDTH
            )
        }

        // Draw credit icon on the top right corner of the background
        guiGraphics.method_51448().method_22903()
        // The icon is pushed 100 units forward inside a push/pop pair, so the offset does not leak
        // into later drawing.
        guiGraphics.method_51448().method_22904(0.0, 0.0, 100.0)
        blitk(
            guiGraphics.method_51448(),
            texture = creditIcon,
            x = (guiLeft + 295 - ((digits-1)*6.5)) / 0.05f,
            y = (guiTop + 15) / 0.05f,
            width = 224,
            height = 224,
            textureWidth = 224,
            textureHeight = 224,
            scale = 0.05f
        )
        guiGraphics.method_51448().method_22909()
    }

    /**
     * The five category buttons are drawn in a fixed order. Which one looks selected depends on
     * the isButtonActive flags set by changeCategory.
     */
    fun renderCategoryButtons(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        hatButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        faceButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        accessoryButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        shirtButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        outfitButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
    }

    /**
     * The armor toggles are raised 100 units forward inside their own push/pop, like the credit
     * icon, so they draw over the player model next to them.
     */
    fun renderArmorToggleButtons(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        guiGraphics.method_51448().method_22903()
        guiGraphics.method_51448().method_22904(0.0, 0.0, 100.0)
        toggleHelmetButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        toggleChestplateButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        toggleLeggingsButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        toggleBootsButton.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        guiGraphics.method_51448().method_22909()
    }

    /**
     * If there is no preview and target has nothing equipped in activeCategory, nothing is drawn.
     */
    fun renderCosmeticTitle(guiGraphics: class_332, player: class_1657, x: Int, y: Int) {

        if (previewingCosmetic != null) {
            drawScaledText(
                guiGraphics,
                font = CobblemonResources.DEFAULT_LARGE,
                text = previewingCosmetic!!.name.asTranslated().bold(),
                x = x,
                y = y,
                shadow = true,
                scale = 0.94f
            )
        }
        else {
            // The lookup is by target's method_5667 and the current activeCategory, so switching
            // tabs changes the title on the next frame.
            val cosmetic = EquippedCosmeticsRepository.getCosmetic(player.method_5667(), activeCategory)
            if (cosmetic != null) {
                drawScaledText(
                    guiGraphics,
                    font = CobblemonResources.DEFAULT_LARGE,
                    text = cosmetic.name.asTranslated().bold(),
                    x = x,
                    y = y,
                    shadow = true,
                    scale = 0.94f
                )
            }
        }

    }

    /**
     * Each component is converted with method_30937 and the whole list is passed as one multi-line
     * tooltip, drawn with the client's field_1772 font.
     */
    fun renderTooltip(graphics: class_332, text: List<class_2561>, x: Int, y: Int) {
        val font = class_310.method_1551().field_1772
        graphics.method_51447(font, text.map { it.method_30937() }, x, y)
    }

    /**
     * All widgets are lateinit and are only assigned in method_25426. Calling changeCategory or
     * rendering before that would throw an uninitialised-property error.
     */
    lateinit var hatButton: TriStateButton
    lateinit var accessoryButton: TriStateButton
    lateinit var faceButton: TriStateButton
    lateinit var shirtButton: TriStateButton
    lateinit var outfitButton: TriStateButton
    lateinit var toggleHelmetButton: TriStateButton
    lateinit var toggleChestplateButton: TriStateButton
    lateinit var toggleLeggingsButton: TriStateButton
    lateinit var toggleBootsButton: TriStateButton
    lateinit var cosmeticList: CosmeticList
    lateinit var inventoryButton: TriStateButton
    lateinit var shopButton: TriStateButton
    lateinit var purchaseButton: QuadStateButton
    lateinit var cancelPurchaseButton: TriStateButton


    /**
     * Rebuilds every widget from the current centre. Each block passes an existing instance to
     * method_37066 before creating and registering its replacement, so running this again does not
     * leave stale copies behind, and the mode and category state fields carry over.
     */
    override fun method_25426() {
        super.method_25426()
        val guiLeft = (field_22789 - BASE_WIDTH) / 2
        val guiTop = (field_22790 - BASE_HEIGHT) / 2

        // Makes sure the client player has an entry in playerCosmetics. The armor toggle callbacks
        // below capture this same object, so their changes land in the repository that
        // method_25419 later sends.
        val cosmeticsComponent = EquippedCosmeticsRepository.playerCosmetics[field_22787!!.field_1724!!.method_5667()]
            ?: EquippedCosmetics(field_22787!!.field_1724!!.method_5667())
        EquippedCosmeticsRepository.playerCosmetics[field_22787!!.field_1724!!.method_5667()] = cosmeticsComponent


        // The mode buttons clear any preview and refilter the list for the new mode, keeping the
        // current category.
        if (::inventoryButton.isInitialized) method_37066(inventoryButton)
        inventoryButton = TriStateButton(
            x = guiLeft + 18,
            y = guiTop + 18,
            width = 22,
            height = 22,
            texture = inventoryIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.inventory.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.inventory.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            // The mode is set before changeCategory runs, because filterEntries reads activeMode.
            activeMode = CosmeticScreenMode.INVENTORY
            inventoryButton.isButtonActive = true
            shopButton.isButtonActive = false
            previewingCosmetic = null
            cosmeticList.field_22763 = true
            purchaseButton.field_22764 = false
            cancelPurchaseButton.field_22764 = false
            changeCategory(activeCategory)
        }
        method_37063(inventoryButton)

        if (::shopButton.isInitialized) method_37066(shopButton)
        shopButton = TriStateButton(
            x = guiLeft + 18 + 32,
            y = guiTop + 18,
            width = 22,
            height = 22,
            texture = shopIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.shop.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.shop.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            activeMode = CosmeticScreenMode.SHOP
            inventoryButton.isButtonActive = false
            shopButton.isButtonActive = true
            previewingCosmetic = null
            cosmeticList.field_22763 = true
            purchaseButton.field_22764 = false
            cancelPurchaseButton.field_22764 = false
            changeCategory(activeCategory)
        }
        method_37063(shopButton)


        // Each category button only calls changeCategory. The y positions step by about 25 pixels
        // from guiTop + 49 down to guiTop + 149.
        if (::hatButton.isInitialized) method_37066(hatButton)
        hatButton = TriStateButton(
            x = guiLeft + 18,
            y = guiTop + 18 + 31,
            width = 22,
            height = 22,
            texture = hatIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.hat.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.hat.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            changeCategory(CosmeticCategory.HAT)
        }
        method_37063(hatButton)

        if (::faceButton.isInitialized) method_37066(faceButton)
        faceButton = TriStateButton(
            x = guiLeft + 18,
            y = guiTop + 74,
            width = 22,
            height = 22,
            texture = faceIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.face.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.face.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            changeCategory(CosmeticCategory.FACE)
        }
        method_37063(faceButton)

        if (::accessoryButton.isInitialized) method_37066(accessoryButton)
        accessoryButton = TriStateButton(
            x = guiLeft + 18,
            y = guiTop + 99,
            width = 22,
            height = 22,
            texture = neckIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.accessory.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.accessory.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            changeCategory(CosmeticCategory.ACCESSORY)
        }
        method_37063(accessoryButton)

        if (::shirtButton.isInitialized) method_37066(shirtButton)
        shirtButton = TriStateButton(
            x = guiLeft + 18,
            y = guiTop + 124,
            width = 22,
            height = 22,
            texture = shirtIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.shirt.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.shirt.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            changeCategory(CosmeticCategory.SHIRT)
        }
        method_37063(shirtButton)

        if (::outfitButton.isInitialized) method_37066(outfitButton)
        outfitButton = TriStateButton(
            x = guiLeft + 18,
            y = guiTop + 149,
            width = 22,
            height = 22,
            texture = outfitIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.outfit.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.outfit.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            // The button drawn with the outfit icon selects CosmeticCategory.FEET. changeCategory
            // highlights it for that same category.
            changeCategory(CosmeticCategory.FEET)
        }
        method_37063(outfitButton)

        // The armor toggles edit the client player's entry, captured above, while the list handler
        // edits target's entry. The two are the same object only when target is the client player.
        if (::toggleHelmetButton.isInitialized) method_37066(toggleHelmetButton)
        toggleHelmetButton = TriStateButton(
            x = guiLeft + 18 + 286,
            y = guiTop + 18 + 17,
            width = 11,
            height = 11,
            texture = toggleHelmetIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.toggle_helmet.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.toggle_helmet.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            // The button flag and the stored slot state are flipped together, so they stay in step
            // after the initial sync below.
            toggleHelmetButton.isButtonActive = !toggleHelmetButton.isButtonActive
            cosmeticsComponent.toggleSlot(ArmorSlot.HELMET)
        }
        // Highlighted means the slot is disabled. For example, a hidden helmet from an earlier
        // session reopens with this button already active.
        toggleHelmetButton.isButtonActive = cosmeticsComponent.isDisabled(ArmorSlot.HELMET)
        method_37063(toggleHelmetButton)

        if (::toggleChestplateButton.isInitialized) method_37066(toggleChestplateButton)
        toggleChestplateButton = TriStateButton(
            x = guiLeft + 18 + 286,
            y = guiTop + 49,
            width = 11,
            height = 11,
            texture = toggleChestplateIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.toggle_chestplate.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.toggle_chestplate.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            toggleChestplateButton.isButtonActive = !toggleChestplateButton.isButtonActive
            cosmeticsComponent.toggleSlot(ArmorSlot.CHESTPLATE)
        }
        toggleChestplateButton.isButtonActive = cosmeticsComponent.isDisabled(ArmorSlot.CHESTPLATE)
        method_37063(toggleChestplateButton)

        if (::toggleLeggingsButton.isInitialized) method_37066(toggleLeggingsButton)
        toggleLeggingsButton = TriStateButton(
            x = guiLeft + 18 + 286,
            y = guiTop + 18 + 3 * 15,
            width = 11,
            height = 11,
            texture = toggleLeggingsIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.toggle_leggings.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.toggle_leggings.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            toggleLeggingsButton.isButtonActive = !toggleLeggingsButton.isButtonActive
            cosmeticsComponent.toggleSlot(ArmorSlot.LEGGINGS)
        }
        toggleLeggingsButton.isButtonActive = cosmeticsComponent.isDisabled(ArmorSlot.LEGGINGS)
        method_37063(toggleLeggingsButton)

        if (::toggleBootsButton.isInitialized) method_37066(toggleBootsButton)
        toggleBootsButton = TriStateButton(
            x = guiLeft + 18 + 286,
            y = guiTop + 77,
            width = 11,
            height = 11,
            texture = toggleBootsIcon,
            tooltip = listOf(
                class_2561.method_43471("cosmetics.ui.toggle_boots.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.toggle_boots.tooltip.description").method_27692(class_124.field_1080)
            )
        ) {
            toggleBootsButton.isButtonActive = !toggleBootsButton.isButtonActive
            cosmeticsComponent.toggleSlot(ArmorSlot.BOOTS)
        }
        toggleBootsButton.isButtonActive = cosmeticsComponent.isDisabled(ArmorSlot.BOOTS)
        method_37063(toggleBootsButton)

        if (::cosmeticList.isInitialized) method_37066(cosmeticList)

        // The list receives every known cosmetic, and filterEntries narrows it by category and
        // mode. Clicks are ignored while a preview is open.
        cosmeticList = CosmeticList(
            pX = guiLeft + 50,
            pY = guiTop - 92,
            cosmetics = CosmeticRepository.cosmetics.values.toList(),
            onClick = { cosmetic ->
                // Inventory mode toggles the cosmetic, shop mode opens the purchase preview
                if (previewingCosmetic != null) return@CosmeticList
                if (activeMode == CosmeticScreenMode.INVENTORY) {
                    // The entry is created and stored if it is missing, so an equip made in
                    // inventory mode is kept in the repository rather than in a throwaway object.
                    val equippedCosmetics =
                        EquippedCosmeticsRepository.playerCosmetics[target.method_5667()]
                            ?: EquippedCosmetics(target.method_5667())
                    EquippedCosmeticsRepository.playerCosmetics[target.method_5667()] = equippedCosmetics
                    if (equippedCosmetics.isEquipped(cosmetic)) {
                        equippedCosmetics.unequip(cosmetic)
                    } else {
                        equippedCosmetics.equip(cosmetic)
                    }
                }
                else if (activeMode == CosmeticScreenMode.SHOP) {
                    // Opening a preview only changes state here. The next frame of method_25394
                    // swaps the list for the purchase panel.
                    previewingCosmetic = cosmetic
                    cosmeticList.field_22763 = false
                    purchaseButton.field_22764 = true
                    cancelPurchaseButton.field_22764 = true
                    // A cosmetic with no price counts as costing 0, so it is always affordable
                    // here. The disabled flag is set for each preview in this handler.
                    purchaseButton.isButtonDisabled = creditBalance < (previewingCosmetic!!.price ?: 0)

                }
            }
        )
        method_37063(cosmeticList)



        // Purchase button
        if (::purchaseButton.isInitialized) method_37066(purchaseButton)

        // Pressing does nothing without a preview or a client player. Otherwise it sends the
        // purchase together with the player's current equipped set, then, within this handler and
        // without waiting for a reply, equips the cosmetic locally, removes it from
        // unpurchasedCosmetics and refilters the list so it drops out of the shop view.
        purchaseButton = QuadStateButton(
            x = guiLeft + 50,
            y = guiTop + 112,
            width = 124,
            height = 28,
            texture = purchaseButtonIcon,
            disabledTooltip = listOf(
                class_2561.method_43471("cosmetics.ui.insufficient_credits.tooltip.title").method_27692(class_124.field_1068),
                class_2561.method_43471("cosmetics.ui.insufficient_credits.tooltip.description").method_27692(class_124.field_1080)
            ),
            onPress = {
                if (previewingCosmetic == null) return@QuadStateButton
                if (class_310.method_1551().field_1724 == null) return@QuadStateButton
                val cosmetics = EquippedCosmeticsRepository.getOrCreate(class_310.method_1551().field_1724!!.method_5667())
                ClientPlayNetworking.send(PurchaseCosmeticPacket(previewingCosmetic!!.id, cosmetics))
                class_310.method_1551().field_1724?.let { player ->
                    val equippedCosmetics = EquippedCosmeticsRepository.playerCosmetics[player.method_5667()]
                        ?: EquippedCosmetics(player.method_5667())
                    // equip runs before previewingCosmetic is cleared below, since both this call
                    // and the removal read the preview with !!.
                    equippedCosmetics.equip(previewingCosmetic!!)
                }
                CosmeticRepository.unpurchasedCosmetics.remove(previewingCosmetic!!)
                cosmeticList.filterEntries(activeCategory, activeMode) // Refresh the list
                previewingCosmetic = null // Clear the previewing cosmetic after purchase

            }
            , null
        )
        // The button starts hidden; method_25394 shows it once a preview exists.
        purchaseButton.field_22764 = false
        method_37063(purchaseButton)
        if (::cancelPurchaseButton.isInitialized) method_37066(cancelPurchaseButton)
        // Cancel purchase button
        cancelPurchaseButton = TriStateButton(
            x = guiLeft + 50,
            y = guiTop + 143,
            width = 124,
            height = 28,
            texture = cancelPurchaseButtonIcon,
            tooltip = null,
            onPress = {
                previewingCosmetic = null // Clear the previewing cosmetic
            }
        )
        // Cancelling only clears the preview, and the next frame restores the list. The balance
        // and the list filter stay as they were.
        cancelPurchaseButton.field_22764 = false
        method_37063(cancelPurchaseButton)

        // Set the active category (at first the one the screen opened with), so a resize keeps it
        changeCategory(activeCategory)

        // Runs after changeCategory, which does not touch the mode buttons. The rebuilt mode
        // buttons highlight the active mode, INVENTORY at first.
        inventoryButton.isButtonActive = activeMode == CosmeticScreenMode.INVENTORY
        shopButton.isButtonActive = activeMode == CosmeticScreenMode.SHOP

    }

    /**
     * Highlights the chosen category, stores it, refilters the list for the current mode, resets
     * its scroll and leaves any purchase preview. Any category or mode switch goes through here,
     * so a preview never survives one.
     */
    private fun changeCategory(category: CosmeticCategory) {
        // Highlight only the selected category button
        hatButton.isButtonActive = category == CosmeticCategory.HAT
        faceButton.isButtonActive = category == CosmeticCategory.FACE
        accessoryButton.isButtonActive = category == CosmeticCategory.ACCESSORY
        shirtButton.isButtonActive = category == CosmeticCategory.SHIRT
        outfitButton.isButtonActive = category == CosmeticCategory.FEET
        this.activeCategory = category

        // Update the cosmetic list
        cosmeticList.filterEntries(category, activeMode)
        cosmeticList.method_25307(0.0) // Reset scroll amount when changing category
        // The list is re-enabled and the purchase widgets hidden here as well, so the state is
        // consistent even before the next frame runs.
        previewingCosmetic = null
        cosmeticList.field_22763 = true
        purchaseButton.field_22764 = false
        cancelPurchaseButton.field_22764 = false
    }

    /**
     * A press inside the box from x 183 to 324 and y 26 to 147 relative to the panel starts a
     * rotation drag. The press is always passed on to super as well, so widgets under the cursor
     * still receive it.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val guiLeft = (field_22789 - BASE_WIDTH) / 2
        val guiTop = (field_22790 - BASE_HEIGHT) / 2
        if (mouseX >= guiLeft + 183 && mouseX <= guiLeft + 324 && mouseY >= guiTop + 26 && mouseY <= guiTop + 147) {
            isDragging = true
            lastDragX = mouseX
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    /**
     * Any release ends the drag, wherever the cursor is.
     */
    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        isDragging = false
        return super.method_25406(mouseX, mouseY, button)
    }

    /**
     * Each step adds the horizontal movement since the last event in degrees. Moving 10 pixels
     * left adds 10, moving right subtracts. lastDragX is updated even when not dragging, so a new
     * drag does not jump.
     */
    override fun method_25403(
        mouseX: Double,
        mouseY: Double,
        button: Int,
        dragX: Double,
        dragY: Double
    ): Boolean {
        if (isDragging) {
            playerYawRotation += (lastDragX - mouseX) % 360
        }
        lastDragX = mouseX
        return super.method_25403(mouseX, mouseY, button, dragX, dragY)
    }

    /**
     * Changes the live player entity for a single draw: it saves the rotation fields and both held
     * stacks, sets fixed values, draws, then writes the saved values back. Without the restore,
     * the entity would keep the preview pose and lose its held items.
     */
    fun renderPlayer(guiGraphics: class_332, player: class_1657, x: Int, y: Int) {
        val yRot = player.method_36454()
        val bodyRot = player.field_6283
        val headRot = player.field_6241
        val headRotO = player.field_6259
        val xRot = player.method_36455()
        val mainHandItem = player.method_6047()
        val offHandItem = player.method_6079()

        // Face the player model forward and hide held items
        player.field_6283 = 180f
        player.method_36456(180f)
        player.method_36457(0f)
        player.field_6241 = player.method_36454()
        player.field_6259 = player.method_36454()
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        player.method_6122(class_1268.field_5810, class_1799.field_8037)

        // The size factor 55 is divided by the player's method_55693. The pose is turned by PI
        // about Z and then by the negated drag yaw, converted to radians, about Y.
        class_490.method_48472(
            guiGraphics,
            x.toFloat(),
            y.toFloat(),
            55 / player.method_55693(),
            Vector3f(),
            Quaternionf().rotateZ(PI.toFloat()).rotateY(-playerYawRotation.toRadians()),
            null,
            player
        )

        // Restore the player's rotation and held items after rendering
        player.field_6283 = bodyRot
        // The values are restored in the same field order they were overwritten, including both
        // hands.
        player.method_36456(yRot)
        player.method_36457(xRot)
        player.field_6241 = headRot
        player.field_6259 = headRotO
        player.method_6122(class_1268.field_5808, mainHandItem);
        player.method_6122(class_1268.field_5810, offHandItem)
    }

    /**
     * None of the screen's own equip or toggle handlers sends a packet; the client player's entry
     * is sent here in one ServerboundEquippedCosmeticsUpdatePacket. If that player has no entry,
     * the method returns before reaching super.
     */
    override fun method_25419() {
        //send equipped cosmetics to server
        val equippedCosmetics = EquippedCosmeticsRepository.playerCosmetics[field_22787!!.field_1724!!.method_5667()] ?: return
        ClientPlayNetworking.send(ServerboundEquippedCosmeticsUpdatePacket(
            equippedCosmetics
        ))
        super.method_25419()
    }

    /**
     * The mode decides what a list click does (equip or toggle versus open a preview), and it is
     * passed to filterEntries to choose which cosmetics appear.
     */
    enum class CosmeticScreenMode {
        INVENTORY, SHOP
    }

}
