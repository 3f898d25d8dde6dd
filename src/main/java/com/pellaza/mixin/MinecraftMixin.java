package com.pellaza.mixin;

import com.pellaza.client.ClientOptions;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    /** The post effects the server sends are applied only while the screen-effects option is on. */
    @Inject(method = "currentPostEffects", at = @At("HEAD"), cancellable = true)
    private void fbsupreme$screenEffects(CallbackInfoReturnable<List<Identifier>> cir) {
        // Returning an empty list at the head skips the game's lookup. With the option on, the
        // method runs as usual.
        if (!ClientOptions.screenEffects()) cir.setReturnValue(List.of());
    }
}
