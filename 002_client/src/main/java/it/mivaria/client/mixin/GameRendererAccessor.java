package it.mivaria.client.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_757.class)
public interface GameRendererAccessor {

    /**
     * The prefixed name keeps this invoker from clashing with members of class_757.
     */
    @Invoker("method_3196")
    float charlieclient$getFov(class_4184 camera, float tickDelta, boolean changingFov);
}
