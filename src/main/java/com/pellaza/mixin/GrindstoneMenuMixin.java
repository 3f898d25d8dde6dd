package com.pellaza.mixin;

import com.pellaza.mechanic.GearQuality;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.GrindstoneMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GrindstoneMenu.class)
public abstract class GrindstoneMenuMixin {

    /**
     * The grindstone's own slots: two inputs and the single result.
     */
    @Shadow @Final Container repairSlots;
    @Shadow @Final private Container resultSlots;

    /** A grindstone merging two gear pieces gives the result their shared quality, else Common. */
    @Inject(method = "createResult", at = @At("TAIL"))
    private void fbsupreme$mergeQuality(CallbackInfo ci) {
        // A single piece only loses its enchantments and keeps its quality.
        if (GearQuality.isGear(repairSlots.getItem(0)) && GearQuality.isGear(repairSlots.getItem(1))) {
            // The result stack is changed in place.
            GearQuality.afterMerge(resultSlots.getItem(0), repairSlots.getItem(0), repairSlots.getItem(1));
        }
    }
}
