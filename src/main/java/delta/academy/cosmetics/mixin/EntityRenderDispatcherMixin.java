/*
 * Hands the shadowed field_4687 map, keyed by class_8685.class_7920, to CosmeticsClient.onAddLayer
 * each time the target's onResourceManagerReload runs.
 */
package delta.academy.cosmetics.mixin;

import delta.academy.cosmetics.CosmeticsClient;

import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_3300;
import net.minecraft.class_8685;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public class EntityRenderDispatcherMixin
{
    @Shadow
    private Map<class_8685.class_7920, class_897<? extends class_1657>> field_4687;

    /**
     * Injected at TAIL, so onAddLayer sees the map as the reload body left it, and it runs again
     * on every later reload.
     */
    @Inject(method = "Lnet/minecraft/client/renderer/entity/EntityRenderDispatcher;onResourceManagerReload(Lnet/minecraft/server/packs/resources/ResourceManager;)V", at = @At("TAIL"))
    public void cosmetics$resourceManagerReloadHook(class_3300 manager, CallbackInfo ci)
    {
        CosmeticsClient.INSTANCE.onAddLayer(field_4687);
    }
}
