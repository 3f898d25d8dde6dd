package com.pellaza.mixin;

import com.pellaza.mechanic.GearQuality;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.ResultContainer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The shared combiner menu. The anvil check below keeps smithing and other combiners out.
 */
@Mixin(ItemCombinerMenu.class)
public abstract class ItemCombinerMenuMixin {

    @Shadow @Final protected Container inputSlots;
    @Shadow @Final protected ResultContainer resultSlots;

    /** An anvil merging two gear pieces gives the result their shared quality, else Common. */
    @Inject(method = "slotsChanged", at = @At("TAIL"))
    private void fbsupreme$mergeQuality(Container container, CallbackInfo ci) {
        // Only gear on gear merges: renaming, or repairing with a material, keeps the quality.
        if ((Object) this instanceof AnvilMenu && container == inputSlots
                && GearQuality.isGear(inputSlots.getItem(0)) && GearQuality.isGear(inputSlots.getItem(1))) {
            // Runs after the game has built the anvil's result in this call.
            GearQuality.afterMerge(resultSlots.getItem(0), inputSlots.getItem(0), inputSlots.getItem(1));
        }
    }
}
