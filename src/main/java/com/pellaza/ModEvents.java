/*
 * Binds Fabric server callbacks to the mechanics: entity loading, damage gating and its aftermath,
 * deaths, sleep checks, player join, respawn, leave and level change, per-level ticks, and command
 * setup. The damage and death listeners ignore non-server levels, then pass the event on to each
 * interested mechanic. The level tick runs player gear effects every tick and everything else once
 * every 20 game ticks, with the world-wide mechanics limited to the Overworld. Per-player
 * ScreenEffects state is dropped on respawn, leave and dimension change.
 */
package com.pellaza;

import com.pellaza.command.FbsCommand;
import com.pellaza.mechanic.BloodMoon;
import com.pellaza.mechanic.Coins;
import com.pellaza.mechanic.DangerTier;
import com.pellaza.mechanic.DeadlyNights;
import com.pellaza.mechanic.DragonFight;
import com.pellaza.mechanic.GearEffects;
import com.pellaza.mechanic.Gryphons;
import com.pellaza.mechanic.LootInjection;
import com.pellaza.mechanic.MiningEffects;
import com.pellaza.mechanic.MobScaling;
import com.pellaza.mechanic.Mounts;
import com.pellaza.mechanic.PlayerLifecycle;
import com.pellaza.mechanic.ScreenEffects;
import com.pellaza.mechanic.SurvivalTicker;
import com.pellaza.mechanic.WeaponTypes;
import com.pellaza.mechanic.WorldThreat;
import com.pellaza.registry.ModAttachments;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;

/** Wires the mod's mechanics to Fabric's events. */
public final class ModEvents {
    private ModEvents() {
    }

    public static void register() {
        // GearEffects decides whether the entity may load, and is told whether it came from disk
        // or is newly added.
        ServerEntityEvents.ALLOW_LOAD.register((entity, level, reason, loadedFromDisk) ->
                GearEffects.allowLoad(entity, loadedFromDisk));
        ServerEntityEvents.ENTITY_LOAD.register(MobScaling::onEntityLoad);
        ServerEntityEvents.ENTITY_LOAD.register(DragonFight::onEntityLoad);
        ServerEntityEvents.ENTITY_LOAD.register(Gryphons::onEntityLoad);

        // Both gates see each damage event, and a false from either cancels the damage.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(GearEffects::allowDamage);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(DragonFight::allowDamage);
        ServerLivingEntityEvents.AFTER_DAMAGE.register(ModEvents::afterDamage);
        ServerLivingEntityEvents.AFTER_DEATH.register(ModEvents::afterDeath);

        EntitySleepEvents.ALLOW_SLEEPING.register(DeadlyNights::sleepProblem);
        EntitySleepEvents.ALLOW_NEARBY_MONSTERS.register(Mounts::allowSleepNearby);

        ServerPlayerEvents.JOIN.register(PlayerLifecycle::onJoin);
        ServerPlayerEvents.AFTER_RESPAWN.register(PlayerLifecycle::onRespawn);
        // Runs after PlayerLifecycle's respawn listener, and clears screen state for the new
        // player object.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> ScreenEffects.forget(newPlayer));
        ServerPlayerEvents.LEAVE.register(ScreenEffects::forget);
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(
                (player, origin, destination) -> ScreenEffects.forget(player));
        ServerTickEvents.END_LEVEL_TICK.register(ModEvents::levelTick);

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> FbsCommand.register(dispatcher));
        LootInjection.register();
        MiningEffects.register();
    }

    /**
     * Handles damage that has already been applied, routing it to gear, weapon, dragon and
     * elite-mob mechanics.
     */
    private static void afterDamage(LivingEntity victim, DamageSource source,
                                    float originalDamage, float effectiveDamage, boolean blocked) {
        if (!(victim.level() instanceof ServerLevel level)) {
            return;
        }
        // Aggression is noted even for blocked or zero-damage hits, but never for self-inflicted
        // damage.
        if (source.getEntity() instanceof LivingEntity attacker && attacker != victim) {
            GearEffects.noteAggression(attacker, level);
        }
        if (blocked) {
            GearEffects.onBlocked(victim, source);
        }
        // From here on only hits that landed and did positive effective damage are handled.
        if (blocked || effectiveDamage <= 0) {
            return;
        }
        DragonFight.afterDamage(victim, source, effectiveDamage);
        // Gear effects get the effective damage, while weapon types get the original damage from
        // before reductions.
        if (WeaponTypes.isMelee(source) && source.getEntity() instanceof LivingEntity attacker) {
            GearEffects.onMeleeHit(attacker, victim, effectiveDamage, level);
            WeaponTypes.onHit(attacker, victim, originalDamage, level);
            if (attacker instanceof Mob mob && MobScaling.isElite(mob)) {
                MobScaling.onEliteHit(mob, victim, effectiveDamage);
            }
        }
        // An elite victim reacts to any damaging source, not only melee.
        if (victim instanceof Mob mob && MobScaling.isElite(mob)) {
            MobScaling.onEliteHurt(mob, source, effectiveDamage, level);
        }
        GearEffects.onWearerHurt(victim, source, level);
    }

    /**
     * Runs after an entity dies. Elite cleanup and coin handling happen for every death, and kill
     * effects only when a living killer other than the victim exists.
     */
    private static void afterDeath(LivingEntity entity, DamageSource source) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        if (entity instanceof Mob mob && MobScaling.isElite(mob)) {
            MobScaling.onEliteDeath(mob, level);
        }
        Coins.onDeath(entity, source, level);
        if (source.getEntity() instanceof LivingEntity killer && killer != entity) {
            GearEffects.onKill(killer, entity, level);
        }
    }

    /**
     * Per-level server tick. Player gear effects run every tick, and the rest is throttled to once
     * per second.
     */
    private static void levelTick(ServerLevel level) {
        // Only living, non-spectator players get the fast gear tick.
        for (ServerPlayer player : level.players()) {
            if (!player.isSpectator() && player.isAlive()) {
                GearEffects.fastTick(player);
            }
        }
        // Game time 40 passes this check, while 41 through 59 return here.
        if (level.getGameTime() % 20 != 0) {
            return;
        }
        // World-wide mechanics tick only in the Overworld, so they are not repeated for each
        // dimension.
        if (level.dimension() == Level.OVERWORLD) {
            BloodMoon.tick(level);
            DeadlyNights.tick(level);
            WorldThreat.get(level.getServer()).announceIfChanged(level);
        }
        // Unlike the fast tick, this loop includes spectators and dead players.
        for (ServerPlayer player : level.players()) {
            DangerTier.tickPlayer(player);
            SurvivalTicker.tick(player);
            ScreenEffects.tick(player);
            Gryphons.tickPlayer(player);
        }
        // Scans every entity in the level once per second, so this loop's cost grows with the
        // entity count.
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof Mob mob && MobScaling.isElite(mob)) {
                MobScaling.tickElite(mob, level);
            }
            // A mob whose current target is cloaked from it loses that target.
            if (entity instanceof Mob hunter && hunter.getTarget() != null
                    && GearEffects.cloaked(hunter, hunter.getTarget())) {
                hunter.setTarget(null);
            }
            // Only mobs carrying the summoned-until attachment are ticked as minions.
            if (entity instanceof Mob minion && minion.hasAttached(ModAttachments.SUMMONED_UNTIL)) {
                GearEffects.tickMinion(minion, level);
            }
            if (entity instanceof EnderDragon dragon) {
                DragonFight.tick(dragon, level);
            }
        }
    }
}
