package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.entity.monster.WildGryphon;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.entity.npc.Ranger;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Scales newly spawned hostile mobs with {@link WorldThreat} (health, damage, follow range) and
 * with the local {@link DangerTier} (health, damage, armor, speed), and rolls their gear. With the
 * elite game rule on, some spawns become <b>elites</b>: they roll random
 * {@link EliteAffix affixes} (more at higher threat), show matching particles, apply their
 * affix effects on hit, and on death drop elite essence, maybe a heart crystal, and experience.
 *
 * <p>Scaling is persistent (modifies the mob once, fully saved) and tracked with an entity
 * attachment so it never applies twice. Tamed/baby rideable mounts and
 * {@code fbsupreme:no_scaling} mobs are not scaled; the wild gryphon never becomes an elite.
 */
public final class MobScaling {
    private MobScaling() {}

    /** Entity types tagged here are never scaled and never become elites. */
    public static final TagKey<EntityType<?>> NO_SCALING =
            TagKey.create(Registries.ENTITY_TYPE, FBSupreme.id("no_scaling"));
    private static final Identifier HEALTH_ID = FBSupreme.id("threat_health");
    private static final Identifier DAMAGE_ID = FBSupreme.id("threat_damage");
    private static final Identifier FOLLOW_ID = FBSupreme.id("threat_follow");
    private static final Identifier ELITE_HEALTH_ID = FBSupreme.id("elite_health");
    private static final Identifier TIER_HEALTH_ID = FBSupreme.id("tier_health");
    private static final Identifier TIER_DAMAGE_ID = FBSupreme.id("tier_damage");
    private static final Identifier TIER_ARMOR_ID = FBSupreme.id("tier_armor");
    private static final Identifier TIER_SPEED_ID = FBSupreme.id("tier_speed");

    /**
     * Runs for every entity load on the server. Each branch marks the SCALED attachment before
     * adding anything, so a later load of the same entity returns early and the modifiers are
     * never stacked.
     */
    public static void onEntityLoad(Entity entity, ServerLevel level) {
        // Rangers only get a danger-tier boost, and only above tier 2.
        if (entity instanceof Ranger ranger) {
            // Rangers read from disk keep their saved numbers. Only fresh ones are marked and
            // considered.
            if (entity.isLoadedFromDisk() || ranger.hasAttached(ModAttachments.SCALED)) return;
            ranger.setAttached(ModAttachments.SCALED, true);
            int tier = DangerTier.at(level, ranger.blockPosition());
            if (tier > DangerTier.BASELINE) {
                addModifier(ranger, Attributes.MAX_HEALTH, TIER_HEALTH_ID, DangerTier.healthBonus(tier),
                        AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
                addModifier(ranger, Attributes.ATTACK_DAMAGE, TIER_DAMAGE_ID, DangerTier.damageBonus(tier),
                        AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
                addModifier(ranger, Attributes.ARMOR, TIER_ARMOR_ID, DangerTier.armorBonus(tier),
                        AttributeModifier.Operation.ADD_VALUE);
                ranger.setHealth(ranger.getMaxHealth());
            }
            return;
        }

        // Only mobs that are also Enemy are scaled. Passive mobs and non-mob entities pass through
        // untouched.
        if (!(entity instanceof Mob mob) || !(entity instanceof Enemy)) return;
        // Skip old-world mobs (they keep their numbers) and already-processed ones.
        if (entity.isLoadedFromDisk() || mob.hasAttached(ModAttachments.SCALED)) return;
        if (mob instanceof RideableMount mount && (mount.isTamed() || mount.isBaby())) {
            mob.setAttached(ModAttachments.SCALED, true); // tamed or baby mounts are never scaled: mark and bow out
            return;
        }
        // The mark is set before the NO_SCALING check, so tagged mobs are also recorded as
        // processed.
        mob.setAttached(ModAttachments.SCALED, true);
        if (mob.is(NO_SCALING)) return;

        int threat = WorldThreat.level(level);
        if (threat > 0) {
            // Threat 5 gives +40% base health, +30% base damage and +7.5 follow range. Follow
            // range stops growing at 16, which is reached at threat 11.
            addModifier(mob, Attributes.MAX_HEALTH, HEALTH_ID, 0.08 * threat, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            addModifier(mob, Attributes.ATTACK_DAMAGE, DAMAGE_ID, 0.06 * threat, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            addModifier(mob, Attributes.FOLLOW_RANGE, FOLLOW_ID, Math.min(16.0, 1.5 * threat), AttributeModifier.Operation.ADD_VALUE);
        }

        // Zone danger is baked in permanently; tier 2 is the baseline and changes nothing.
        int tier = DangerTier.at(level, mob.blockPosition());
        // Tier 2 is skipped entirely. Other tiers, including any below 2, get whatever the
        // DangerTier bonuses return, and addModifier drops zero amounts.
        if (tier != DangerTier.BASELINE) {
            addModifier(mob, Attributes.MAX_HEALTH, TIER_HEALTH_ID, DangerTier.healthBonus(tier), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            addModifier(mob, Attributes.ATTACK_DAMAGE, TIER_DAMAGE_ID, DangerTier.damageBonus(tier), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            addModifier(mob, Attributes.ARMOR, TIER_ARMOR_ID, DangerTier.armorBonus(tier), AttributeModifier.Operation.ADD_VALUE);
            addModifier(mob, Attributes.MOVEMENT_SPEED, TIER_SPEED_ID, DangerTier.speedBonus(tier), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        }
        // The danger tier decides the quality of the gear the mob spawns with.
        GearQuality.rollEquipment(mob, level, tier);

        if (level.getGameRules().get(ModGameRules.ELITE_MOBS) && !(mob instanceof WildGryphon)) {
            RandomSource random = mob.getRandom();
            // Threat 5 gives 0.025 + 0.075 = 0.10 before the tier factor. A blood moon multiplies
            // the chance by 2.5, and the roll is capped at 45% whatever the product.
            float chance = (0.025f + 0.015f * threat) * DangerTier.eliteFactor(tier);
            if (BloodMoon.isActive(level)) chance *= 2.5f;
            // Elites get an effective threat of the world threat plus 3 per tier above 2. At
            // threat 5 and tier 4 the elite rolls with 11.
            if (random.nextFloat() < Math.min(0.45f, chance)) makeElite(mob, random, threat + Math.max(0, tier - DangerTier.BASELINE) * 3);
        }
        // Spawns at full health after all max-health modifiers, otherwise the raised maximum would
        // start partly empty.
        mob.setHealth(mob.getMaxHealth());
    }

    /**
     * Rolls 1 to 3 distinct affixes. There is a 50% chance of a second at threat 4 or more, and a
     * 40% chance of a third at threat 8 or more. Each affix is removed from the pool once drawn,
     * so none repeats.
     */
    public static void makeElite(Mob mob, RandomSource random, int threat) {
        int count = 1;
        if (threat >= 4 && random.nextBoolean()) count++;
        if (threat >= 8 && random.nextFloat() < 0.4f) count++;
        List<EliteAffix> pool = new ArrayList<>(List.of(EliteAffix.values()));
        int mask = 0;
        for (int i = 0; i < count && !pool.isEmpty(); i++) {
            EliteAffix affix = pool.remove(random.nextInt(pool.size()));
            mask |= affix.bit();
            if (affix.attribute() != null) {
                // Every affix shares one modifier id. If two affixes target the same attribute,
                // only the first is applied, because addModifier skips an id that is already
                // present.
                addModifier(mob, affix.attribute(), EliteAffix.MODIFIER_ID, affix.amount(), affix.operation());
            }
        }
        // The +50% elite health is separate from threat and tier health, and all of these add to
        // the base value.
        addModifier(mob, Attributes.MAX_HEALTH, ELITE_HEALTH_ID, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        // The mask is only ever set here, so a nonzero mask is what marks a mob as an elite.
        mob.setAttached(ModAttachments.ELITE_AFFIXES, mask);
        mob.setPersistenceRequired(); // never despawns
        // Custom name "<Affix> <Affix> <Type>" marks the elite from a distance, and it persists.
        MutableComponent named = Component.empty();
        for (EliteAffix affix : EliteAffix.fromMask(mask)) {
            named.append(affix.displayName()).append(" ");
        }
        named.append(mob.getType().getDescription().copy().withStyle(ChatFormatting.WHITE));
        mob.setCustomName(named);
        mob.setHealth(mob.getMaxHealth());
    }

    private static void addModifier(LivingEntity mob, Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = mob.getAttribute(attribute);
        // Does nothing when the attribute is absent, the amount is zero, or this id is already on
        // the mob. This keeps every call idempotent.
        if (instance == null || amount == 0.0 || instance.hasModifier(id)) return;
        instance.addPermanentModifier(new AttributeModifier(id, amount, op));
    }

    /* --------------------------------------------------------------- elites */

    /** Affix bitmask; 0 unless this is one of our elites. */
    public static int affixes(Entity entity) {
        Integer mask = entity.getAttached(ModAttachments.ELITE_AFFIXES);
        // Entities that were never made elite have no attachment, which reads as 0.
        return mask == null ? 0 : mask;
    }

    public static boolean isElite(Entity entity) {
        return affixes(entity) != 0;
    }

    /** Ambient aura + passive auras (regen/blaze) + phasing. */
    public static void tickElite(Mob mob, ServerLevel level) {
        int mask = affixes(mob);
        if (mask == 0 || !mob.isAlive()) return;
        for (EliteAffix affix : EliteAffix.fromMask(mask)) {
            level.sendParticles(affix.particle(), mob.getX(), mob.getY() + mob.getBbHeight() * 0.6, mob.getZ(),
                    3, 0.3, 0.4, 0.3, 0.01);
        }
        // Heals 1.5 health every time this runs while the mob is hurt.
        if (EliteAffix.REGENERATING.in(mask) && mob.getHealth() < mob.getMaxHealth()) mob.heal(1.5f);
        if (EliteAffix.BLAZING.in(mask)) mob.clearFire();
        LivingEntity target = mob.getTarget();
        // The distance test is squared, so 36 means farther than 6 blocks. The teleport then has a
        // 20% chance each time this runs.
        if (EliteAffix.PHASING.in(mask) && target != null && mob.distanceToSqr(target) > 36
                && mob.getRandom().nextFloat() < 0.2f) {
            // Aims 2 blocks behind the target along its horizontal look direction, at the target's
            // height. If randomTeleport fails, the sound is not played.
            Vec3 behind = target.position().subtract(target.getLookAngle().multiply(2, 0, 2));
            if (mob.randomTeleport(behind.x, target.getY(), behind.z, true, BlockTags.DANGEROUS_FOR_TELEPORTATION)) {
                level.playSound(null, mob.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                        mob.getSoundSource(), 1f, 1.2f);
            }
        }
    }

    /** On-hit effects, life steal and ignition. */
    public static void onEliteHit(Mob elite, LivingEntity victim, float damage) {
        int mask = affixes(elite);
        if (mask == 0) return;
        for (EliteAffix affix : EliteAffix.fromMask(mask)) {
            Holder<MobEffect> effect = affix.onHitEffect();
            if (effect != null) {
                // Dreadful effects last 200 ticks and all others 100, always at amplifier 0.
                int duration = affix == EliteAffix.DREADFUL ? 200 : 100;
                victim.addEffect(new MobEffectInstance(effect, duration, 0), elite);
            }
        }
        if (EliteAffix.VAMPIRIC.in(mask)) elite.heal(damage * 0.4f);
        if (EliteAffix.BLAZING.in(mask)) victim.igniteForSeconds(4f);
    }

    /** Thorny elites reflect part of the damage back at a living attacker. */
    public static void onEliteHurt(Mob elite, DamageSource source, float damage, ServerLevel level) {
        if (!EliteAffix.THORNY.in(affixes(elite))) return;
        // Only a living direct attacker is hit back, so for projectiles the projectile is the
        // direct entity and nothing is reflected. The elite never hurts itself.
        if (source.getDirectEntity() instanceof LivingEntity attacker && attacker != elite) {
            // Reflects 30% of the damage with a minimum of 1. For example, a 10 damage hit sends 3
            // back.
            attacker.hurtServer(level, elite.damageSources().thorns(elite), Math.max(1f, damage * 0.3f));
        }
    }

    public static void onEliteDeath(Mob elite, ServerLevel level) {
        int mask = affixes(elite);
        if (mask == 0) return;
        // With 2 affixes, an elite drops 1 to 3 essence, has a 10% chance of a heart crystal, and
        // awards 30 experience.
        int affixCount = Integer.bitCount(mask);
        elite.spawnAtLocation(level, new ItemStack(ModItems.ELITE_ESSENCE, 1 + level.getRandom().nextInt(affixCount + 1)));
        if (level.getRandom().nextFloat() < 0.05f * affixCount) {
            elite.spawnAtLocation(level, new ItemStack(ModItems.HEART_CRYSTAL));
        }
        ExperienceOrb.award(level, elite.position(), 15 * affixCount);
        if (EliteAffix.EXPLOSIVE.in(mask)) {
            level.explode(elite, elite.getX(), elite.getY() + 0.5, elite.getZ(), 2.5f, Level.ExplosionInteraction.MOB);
        }
    }
}
