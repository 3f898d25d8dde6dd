package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModEffects;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Sanctuary structures: inside one, a player keeps a regeneration effect and is cleared of dread.
 */
public final class Sanctuary {
    /**
     * Static helpers only; never instantiated.
     */
    private Sanctuary() {}

    /** Structures that count as sanctuaries. */
    public static final TagKey<Structure> SANCTUARIES = TagKey.create(Registries.STRUCTURE, FBSupreme.id("sanctuaries"));

    public static boolean isWithin(ServerPlayer player) {
        // True only when the player's block lies inside a piece of a tagged structure, not merely
        // within its bounds.
        return player.level().structureManager()
                .getStructureWithPieceAt(player.blockPosition(), SANCTUARIES).isValid();
    }

    /**
     * Inside a sanctuary, refill the regeneration effect when it has run out and remove dread.
     */
    public static void tick(ServerPlayer player) {
        if (!isWithin(player)) return;
        // Added only when missing, so the 200-tick effect is never restarted while it runs; it is
        // ambient, particle-free and shows an icon.
        if (!player.hasEffect(MobEffects.REGENERATION)) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, true, false, true));
        }
        // Dread is removed on every tick the player stays inside, not only on entry.
        player.removeEffect(ModEffects.DREAD);
    }
}
