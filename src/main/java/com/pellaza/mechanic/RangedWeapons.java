package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.mixin.AbstractArrowAccessor;
import com.pellaza.registry.ModItems;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.phys.Vec3;

/**
 * Longbows, heavy crossbows, tower shields, bucklers, throwing knives and javelins: their tags,
 * tuning numbers, per-material damage and the buckler parry.
 */
public final class RangedWeapons {

    private RangedWeapons() {}

    /**
     * Item tags live in the mod's own namespace, so datapacks fill them under that id rather than
     * under vanilla's.
     */
    private static TagKey<Item> tag(String name) {
        return TagKey.create(Registries.ITEM, FBSupreme.id(name));
    }

    public static final TagKey<Item> LONGBOWS = tag("longbows");
    public static final TagKey<Item> HEAVY_CROSSBOWS = tag("heavy_crossbows");
    public static final TagKey<Item> TOWER_SHIELDS = tag("tower_shields");
    public static final TagKey<Item> BUCKLERS = tag("bucklers");
    public static final TagKey<Item> KNIVES = tag("throwing_knives");
    public static final TagKey<Item> JAVELINS = tag("javelins");

    /** Ticks for a full longbow draw. */
    public static final int LONGBOW_DRAW_TICKS = 30;
    /** Longbow arrow speed. */
    public static final float LONGBOW_SPEED = 3.9f;
    /** Heavy crossbow reload time multiplier. */
    public static final float HEAVY_RELOAD_FACTOR = 1.8f;
    /** Heavy crossbow damage multiplier. */
    public static final double HEAVY_DAMAGE = 1.6;

    /** A bow's damage multiplier and its durability. */
    public record BowTier(double damage, int durability) {}

    /** Keyed by forged material. */
    public static final Map<String, BowTier> BOW_TIERS = Map.of(
            "iron", new BowTier(1.00, 420),
            "gloomsilver", new BowTier(1.10, 600),
            "primal", new BowTier(1.20, 900),
            "cinderite", new BowTier(1.30, 1250),
            "adamantite", new BowTier(1.45, 1900),
            "voidsteel", new BowTier(1.60, 2300),
            "umbral", new BowTier(1.70, 2700),
            "supremium", new BowTier(1.85, 3600));

    /** Tower shield: the cone of front-facing protection, in degrees. */
    public static final float TOWER_ARC = 130f;

    /** Buckler: the narrower cone it covers. */
    public static final float BUCKLER_ARC = 65f;

    /** Share of a blow the buckler soaks. */
    public static final float BUCKLER_SOAK = 0.6f;

    /** Tower shield raise time, in seconds. */
    public static final float TOWER_RAISE_SECONDS = 0.4f;

    /** Movement penalty of the tower shield. */
    public static final double TOWER_WEIGHT = -0.15;

    /** Cooldown after a parry, in ticks. */
    public static final long PARRY_COOLDOWN = 30;

    /** Raising again within this many ticks of the last raise delays the next parry. */
    public static final long RAISE_RECOVERY = 20;

    /** Base thrown damage; knives add the material's attack bonus, javelins add it scaled. */
    public static final float KNIFE_BASE = 2f;

    /**
     * Javelin base damage, before the scaled material bonus is added.
     */
    public static final float JAVELIN_BASE = 4f;

    /** Multiplier on the material's attack bonus for javelins. */
    public static final float JAVELIN_SCALE = 1.5f;

    /** Stack sizes and throw cooldowns. */
    public static final int KNIFE_STACK = 16;

    /**
     * Javelin stack size.
     */
    public static final int JAVELIN_STACK = 8;

    /**
     * Throwing-knife cooldown between throws, in ticks.
     */
    public static final int KNIFE_COOLDOWN = 25;

    /**
     * Javelin cooldown between throws, in ticks.
     */
    public static final int JAVELIN_COOLDOWN = 24;

    /** Throw speeds. */
    public static final float KNIFE_SPEED = 2.3f;

    /**
     * Javelin throw speed; slower than a knife's.
     */
    public static final float JAVELIN_SPEED = 1.9f;

    /** Break chances for thrown knives and javelins. */
    public static final float KNIFE_BREAK = 0.2f;

    /**
     * Javelin break chance, lower than a knife's.
     */
    public static final float JAVELIN_BREAK = 0.12f;

    /**
     * Item-path suffixes that materialOf strips; a path must end in "_" plus one of these to yield
     * a material.
     */
    public static final String[] TYPES = {
            "longbow", "heavy_crossbow", "tower_shield", "buckler", "throwing_knife", "javelin"
    };

    /** The forged material behind any of our weapon items (null for vanilla/untracked). */
    public static String materialOf(Item item) {
        // Only ids in the "fbsupreme" namespace are read; everything else yields null.
        Identifier key = BuiltInRegistries.ITEM.getKey(item);
        if (!key.getNamespace().equals("fbsupreme")) return null;
        String path = key.getPath();
        for (String type : TYPES) {
            if (path.endsWith("_" + type)) {
                // Strips the type and its leading underscore, e.g. "voidsteel_heavy_crossbow" (24
                // chars) minus "heavy_crossbow" (14) minus 1 gives "voidsteel".
                return path.substring(0, path.length() - type.length() - 1);
            }
        }
        return null;
    }

    /** Per-material damage multiplier for bows; vanilla bows read 1.0. */
    public static double bowDamage(Item item) {
        String material = materialOf(item);
        // A material with no bow tier, such as a knife material, falls back to 1.0 just like
        // vanilla.
        BowTier tier = material == null ? null : BOW_TIERS.get(material);
        return tier == null ? 1.0 : tier.damage();
    }

    /**
     * Thrown damage from the material's attack-damage bonus. 0 for anything that isn't ours.
     */
    public static float thrownDamage(Item item) {
        String material = materialOf(item);
        // A material that is ours but has no entry in WEAPON_TOOL_MATERIALS makes get return null,
        // and material() on that throws; only a null material name is guarded.
        ToolMaterial tool = material == null ? null : ModItems.WEAPON_TOOL_MATERIALS.get(material).material();
        if (tool == null) return 0;
        // With a +3 bonus a javelin deals 4 + 1.5 * 3 = 8.5 and a knife deals 2 + 3 = 5.
        return item.getDefaultInstance().is(JAVELINS)
                ? JAVELIN_BASE + JAVELIN_SCALE * tool.attackDamageBonus()
                : KNIFE_BASE + tool.attackDamageBonus();
    }

    public static int tierOf(Item item) {
        return WeaponTypes.tierOf(item);
    }

    /**
     * Scale a shot arrow's base damage by a multiplier.
     */
    public static void scaleArrow(Projectile projectile, double factor) {
        // A factor of exactly 1.0 is skipped, so unscaled shots never rewrite base damage; only
        // arrows carry base damage.
        if (factor != 1.0 && projectile instanceof AbstractArrow arrow) {
            arrow.setBaseDamage(
                    ((AbstractArrowAccessor) arrow).fbsupreme$getBaseDamage() * factor);
        }
    }

    /**
     * Longbow release power: a quadratic ramp over the full draw, capped at 1.
     */
    public static float longbowPower(int timeHeld) {
        // The formula is (p^2 + 2p) / 3: 15 of 30 ticks gives p = 0.5 and power (0.25 + 1) / 3 ≈
        // 0.42, and 30 ticks gives exactly 1.
        float pow = (float) timeHeld / LONGBOW_DRAW_TICKS;
        pow = (pow * pow + pow * 2.0f) / 3.0f;
        // Holding past the full draw would exceed 1, so it is clamped.
        return Math.min(pow, 1.0f);
    }

    /**
     * Ticks into the raise within which a buckler can still parry; grows with tier and quality,
     * never below 2.
     */
    public static int parryWindow(ItemStack buckler) {
        // A positive step for qualities above COMMON, negative below, zero at COMMON.
        int step = GearQuality.of(buckler).ordinal() - GearQuality.Level.COMMON.ordinal();
        // Tier 2 at COMMON gives 4 + 2 + 0 = 6 ticks; the floor of 2 keeps a low-quality, low-tier
        // buckler parryable.
        return Math.max(2, 4 + tierOf(buckler.getItem()) + step);
    }

    /**
     * The buckler parry. Out of cooldown, inside the window, and with the blow actually blocked,
     * it staggers a melee attacker (unless {@link ArmorSets#isStaggerProof}), shows crits and
     * plays a clank. Returns whether it fired.
     */
    public static boolean parry(LivingEntity wearer, ServerLevel level, DamageSource source, float damage) {
        // Zero or negative damage is never parried, so no cooldown is spent on it.
        if (damage <= 0f) return false;
        ItemStack shield = wearer.getItemBlockingWith();
        if (shield == null || !shield.is(BUCKLERS)) return false;
        BlocksAttacks blocks = shield.get(DataComponents.BLOCKS_ATTACKS);
        // Damage types the shield's component lists as bypassing it can never be parried.
        if (blocks == null || blocks.bypassedBy().map(t -> t.contains(source.typeHolder())).orElse(false)) {
            return false;
        }
        // Piercing arrows can't be parried.
        if (source.getDirectEntity() instanceof AbstractArrow arrow && arrow.getPierceLevel() > 0) {
            return false;
        }
        // Only the first ticks of a raise count; holding the buckler up longer blocks but never
        // parries.
        if (wearer.getTicksUsingItem() > parryWindow(shield)) return false;
        ArmorSets.State state = ArmorSets.of(wearer);
        long now = level.getGameTime();
        // A parry or a rapid re-raise (see onRaise) sets parryReadyAt, which holds parries off
        // until it passes.
        if (now < state.parryReadyAt) return false;
        // Angle between the wearer's view and the blow's source.
        double angle = Math.PI;
        // With no source position the angle stays at pi, so the blow is treated as coming from
        // straight behind.
        Vec3 sourcePos = source.getSourcePosition();
        if (sourcePos != null) {
            Vec3 view = Entity.calculateViewVector(0f, wearer.getYHeadRot());
            Vec3 to = sourcePos.subtract(wearer.position());
            // Height is dropped before normalizing so only the horizontal direction counts; the
            // dot product with the unit view vector then gives the cosine.
            to = new Vec3(to.x, 0, to.z).normalize();
            angle = Math.acos(to.dot(view));
        }
        // Only a blow the shield actually blocks counts as a parry.
        if (blocks.resolveBlockedDamage(source, damage, angle) <= 0f) return false;
        // The cooldown starts before any effects fire, so a second blow in the same tick cannot
        // parry again.
        state.parryReadyAt = now + PARRY_COOLDOWN;
        // Projectile damage and self-inflicted damage are parried but never stagger anyone.
        if (source.getDirectEntity() instanceof LivingEntity attacker
                && attacker != wearer
                && !source.is(DamageTypeTags.IS_PROJECTILE)) {
            stagger(wearer, attacker);
        }
        level.sendParticles(ParticleTypes.CRIT, wearer.getX(),
                wearer.getY() + wearer.getBbHeight() * 0.6, wearer.getZ(), 10, 0.3, 0.3, 0.3, 0.3);
        level.playSound(null, wearer.blockPosition(), SoundEvents.SHIELD_BLOCK.value(),
                SoundSource.PLAYERS, 1.0f, 1.7f);
        level.playSound(null, wearer.blockPosition(), SoundEvents.ANVIL_LAND,
                SoundSource.PLAYERS, 0.3f, 1.9f);
        return true;
    }

    /**
     * A raise landing within {@link #RAISE_RECOVERY} ticks of the wielder's last one pushes the
     * next parry out; it only ever pushes it later.
     */
    public static void onRaise(LivingEntity wearer, ServerLevel level) {
        // Shares the per-entity state with parry, so the two must stay in step on parryReadyAt.
        ArmorSets.State state = ArmorSets.of(wearer);
        long now = level.getGameTime();
        // On the first raise lastRaise is whatever ArmorSets.State starts with; two raises 10
        // ticks apart push parries to 20 ticks after the second.
        if (now - state.lastRaise < RAISE_RECOVERY) {
            state.parryReadyAt = Math.max(state.parryReadyAt, now + RAISE_RECOVERY);
        }
        // Every raise is recorded, even one that is too late to delay anything.
        state.lastRaise = now;
    }

    /** Stagger the attacker you just parried: slowed and shoved back, their swing interrupted. */
    private static void stagger(LivingEntity wearer, LivingEntity attacker) {
        // Stagger-proof attackers still have the blow parried, but suffer none of the effects.
        if (ArmorSets.isStaggerProof(attacker)) return;
        // Slowness II for 40 ticks, credited to the wearer.
        attacker.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), wearer);
        Vec3 away = attacker.position().subtract(wearer.position()).multiply(1, 0, 1);
        // If the attacker stands on the wearer, the shove goes along +x instead of normalizing a
        // near-zero vector.
        away = away.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : away.normalize();
        attacker.push(away.x * 0.8, 0.25, away.z * 0.8);
        // Marks the velocity for sending so the client sees the shove at once.
        attacker.needsSync = true;
        if (attacker.isUsingItem()) attacker.stopUsingItem();
        if (attacker instanceof Player player) {
            player.resetAttackStrengthTicker();
        } else if (attacker instanceof Mob mob) {
            mob.getNavigation().stop();
        }
    }
}
