/*
 * Carries the data a cosmetic screen opens with: one category, a credit balance and a list of
 * disabled cosmetics. CODEC turns the packet into buffer bytes and back. Decode must read the
 * fields in exactly the order encode writes them: category, then balance, then the list. ID names
 * the payload type, and method_56479 returns it, which ties each instance to this codec.
 */
package delta.academy.cosmetics.network

import com.cobblemon.mod.common.util.readString
import com.cobblemon.mod.common.util.writeString
import delta.academy.cosmetics.cosmetic.CosmeticCategory
import delta.academy.cosmetics.utils.modResource
import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139

class OpenCosmeticScreenPacket(
    val category: CosmeticCategory,
    val creditBalance: Int,
    val disabled: List<DisabledCosmetic>
) : class_8710 {
    companion object {
        val ID: class_8710.class_9154<OpenCosmeticScreenPacket> = class_8710.class_9154(modResource("open_cosmetic_screen"))

        val CODEC: class_9139<class_2540, OpenCosmeticScreenPacket> = object: class_9139<class_2540, OpenCosmeticScreenPacket> {
            override fun encode(buffer: class_2540, packet: OpenCosmeticScreenPacket) {
                buffer.method_10817(packet.category)
                buffer.method_53002(packet.creditBalance)
                // Each disabled cosmetic is written as its name followed by its invisible flag
                buffer.method_34062(packet.disabled) { _, disabledCosmetic ->
                    buffer.writeString(disabledCosmetic.cosmetic)
                    buffer.method_52964(disabledCosmetic.invisible)
                }
            }

            // Reads the category, then the int, then the list, where each entry is a string
            // followed by a boolean to match the lambda in encode. Changing one side without the
            // other shifts every later field.
            override fun decode(buffer: class_2540): OpenCosmeticScreenPacket {
                return OpenCosmeticScreenPacket(
                    buffer.method_10818(CosmeticCategory::class.java),
                    buffer.readInt(),
                    buffer.method_34066 { DisabledCosmetic(buffer.readString(), buffer.readBoolean()) }
                )
            }
        }
    }

    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
