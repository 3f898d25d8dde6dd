package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.world.ModBiomes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.common.ClientboundPostEffectsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Local screen effects, driven by the player's surroundings and state: frost and blight for the
 * biomes they belong to, heat haze in the cinder barrens, an effect for danger-tier 5 areas, a
 * pulse while a boss is hunting you, and one when you're badly hurt. {@link #compute} builds the
 * list of effects and {@link #tick} sends it only when it changes.
 */
public final class ScreenEffects {
    /**
     * Static helpers only; never instantiated.
     */
    private ScreenEffects() {}

    /** Post-effect resource ids. */
    public static final Identifier FROST = FBSupreme.id("frost");
    /**
     * Blight: shown in the blighted wastes.
     */
    public static final Identifier BLIGHT = FBSupreme.id("blight");
    /**
     * Heat haze: shown in the cinder barrens.
     */
    public static final Identifier HEAT_HAZE = FBSupreme.id("heat_haze");
    /**
     * Shown in danger-tier 5 areas of the overworld and the nether.
     */
    public static final Identifier DANGER_V = FBSupreme.id("danger_v");
    /**
     * Shown while a boss hunts the player.
     */
    public static final Identifier BOSS_PULSE = FBSupreme.id("boss_pulse");
    /**
     * Shown at or below LOW_HEALTH_SHARE of max health.
     */
    public static final Identifier LOW_HEALTH = FBSupreme.id("low_health");

    /** All effects, in a fixed order. */
    public static final List<Identifier> ORDER = List.of(FROST, BLIGHT, HEAT_HAZE, DANGER_V, BOSS_PULSE, LOW_HEALTH);

    /** Frozen share at or above which the frost effect shows. */
    private static final float FROZEN_SHARE = 0.3f;

    /** Health share at or below which the low-health effect shows. */
    public static final float LOW_HEALTH_SHARE = 0.3f;

    /**
     * A boss anywhere in the player's box grown by 48 blocks per side is checked.
     */
    private static final double BOSS_RANGE = 48.0;
    /**
     * A boss within 24 blocks straight-line counts as hunting even without targeting the player.
     */
    private static final double BOSS_CLOSE = 24.0;

    /**
     * Keyed by UUID and kept until forget is called, so it must be called on logout or entries
     * build up.
     */
    private static final Map<UUID, List<Identifier>> SENT = new HashMap<>();

    /** Recompute and, if the visible set changed, push the new payload to this player. */
    public static void tick(ServerPlayer player) {
        List<Identifier> now = compute(player);
        // An unseen player compares against an empty list, so no packet goes out until some effect
        // applies.
        List<Identifier> before = SENT.getOrDefault(player.getUUID(), List.of());
        // The lists are compared in order, which holds steady only because compute always adds in
        // ORDER.
        if (now.equals(before)) return;
        SENT.put(player.getUUID(), now);
        player.connection.send(new ClientboundPostEffectsPacket(now));
    }

    /** Forget what was last sent to this player. */
    public static void forget(ServerPlayer player) {
        SENT.remove(player.getUUID());
    }

    /** The last set sent to this player. */
    public static List<Identifier> sent(ServerPlayer player) {
        return SENT.getOrDefault(player.getUUID(), List.of());
    }

    /** The effects that currently apply to this player, in {@link #ORDER}. */
    public static List<Identifier> compute(ServerPlayer player) {
        List<Identifier> effects = new ArrayList<>();
        // A dead player gets an empty list, which clears every effect on the client.
        if (!player.isAlive()) return effects;
        ServerLevel level = player.level();
        BlockPos pos = player.blockPosition();
        Holder<Biome> biome = level.getBiome(pos);

        // Frost also shows outside the glacial biome once the player is 30% frozen or more.
        if (biome.is(ModBiomes.GLACIAL_EXPANSE) || player.getPercentFrozen() >= FROZEN_SHARE) {
            effects.add(FROST);
        }
        if (biome.is(ModBiomes.BLIGHTED_WASTES)) effects.add(BLIGHT);
        if (biome.is(ModBiomes.CINDER_BARRENS)) effects.add(HEAT_HAZE);

        // Danger tier is only looked up in the overworld and the nether; other dimensions never
        // show it.
        if ((level.dimension() == Level.OVERWORLD || level.dimension() == Level.NETHER)
                && DangerTier.at(level, pos) == DangerTier.MAX) {
            effects.add(DANGER_V);
        }
        if (bossFightsPlayer(player, level)) effects.add(BOSS_PULSE);
        // At 20 max health this shows at 6 health or less.
        if (player.getHealth() <= player.getMaxHealth() * LOW_HEALTH_SHARE) effects.add(LOW_HEALTH);
        return effects;
    }

    /** A boss pulses while it hunts you — targeting you, or close enough to mean it. */
    private static boolean bossFightsPlayer(ServerPlayer player, ServerLevel level) {
        for (Mob boss : level.getEntitiesOfClass(
                Mob.class,
                player.getBoundingBox().inflate(BOSS_RANGE),
                m -> m.isAlive() && m.is(Coins.BOSSES))) {
            // distanceToSqr is compared with 24 squared (576) to skip a square root.
            if (boss.getTarget() == player || boss.distanceToSqr(player) <= BOSS_CLOSE * BOSS_CLOSE) {
                return true;
            }
        }
        return false;
    }
}
