package delta.academy.cosmetics.items

import net.minecraft.class_2960

/**
 * The server items by id, and the animation flags the server has turned on.
 */
object ServerItemRepository {
    val items = hashMapOf<String, ServerItem>()
    val serverItemAnimationFlags = hashSetOf<class_2960>()
}
