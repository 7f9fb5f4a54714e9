package delta.academy.cosmetics.bedrock

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState

/**
 * A state with no entity and no query functions of its own, for models drawn outside a player
 * (items, masks).
 */
class CosmeticPosableState : PosableState()
