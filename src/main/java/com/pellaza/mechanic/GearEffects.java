/*
 * Server-side hooks that turn held weapons and worn armor sets into combat, movement, summoning
 * and loot effects, reading each entity's active bonuses through ArmorSets.of. The hit, hurt,
 * block, kill and damage-veto hooks apply status effects, extra void-magic hits, knockback or
 * damage multipliers. The tick methods refresh short-lived effects and track airborne state for
 * the leap. Per-wearer fields on the ArmorSets object (lastAggression, roarReadyAt, leapUsed,
 * airTicks, wasSneaking) carry state between calls, so cloaked depends on noteAggression having
 * run and the leap depends on fastTick running every tick. Raised minions are marked by the
 * SUMMONED_UNTIL attachment, which the kill, tick, load and loot hooks all check.
 */
package com.pellaza.mechanic;

import com.pellaza.entity.animal.Beast;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.item.StaffItem;
import com.pellaza.mixin.MobAccessor;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModDamageTypes;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModItems;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** The gear-effect engine: the special powers of weapons and armor sets, collected in one place. */
public final class GearEffects {
    private GearEffects() {
    }

    /** Detects the five basic tool materials by id prefix. */
    private static boolean isMaterial(Item item, String material) {
        var id = BuiltInRegistries.ITEM.getKey(item);
        // Both the namespace and a trailing underscore must match, so "frostite_sword" counts as
        // frostite, while an item from another namespace, or a path such as "frostitex_sword",
        // does not.
        return id.getNamespace().equals("fbsupreme") && id.getPath().startsWith(material + "_");
    }

    // =========================================================================================
    //  Weapon effects on hit.
    // =========================================================================================

    /** On-hit effects for any attacker: a material or legendary weapon effect, then set lifesteal. */
    public static void onMeleeHit(LivingEntity attacker, LivingEntity victim, float damage, ServerLevel level) {
        // The branches below form one else-if chain, so a weapon gets at most one entry, and
        // material checks are tried before the legendary items. Lifesteal fractions from the
        // weapon and the set add together and are applied once at the end.
        var weapon = attacker.getMainHandItem().getItem();
        float lifesteal = 0f;

        // --- Material secondaries ---
        if (isMaterial(weapon, "sanguinite")) {
            lifesteal += 0.15f;
        } else if (isMaterial(weapon, "frostite")) {
            frost(victim, attacker, 60, 0);
        } else if (isMaterial(weapon, "cinderite")) {
            victim.igniteForSeconds(4f);
        } else if (isMaterial(weapon, "voidsteel")) {
            victim.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 80, 0), attacker);
            if (attacker.getRandom().nextFloat() < 0.15f) {
                voidStrike(attacker, victim, 4f, level);
            }
        } else if (isMaterial(weapon, "supremium")) {
            lifesteal += 0.10f;
            frost(victim, attacker, 60, 0);
            victim.igniteForSeconds(4f);
            victim.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 80, 1), attacker);

        // --- Legendary catalog ---
        } else if (weapon == ModItems.BONE_SCYTHE) {
            lifesteal += 0.20f;
            victim.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 1), attacker);
        } else if (weapon == ModItems.FROSTBRAND) {
            frost(victim, attacker, 120, 1);
        } else if (weapon == ModItems.INFERNAL_CLEAVER) {
            // The fire check runs before this hit ignites the target, so the bonus void strike
            // only lands on a target that was already burning. An 8-damage hit on a burning mob
            // adds a 4-damage strike.
            if (victim.isOnFire()) {
                voidStrike(attacker, victim, damage * 0.5f, level);
            }
            victim.igniteForSeconds(8f);
        } else if (weapon == ModItems.EARTHSHAKER) {
            victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), attacker);
            // Stagger-proof victims still get Slowness but are not launched upward.
            if (!ArmorSets.isStaggerProof(victim)) {
                victim.push(0, 0.45, 0);
            }
        } else if (weapon == ModItems.OATHBREAKER) {
            // Heavily armored targets also take an extra void strike.
            victim.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 120, 1), attacker);
            victim.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0), attacker);
            // With 10 or more armor points, a 20-damage hit adds a 6-damage void strike.
            if (victim.getArmorValue() >= 10) {
                voidStrike(attacker, victim, damage * 0.3f, level);
            }
        } else if (weapon == ModItems.FANGBLADE) {
            victim.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 120, 1), attacker);
        } else if (weapon == ModItems.HOLLOW_REAVER) {
            lifesteal += 0.10f;
            victim.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 100, 1), attacker);
            victim.addEffect(new MobEffectInstance(ModEffects.DREAD, 100, 0), attacker);
            // Unlike the voidsteel strike, this one has no random roll and fires on every hit.
            voidStrike(attacker, victim, damage * 0.25f, level);
        }

        // --- Set-driven lifesteal ---
        var set = ArmorSets.of(attacker);
        if (set.has(ArmorSets.Bonus.LIFESTEAL)) {
            lifesteal += 0.10f;
        }
        if (set.has(ArmorSets.Bonus.NIGHT_DRAIN) && ArmorSets.isNight(level)) {
            lifesteal += 0.12f;
        }

        // Healing is damage times the summed fraction. A sanguinite blade worn with LIFESTEAL and
        // NIGHT_DRAIN at night gives 0.15 + 0.10 + 0.12 = 0.37, so a 10-damage hit heals 3.7. At
        // full health nothing is healed and no particles are sent.
        if (lifesteal > 0 && attacker.getHealth() < attacker.getMaxHealth()) {
            float healed = damage * lifesteal;
            attacker.heal(healed);
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                    victim.getX(), victim.getY() + victim.getBbHeight() * 0.5, victim.getZ(),
                    2, 0.2, 0.2, 0.2, 0);
        }
    }

    private static void frost(LivingEntity victim, LivingEntity attacker, int ticks, int amp) {
        victim.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, ticks, amp), attacker);
    }

    /** Magic damage that ignores the damage cooldown, the generic "extra hit" payload. */
    private static void voidStrike(LivingEntity attacker, LivingEntity victim, float amount, ServerLevel level) {
        // Zeroing the cooldown first lets this extra hit land in the same moment as the hit that
        // triggered it. Without it, the second hurtServer could be refused during the victim's
        // post-hit window. The attacker is passed as both the direct and the causing entity of the
        // void-magic source.
        victim.damageCooldownTime = 0;
        victim.hurtServer(level, ModDamageTypes.source(victim, ModDamageTypes.VOID_MAGIC, attacker, attacker), amount);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                victim.getX(), victim.getY() + victim.getBbHeight() * 0.5, victim.getZ(),
                12, 0.3, 0.4, 0.3, 0.05);
    }

    // =========================================================================================
    //  Armor sets: triggered effects and shared mechanics.
    // =========================================================================================

    /** Records the time of the wearer's last aggression, which breaks the Shadow Cloak. */
    public static void noteAggression(LivingEntity attacker, ServerLevel level) {
        // Uses the level's game time, which cloaked later compares against CLOAK_BREAK.
        noteAggressionAt(attacker, level.getGameTime());
    }

    public static void noteAggressionAt(LivingEntity attacker, long gameTime) {
        var state = ArmorSets.of(attacker);
        if (state.has(ArmorSets.Bonus.SHADOW_CLOAK)) {
            // Only wearers of the cloak set get a timestamp, so aggression by anyone else leaves
            // no state behind.
            state.lastAggression = gameTime;
        }
    }

    public static void onWearerHurt(LivingEntity wearer, DamageSource source, ServerLevel level) {
        // Environmental damage, non-living sources and self-inflicted hits never trigger any
        // wearer reaction.
        if (!(source.getEntity() instanceof LivingEntity attacker) || attacker == wearer) {
            return;
        }
        var set = ArmorSets.of(wearer);
        if (set.isEmpty()) {
            return;
        }

        // Only direct blows trigger auras, so arrows and thrown items never proc them.
        if (source.getDirectEntity() == attacker) {
            if (set.has(ArmorSets.Bonus.FROST_AURA)) {
                frost(attacker, wearer, 60, 1);
            }
            if (set.has(ArmorSets.Bonus.CINDER_AURA)) {
                attacker.igniteForSeconds(3f);
            }
            if (set.has(ArmorSets.Bonus.RIME)) {
                frost(attacker, wearer, 100, 1);
                // Pushing frozen ticks 20 past the threshold makes the attacker fully frozen at
                // once, instead of building up slowly.
                attacker.setTicksFrozen(attacker.getTicksRequiredToFreeze() + 20);
            }
        }

        // The roar sits outside the direct-hit check, so an arrow can trigger it too. A 240-tick
        // cooldown applies: a roar at tick 1000 sets the next allowed roar to tick 1240.
        if (set.has(ArmorSets.Bonus.ROAR) && level.getGameTime() >= set.roarReadyAt) {
            set.roarReadyAt = level.getGameTime() + 240;
            roar(wearer, level);
        }
    }

    /** Scatters nearby hostiles, drops their target and weakens them. */
    private static void roar(LivingEntity wearer, ServerLevel level) {
        level.playSound(null, wearer.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 1.3f, 0.8f);
        level.sendParticles(ParticleTypes.POOF, wearer.getX(), wearer.getY() + 1, wearer.getZ(), 30, 1.2, 0.6, 1.2, 0.05);
        // Searches an 8-block inflation of the wearer's box. Bosses and non-Enemy mobs are also
        // excluded.
        var hostiles = level.getEntitiesOfClass(Mob.class, wearer.getBoundingBox().inflate(8.0),
                mob -> mob instanceof Enemy && mob != wearer
                        && !mob.is(Coins.BOSSES)
                        // Tamed mounts, ridden mobs and the wearer's own vehicle are spared.
                        && !(mob instanceof RideableMount rideable && rideable.isTamed())
                        && !mob.isVehicle() && wearer.getVehicle() != mob);
        for (var mob : hostiles) {
            Vec3 away = mob.position().subtract(wearer.position()).multiply(1, 0, 1);
            // When a mob stands exactly on the wearer, the horizontal offset is near zero and
            // cannot be normalized, so it falls back to pushing along +X.
            away = away.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : away.normalize();
            mob.push(away.x * 1.1, 0.35, away.z * 1.1);
            // Flags the velocity change for syncing, so clients see the shove right away.
            mob.needsSync = true;
            mob.setTarget(null);
            // Clearing the target alone would let the mob keep walking its old path, so navigation
            // is stopped too.
            mob.getNavigation().stop();
            mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0), wearer);
        }
    }

    /** Blocking with Shield Wall mends the shield a little and pushes the attacker back. */
    public static void onBlocked(LivingEntity victim, DamageSource source) {
        if (!ArmorSets.has(victim, ArmorSets.Bonus.SHIELD_WALL)) {
            return;
        }
        var shield = victim.getUseItem();
        if (shield.isDamaged()) {
            // Mends 2 points but clamps at zero, so a shield with 1 point of damage ends at 0
            // rather than negative.
            shield.setDamageValue(Math.max(0, shield.getDamageValue() - 2));
        }
        // Only a living direct attacker is pushed, so the shooter of a blocked arrow stays put.
        if (source.getDirectEntity() instanceof LivingEntity attacker && attacker != victim) {
            Vec3 away = attacker.position().subtract(victim.position()).multiply(1, 0, 1);
            // Skips the push when both stand at the same spot, where no direction can be computed.
            if (away.lengthSqr() > 1.0e-4) {
                away = away.normalize();
                attacker.push(away.x * 0.5, 0.15, away.z * 0.5);
                attacker.needsSync = true;
            }
        }
    }

    /** Veto check for incoming damage: freezing immunity, marksman fall save, void dodges. */
    public static boolean allowDamage(LivingEntity entity, DamageSource source, float amount) {
        var set = ArmorSets.of(entity);
        if (source.is(DamageTypeTags.IS_FREEZING) && (set.has(ArmorSets.Bonus.FROST_AURA)
                || set.has(ArmorSets.Bonus.COLD_IMMUNITY) || entity.hasEffect(ModEffects.WARMTH))) {
            return false;
        }
        // Only falls of 4 damage or less are cancelled. A 5-damage fall goes through in full, not
        // reduced.
        if (source.is(DamageTypeTags.IS_FALL) && set.has(ArmorSets.Bonus.MARKSMAN) && amount <= 4.0f) {
            return false;
        }
        // Dodges need a causing entity, so fire, falling and other sourceless damage cannot be
        // dodged, and sources that bypass invulnerability are never dodged.
        if (source.getEntity() != null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && entity.level() instanceof ServerLevel level) {
            // The two dodge chances do not stack. VOID_DODGE's 20% wins when present, otherwise
            // SUPREME gives 15%.
            float dodge = set.has(ArmorSets.Bonus.VOID_DODGE) ? 0.20f
                    : set.has(ArmorSets.Bonus.SUPREME) ? 0.15f : 0f;
            if (dodge > 0 && entity.getRandom().nextFloat() < dodge) {
                level.sendParticles(ParticleTypes.PORTAL,
                        entity.getX(), entity.getY() + 1, entity.getZ(), 20, 0.4, 0.6, 0.4, 0.2);
                level.playSound(null, entity.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                        SoundSource.PLAYERS, 0.5f, 1.6f);
                return false;
            }
        }
        return true;
    }

    /** Damage multipliers: undead matchups, weapon types, shield wall, juggernaut cap. */
    public static float adjustDamage(LivingEntity victim, DamageSource source, float damage) {
        // Zero or negative damage is returned untouched, so none of the multipliers or the cap run
        // on it.
        if (damage <= 0) {
            return damage;
        }
        float result = damage;
        // Matchup multipliers need a living causing entity other than the victim.
        if (source.getEntity() instanceof LivingEntity attacker && attacker != victim) {
            if (victim.is(EntityTypeTags.UNDEAD) && ArmorSets.has(attacker, ArmorSets.Bonus.UNDEAD_SLAYER)) {
                result *= 1.25f;
            }
            if (attacker.is(EntityTypeTags.UNDEAD) && ArmorSets.has(victim, ArmorSets.Bonus.UNDEAD_WARD)) {
                result *= 0.75f;
            }
        }
        // The order matters for the cap below. Twenty damage from an UNDEAD_SLAYER wearer to an
        // undead victim becomes 25. If WeaponTypes leaves it unchanged, a blocking Shield Wall
        // wearer takes 18.75. With JUGGERNAUT and 20 max health, that is then capped at about
        // 6.67.
        result = WeaponTypes.adjustDamage(victim, source, result);
        var set = ArmorSets.of(victim);
        // Shield Wall takes a quarter off any damage while blocking.
        if (set.has(ArmorSets.Bonus.SHIELD_WALL) && victim.isBlocking()) {
            result *= 0.75f;
        }
        if (set.has(ArmorSets.Bonus.JUGGERNAUT) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // The cap is a third of max health, so no single ordinary hit can take more than that
            // share.
            result = Math.min(result, victim.getMaxHealth() / 3f);
        }
        return result;
    }

    // =========================================================================================
    //  Deadly Nights: Shadow Cloak visibility and the wearer's night senses.
    // =========================================================================================

    /** Scales how visible a player target is to a looker; Predator Sense and Marksman at night
     *  both reduce it. */
    public static double visibility(LivingEntity target, ServerLevel level, double base, @Nullable Entity looker) {
        // Non-player targets keep the base value, since only players can wear the sets.
        if (!(target instanceof Player)) {
            return base;
        }
        var set = ArmorSets.of(target);
        double result = base;
        // Both factors multiply. A base of 16 seen by an Enemy looker (0.75) at night with
        // Marksman (0.7) gives 16 × 0.75 × 0.7 = 8.4.
        if (set.has(ArmorSets.Bonus.PREDATOR_SENSE)) {
            result *= predatorSenseFactor(looker);
        }
        if (set.has(ArmorSets.Bonus.MARKSMAN) && ArmorSets.isNight(level)) {
            result *= 0.7;
        }
        return result;
    }

    /** Predator Sense factor by looker type: bosses see fully, hostile monsters three quarters,
     *  everything else half. */
    public static double predatorSenseFactor(@Nullable Entity looker) {
        // With no known looker, the lowest tier, 0.5, applies.
        if (looker == null) {
            return 0.5;
        }
        if (looker.is(Coins.BOSSES)) {
            return 1.0;
        }
        // Beasts and rideable mounts drop to the half tier even if they implement Enemy.
        return looker instanceof Enemy && !(looker instanceof Beast)
                && !(looker instanceof RideableMount) ? 0.75 : 0.5;
    }

    /**
     * Compared strictly in cloaked: aggression at tick 1000 keeps the cloak broken through tick
     * 1600, and it holds again from tick 1601.
     */
    private static final long CLOAK_BREAK = 600; // game ticks: half a minute.

    /** The cloak only holds in the Overworld at night. */
    public static boolean cloakHoldsAt(ResourceKey<Level> dimension, boolean overworldNight) {
        // Dimension keys are compared by identity, so only the Overworld key itself passes.
        return dimension == Level.OVERWORLD && overworldNight;
    }

    /** True when a night hunter loses track of a Shadow Cloak wearer. Broken by recent aggression. */
    public static boolean cloaked(Mob mob, LivingEntity target) {
        // Only hunters chasing players are affected, so every other mob keeps normal tracking.
        if (!(target instanceof Player) || !DeadlyNights.isHunter(mob)) {
            return false;
        }
        if (!(mob.level() instanceof ServerLevel level)
                || !cloakHoldsAt(level.dimension(), DeadlyNights.isNight(level))) {
            return false;
        }
        var set = ArmorSets.of(target);
        // Bosses always see through the cloak, and a recent aggression timestamp breaks it until
        // CLOAK_BREAK ticks have passed.
        return set.has(ArmorSets.Bonus.SHADOW_CLOAK)
                && !mob.is(Coins.BOSSES)
                && level.getGameTime() - set.lastAggression > CLOAK_BREAK;
    }

    // =========================================================================================
    //  Continuous wearer effects.
    // =========================================================================================

    /** Refreshes the continuous set effects; short durations let them lapse when the set comes off. */
    public static void tickPlayer(Player player) {
        var set = ArmorSets.of(player);
        // A player with no set bonuses returns at once, so none of the checks below run.
        if (set.isEmpty()) {
            return;
        }

        if (set.has(ArmorSets.Bonus.CINDER_AURA)) {
            // The short duration is refreshed on each call while the set is worn, and it runs out
            // soon after the set comes off.
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 60, 0, true, false, true));
        }
        // Regeneration is only granted below 30% of max health, so at 20 max health it takes
        // dropping under 6. The hasEffect check lets a running Regeneration finish instead of
        // restarting it on every call.
        if (set.has(ArmorSets.Bonus.LIFESTEAL) && player.getHealth() < player.getMaxHealth() * 0.3f
                && !player.hasEffect(MobEffects.REGENERATION)) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1, true, true, true));
        }
        if (set.has(ArmorSets.Bonus.SUPREME)) {
            player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 0, true, false, true));
        }
        if (set.has(ArmorSets.Bonus.NIGHT_SIGHT)) {
            // 320 ticks stays above the last 200 ticks, where Night Vision begins to flicker, so
            // refreshing keeps the view steady.
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 320, 0, true, false, false));
        }
        if (set.has(ArmorSets.Bonus.LAMPLIGHT) && player.level() instanceof ServerLevel level) {
            // Every mob within 24 blocks that Mounts::isHostile accepts glows for 40 ticks, so the
            // outline fades soon after the wearer leaves.
            var hostiles = level.getEntitiesOfClass(Mob.class,
                    player.getBoundingBox().inflate(24.0), Mounts::isHostile);
            for (var mob : hostiles) {
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, true, false, false));
            }
        }
        // The mend only happens on calls that land on a game tick divisible by 40.
        if (set.has(ArmorSets.Bonus.STAR_LEAP) && player.level().getGameTime() % 40 == 0) {
            // Mends one point on every damaged staff in the inventory every 40 ticks.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                var stack = player.getInventory().getItem(i);
                if (stack.getItem() instanceof StaffItem && stack.isDamaged()) {
                    // isDamaged guarantees a damage value of at least 1, so subtracting one never
                    // goes below zero.
                    stack.setDamageValue(stack.getDamageValue() - 1);
                }
            }
        }
        // The temper gain is applied on every call while riding an untamed horse.
        if (set.has(ArmorSets.Bonus.ROAR) && player.getVehicle() instanceof AbstractHorse horse
                && !horse.isTamed()) {
            // Untamed horses ridden by the wearer warm to them faster.
            horse.modifyTemper(3);
        }
    }

    /** Ticked every game tick for server players: leap detection and feather fall windows. */
    public static void fastTick(ServerPlayer player) {
        var set = ArmorSets.of(player);
        boolean shift = player.isShiftKeyDown();
        // Any of these states counts as grounded. It restores the leap and restarts the airborne
        // counter.
        boolean supported = player.onGround() || player.isInWater() || player.onClimbable()
                || player.isPassenger() || player.getAbilities().flying || player.isFallFlying()
                || player.isInLava();

        if (supported) {
            set.leapUsed = false;
            set.airTicks = 0;
        } else {
            set.airTicks++;
            // Slow Falling only starts once the player falls faster than 0.5 blocks per tick and
            // doesn't already have it.
            if (set.has(ArmorSets.Bonus.FEATHER_FALL) && player.getDeltaMovement().y < -0.5
                    && !player.hasEffect(MobEffects.SLOW_FALLING)) {
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 40, 0, true, false, false));
            }
            // The leap fires on the tick sneak is first pressed, not while it is held. It fires
            // once per airtime, and only after more than 4 airborne ticks, so the first ticks of a
            // normal jump cannot use it.
            if (set.has(ArmorSets.Bonus.STAR_LEAP) && shift && !set.wasSneaking
                    && !set.leapUsed && set.airTicks > 4) {
                set.leapUsed = true;
                Vec3 motion = player.getDeltaMovement();
                // Downward speed is discarded before the boost, so a player falling at -0.8 rises
                // at 0.6, while one rising at 0.2 goes to 0.8. Horizontal speed gains 10%.
                player.setDeltaMovement(motion.x * 1.1, Math.max(motion.y, 0.0) + 0.6, motion.z * 1.1);
                player.needsSync = true;
                // Resetting fall distance means fall damage is counted only from the leap onward.
                player.resetFallDistance();
                ServerLevel level = player.level();
                level.sendParticles(ParticleTypes.END_ROD,
                        player.getX(), player.getY() + 0.2, player.getZ(), 14, 0.3, 0.1, 0.3, 0.05);
                level.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP,
                        SoundSource.PLAYERS, 0.6f, 1.6f);
            }
        }
        // Updated on every tick, grounded or not, so sneak held through takeoff does not count as
        // a fresh press in the air.
        set.wasSneaking = shift;
    }

    // =========================================================================================
    //  Staves and raised undead.
    // =========================================================================================

    /** Scales a staff's cast cooldown for wearers of the set. */
    public static int staffCooldown(LivingEntity caster, int base) {
        // Integer math gives 60% of the base, floored: 25 becomes 15. The floor of 1 keeps a base
        // of 1 at 1 instead of 0.
        return ArmorSets.has(caster, ArmorSets.Bonus.STAR_LEAP) ? Math.max(1, base * 6 / 10) : base;
    }

    /** Reanimation targets: skeletons other than skeleton horses, and the zombie kinds. */
    public static boolean canBeRaised(EntityType<?> type) {
        // The skeleton tag is read through the type's built-in registry holder. Skeleton horses
        // are excluded even though the tag contains them.
        return (type.builtInRegistryHolder().is(EntityTypeTags.SKELETONS)
                        && type != EntityTypes.SKELETON_HORSE)
                || type == EntityTypes.ZOMBIE
                || type == EntityTypes.HUSK
                || type == EntityTypes.DROWNED
                || type == EntityTypes.ZOMBIE_VILLAGER;
    }

    private static final int MINION_LIMIT = 4;
    private static final long MINION_LIFETIME = 400L;

    /** When a Rising Dead wearer fells an undead mob, ~30% of the time the corpse stands back
     *  up as a temporary minion. Raised undead are capped, and never raised twice. */
    public static void onKill(LivingEntity killer, LivingEntity victim, ServerLevel level) {
        // The cheap checks come first, and the 30% roll comes last, so it is only drawn once a
        // raise is otherwise allowed. A mob that already carries the attachment is skipped.
        if (!(victim instanceof Mob dead) || victim.hasAttached(ModAttachments.SUMMONED_UNTIL)
                || !victim.is(EntityTypeTags.UNDEAD) || !canBeRaised(victim.getType())
                || victim.is(Coins.BOSSES) || !ArmorSets.has(killer, ArmorSets.Bonus.RISING_DEAD)
                || killer.getRandom().nextFloat() >= 0.30f) {
            return;
        }
        AABB around = killer.getBoundingBox().inflate(24.0);
        // The limit counts every marked minion within 24 blocks of the killer, whoever raised it.
        // With 4 already nearby, no new one rises.
        int active = level.getEntitiesOfClass(Mob.class, around,
                mob -> mob.hasAttached(ModAttachments.SUMMONED_UNTIL)).size();
        // Gives up when the type cannot be created or does not produce a Mob.
        if (active >= MINION_LIMIT || !(dead.getType().create(level, EntitySpawnReason.MOB_SUMMONED) instanceof Mob minion)) {
            return;
        }

        // Spawns at the corpse's position and yaw, with level pitch.
        minion.snapTo(victim.getX(), victim.getY(), victim.getZ(), victim.getYRot(), 0.0f);
        // finalizeSpawn runs before the goal swap, so anything it sets up is in place before the
        // targeting is rewritten below.
        minion.finalizeSpawn(level, level.getCurrentDifficultyAt(victim.blockPosition()),
                EntitySpawnReason.MOB_SUMMONED, null);

        var targets = ((MobAccessor) minion).fbsupreme$targetSelector();
        // Clears all inherited targeting, so the minion stops hunting players. Its only goal is
        // then to attack Enemy mobs that are not other minions, which keeps raised undead from
        // fighting each other.
        targets.removeAllGoals(goal -> true);
        targets.addGoal(1, new NearestAttackableTargetGoal<>(minion, Mob.class, 10, true, false,
                (target, lvl) -> target instanceof Enemy && !target.hasAttached(ModAttachments.SUMMONED_UNTIL)));

        // Drops any target picked before the goal swap.
        minion.setTarget(null);
        // Persistence keeps the minion from despawning naturally before its timer ends.
        minion.setPersistenceRequired();
        minion.skipDropExperience();
        for (var slot : EquipmentSlot.VALUES) {
            // Zero drop chance in every slot means equipment from finalizeSpawn is never dropped.
            minion.setDropChance(slot, 0f);
        }
        minion.setCanPickUpLoot(false);
        Coins.markUnpaid(minion);
        // Expires 400 ticks after spawning. The same attachment marks the mob for the limit count,
        // the no-raise check, loot suppression and the load veto. It is set before addFreshEntity.
        minion.setAttached(ModAttachments.SUMMONED_UNTIL, level.getGameTime() + MINION_LIFETIME);
        level.addFreshEntity(minion);
        level.sendParticles(ParticleTypes.SOUL, minion.getX(), minion.getY() + 0.5, minion.getZ(), 16, 0.3, 0.5, 0.3, 0.05);
        level.playSound(null, minion.blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
                SoundSource.HOSTILE, 1.0f, 0.8f);
    }

    /** Borrowed time runs out: raised minions dissolve back into the dark. */
    public static void tickMinion(Mob minion, ServerLevel level) {
        var until = minion.getAttached(ModAttachments.SUMMONED_UNTIL);
        // Mobs without the attachment return null and are never removed. Expiry is inclusive, so a
        // minion raised at tick 1000 is discarded at tick 1400.
        if (until != null && level.getGameTime() >= until) {
            level.sendParticles(ParticleTypes.SOUL, minion.getX(), minion.getY() + 0.5, minion.getZ(),
                    10, 0.3, 0.5, 0.3, 0.02);
            // discard removes the minion directly rather than killing it.
            minion.discard();
        }
    }

    // =========================================================================================
    //  Loot and harvest.
    // =========================================================================================

    /** Refuses to restore raised minions from disk, so none outlive their unload. */
    public static boolean allowLoad(Entity entity, boolean loadedFromDisk) {
        // Only entities read back from disk that carry the minion marker are refused. A fresh
        // spawn with the marker still loads.
        return !loadedFromDisk || !entity.hasAttached(ModAttachments.SUMMONED_UNTIL);
    }

    /** Summoned undead never drop loot. */
    public static void suppressMinionLoot(LootContext context, List<ItemStack> drops) {
        var entity = context.getOptional(LootContextParams.THIS_ENTITY);
        if (entity != null && entity.hasAttached(ModAttachments.SUMMONED_UNTIL)) {
            // Clears the caller's list in place, so no item from this drop reaches the world.
            drops.clear();
        }
    }

    /** Supremium and Cinderite pickaxes auto-smelt block drops through the smelting recipes. */
    public static void autoSmelt(LootContext context, List<ItemStack> drops) {
        var tool = context.getOptional(LootContextParams.TOOL);
        var state = context.getOptional(LootContextParams.BLOCK_STATE);
        // Both a tool and a block state are required, so only block breaking with one of the two
        // pickaxes qualifies.
        if (tool == null || state == null
                || !(tool.is(ModItems.CINDERITE_PICKAXE) || tool.is(ModItems.SUPREMIUM_PICKAXE))) {
            return;
        }
        var level = context.getLevel();
        // Each stack is replaced in place by its smelting result. Stacks with no recipe, or whose
        // result is empty, stay as they were.
        for (int i = 0; i < drops.size(); i++) {
            var stack = drops.get(i);
            var input = new SingleRecipeInput(stack);
            var recipe = level.recipeAccess().getRecipeFor(RecipeType.SMELTING, input, level);
            if (recipe.isPresent()) {
                var result = recipe.get().value().assemble(input);
                if (!result.isEmpty()) {
                    // The result is scaled by the input count, so two raw items that each smelt
                    // into one ingot become two ingots.
                    result.setCount(result.getCount() * stack.getCount());
                    drops.set(i, result);
                }
            }
        }
    }

    // =========================================================================================
    //  Arrows.
    // =========================================================================================

    /** Marksman arrow damage bonus. */
    public static double arrowDamageFactor(LivingEntity shooter) {
        // Marksman wearers get a 1.2× multiplier, and everyone else gets 1.0, which leaves arrow
        // damage unchanged.
        return ArmorSets.has(shooter, ArmorSets.Bonus.MARKSMAN) ? 1.2 : 1.0;
    }

    // =========================================================================================
    //  Digging.
    // =========================================================================================

    /** Dig speed factor: VENOMPROOF wearers dig sand and gravel faster. */
    public static float digFactor(Player player, BlockState state) {
        if (!ArmorSets.has(player, ArmorSets.Bonus.VENOMPROOF)) {
            return 1.0f;
        }
        // Blocks in the sand tag, and gravel itself, dig 2.5× faster. All other blocks return 1.0,
        // so the dig speed stays as it was.
        return state.is(BlockTags.SAND) || state.is(Blocks.GRAVEL)
                ? 2.5f : 1.0f;
    }
}
