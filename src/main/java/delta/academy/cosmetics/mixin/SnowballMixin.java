/*
 * Replaces the handling of one entity event for thrown projectiles whose item's data component
 * holds the IsWaterShuriken key. At the head of handleEntityEvent, event id 3 on such a projectile
 * spawns the cobblemon:water_shuriken_splash Snowstorm particle at the entity's position and
 * cancels the vanilla handling. Any other item or event id falls through unchanged.
 */
package delta.academy.cosmetics.mixin;

import com.cobblemon.mod.common.client.net.effect.SpawnSnowstormParticleHandler;
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormParticlePacket;

import net.minecraft.class_1680;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1680.class)
public class SnowballMixin {

    @Inject(method = "handleEntityEvent", at = @At("HEAD"), cancellable = true)
    private void bloom$handleEntityEvent(byte id, CallbackInfo ci) {
        var entity = (class_1680)(Object)this;
        var item = entity.method_7495();
        if (!item.method_57826(class_9334.field_49628)){
            return;
        }

        var data = item.method_57824(class_9334.field_49628);
        if (!data.method_57450("IsWaterShuriken")){
            return;
        }

        if (id == 3) {
            var position = new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321());
            // The packet is built locally and handed straight to the client handler, so the
            // particle appears without any network traffic.
            var packet = new SpawnSnowstormParticlePacket(class_2960.method_60654("cobblemon:water_shuriken_splash"), position);
            SpawnSnowstormParticleHandler.INSTANCE.handle(packet, class_310.method_1551());
            ci.cancel();
        }
    }
}
