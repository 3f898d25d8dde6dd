/*
 * Weapon-class rules keyed on item tags of the attacker's main-hand item. `adjustDamage` scales
 * melee damage before it lands, and `onHit` then dispatches to the dagger, greatsword or warhammer
 * handler. `tierOf` turns an item's registry path into a numeric tier, which scales warhammer
 * effects. A static `sweeping` flag blocks any nested sweep while a greatsword sweep is dealing
 * its own damage.
 */
package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEffects;

import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Weapon-class behavior that vanilla does not model:
 *
 * <ul>
 *   <li><b>Daggers</b> — the victim's damage cooldown is capped after a hit; a strike from
 *       behind hurts more.</li>
 *   <li><b>Greatswords</b> — the swing also damages hostile targets in a frontal arc.</li>
 *   <li><b>Warhammers</b> — hits sunder, wear down worn armor and stagger unless the victim
 *       is stagger-proof.</li>
 *   <li><b>Spears</b> — reach scales with spear power; a mounted jab hits harder.</li>
 * </ul>
 */
public final class WeaponTypes {
	private WeaponTypes() {}

	/**
	 * Tags are built from `FBSupreme.id`; which items belong to them is defined outside this code.
	 */
	public static final TagKey<Item> DAGGERS = tag("daggers");
	public static final TagKey<Item> GREATSWORDS = tag("greatswords");
	public static final TagKey<Item> WARHAMMERS = tag("warhammers");
	public static final TagKey<Item> BATTLEAXES = tag("battleaxes");

	private static TagKey<Item> tag(String name) {
		return TagKey.create(Registries.ITEM, FBSupreme.id(name));
	}

	// Reference stats for the weapon classes.
	public static final float DAGGER_DAMAGE = 0.5f;
	public static final float DAGGER_SPEED = -1.6f;
	public static final float GREATSWORD_DAMAGE = 5.5f;
	public static final float GREATSWORD_SPEED = -3.0f;
	public static final float WARHAMMER_DAMAGE = 8.5f;
	public static final float WARHAMMER_SPEED = -3.2f;
	public static final float BATTLEAXE_DAMAGE = 9.0f;
	public static final float BATTLEAXE_SPEED = -3.0f;
	public static final float BATTLEAXE_DISABLE_SECONDS = 8.0f;
	public static final float BATTLEAXE_MINING_FACTOR = 0.6f;

	/**
	 * A backstab turns 8 damage into 12; a mounted spear jab turns 10 into 13.
	 */
	public static final float BACKSTAB_FACTOR = 1.5f;
	public static final float MOUNTED_FACTOR = 1.3f;
	/**
	 * Horizontal radius in blocks; each target's half-width is added when testing distance.
	 */
	public static final double SWEEP_RANGE = 3.2;
	/** Cap on the victim's damage cooldown after a dagger hit. */
	private static final int DAGGER_HIT_WINDOW = 17;

	/** Melee damage types dealt directly by the attacker (player swings, mob attacks, spear). */
	public static boolean isMelee(DamageSource source) {
		// Requiring the direct entity to equal the causing entity excludes projectiles, whose
		// direct entity is the projectile itself.
		return (source.is(DamageTypes.PLAYER_ATTACK) || source.is(DamageTypes.MOB_ATTACK)
				|| source.is(DamageTypes.MOB_ATTACK_NO_AGGRO) || source.is(DamageTypes.SPEAR))
				&& source.getDirectEntity() == source.getEntity();
	}

	/** Tool tier by material prefix. */
	private static final Map<String, Integer> TIERS = Map.ofEntries(
			Map.entry("iron", 1), Map.entry("sanguinite", 2), Map.entry("frostite", 2),
			Map.entry("gloomsilver", 2), Map.entry("cinderite", 3), Map.entry("primal", 3),
			Map.entry("knights_steel", 4), Map.entry("adamantite", 4),
			Map.entry("voidsteel", 5), Map.entry("umbral", 5), Map.entry("supremium", 5));

	/**
	 * Outside the checked namespace, paths starting `iron_` give tier 1 and everything else gives
	 * 2. Inside it, the longest matching `material_` prefix wins, so `knights_steel_warhammer`
	 * gives 4. A path with no match also gives 2.
	 */
	public static int tierOf(Item item) {
		Identifier id = BuiltInRegistries.ITEM.getKey(item);
		if (!id.getNamespace().equals("fbsupreme")) {
			return id.getPath().startsWith("iron_") ? 1 : 2;
		}
		String path = id.getPath();
		int best = 0, bestLength = 0;
		for (var entry : TIERS.entrySet()) {
			if (path.startsWith(entry.getKey() + "_") && entry.getKey().length() > bestLength) {
				best = entry.getValue();
				bestLength = entry.getKey().length();
			}
		}
		return best == 0 ? 2 : best;
	}

	/** Reach of a spear with the given power. */
	public static float spearReach(float power) {
		// Power 0 gives 4.5 blocks of reach; power 5 gives 6.5.
		return 4.5f + 0.4f * power;
	}

	/** Is the attacker broadly behind the victim? */
	public static boolean isBehind(LivingEntity attacker, LivingEntity victim) {
		// Works in the horizontal plane only, using the victim's head yaw. A cosine below -0.35
		// means the attacker is more than about 110 degrees off the victim's view line, a rear arc
		// of roughly 139 degrees.
		double dx = attacker.getX() - victim.getX();
		double dz = attacker.getZ() - victim.getZ();
		double distance = Math.sqrt(dx * dx + dz * dz);
		// Attacker and victim at the same spot have no direction between them, so the hit does not
		// count as from behind.
		if (distance < 1.0E-4) return false;
		Vec3 facing = Vec3.directionFromRotation(0, victim.getYHeadRot());
		double toward = (facing.x * dx + facing.z * dz) / distance;
		return toward < -0.35;
	}

	/** Backstab / mounted bonuses. */
	public static float adjustDamage(LivingEntity victim, DamageSource source, float damage) {
		// Damage from non-living sources and self-inflicted damage pass through unchanged.
		if (!(source.getEntity() instanceof LivingEntity attacker) || attacker == victim) return damage;
		if (!isMelee(source)) return damage;
		ItemStack weapon = attacker.getMainHandItem();
		// The dagger check comes first, so one hit never gets both bonuses. The mounted spear
		// bonus requires a living vehicle.
		if (weapon.is(DAGGERS) && isBehind(attacker, victim)) {
			return damage * BACKSTAB_FACTOR;
		}
		if (weapon.is(ItemTags.SPEARS) && attacker.getVehicle() instanceof LivingEntity) {
			return damage * MOUNTED_FACTOR;
		}
		return damage;
	}

	/** Post-hit effects by weapon class. */
	public static void onHit(LivingEntity attacker, LivingEntity victim, float damageDealt, ServerLevel level) {
		// Only one class handler runs per hit, chosen by the main-hand item at that moment.
		ItemStack weapon = attacker.getMainHandItem();
		if (weapon.is(DAGGERS)) {
			dagger(attacker, victim, level);
		} else if (weapon.is(GREATSWORDS)) {
			sweep(attacker, victim, weapon, damageDealt, level);
		} else if (weapon.is(WARHAMMERS)) {
			smash(attacker, victim, weapon, level);
		}
	}

	// ---- daggers ---------------------------------------------------------

	private static void dagger(LivingEntity attacker, LivingEntity victim, ServerLevel level) {
		// Cap the victim's damage cooldown after this hit.
		if (victim.damageCooldownTime > DAGGER_HIT_WINDOW) {
			// The cooldown is only ever lowered to 17, never raised, letting the next hit land
			// sooner.
			victim.damageCooldownTime = DAGGER_HIT_WINDOW;
		}
		if (isBehind(attacker, victim)) {
			// Particles and sound here are cosmetic; the backstab damage bonus is applied in
			// `adjustDamage`.
			level.sendParticles(ParticleTypes.CRIT, victim.getX(),
					victim.getY() + victim.getBbHeight() * 0.6, victim.getZ(),
					8, 0.25, 0.3, 0.25, 0.2);
			level.playSound(null, victim.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT,
					SoundSource.PLAYERS, 0.8f, 1.3f);
		}
	}

	// ---- greatswords -----------------------------------------------------

	private static boolean sweeping;

	private static void sweep(LivingEntity attacker, LivingEntity victim, ItemStack weapon,
			float damageDealt, ServerLevel level) {
		// Returns at once for a nested call, a non-player attacker or a hit that dealt no damage.
		if (sweeping || !(attacker instanceof Player) || damageDealt <= 0) return;
		float ratio = (float) attacker.getAttributeValue(Attributes.SWEEPING_DAMAGE_RATIO);
		// With a ratio of 0, 60% of the hit carries over; at 0.4 or more, all of it does. For
		// example, 10 damage with a ratio of 0.25 gives 8.5.
		float sweepDamage = damageDealt * Mth.clamp(0.6f + ratio, 0.6f, 1.0f);
		Vec3 look = attacker.getLookAngle();
		double lx = look.x, lz = look.z;
		double flat = Math.sqrt(lx * lx + lz * lz);
		// Looking straight up or down leaves no horizontal direction, so there is no sweep.
		if (flat < 1.0E-4) return;
		lx /= flat;
		lz /= flat;
		DamageSource source = weapon.getDamageSource(attacker);
		// The flag is set before any target is hurt, and `finally` clears it even if damage
		// throws.
		sweeping = true;
		try {
			for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
					attacker.getBoundingBox().inflate(SWEEP_RANGE + 1.0, 0.6, SWEEP_RANGE + 1.0))) {
				if (!canSweep(attacker, victim, target)) continue;
				double dx = target.getX() - attacker.getX();
				double dz = target.getZ() - attacker.getZ();
				double distance = Math.sqrt(dx * dx + dz * dz);
				if (distance > SWEEP_RANGE + target.getBbWidth() * 0.5) continue;
				if (Math.abs(target.getY() - attacker.getY()) > 2.5) continue;
				// Targets within 0.9 blocks always pass. Farther ones are dropped only if they lie
				// more than about 100 degrees from the look direction.
				if (distance > 0.9 && (dx * lx + dz * lz) / distance < -0.17) continue;
				if (target.hurtServer(level, source, sweepDamage)) {
					// Passing the negated look direction makes the knockback push targets forward
					// along it. Only targets that actually took damage are pushed.
					target.knockback(0.5, -lx, -lz, source, sweepDamage);
				}
			}
		} finally {
			sweeping = false;
		}
		// The sweep particle sits 1.6 blocks ahead at mid-body height and plays even when no extra
		// target was hit.
		double fx = attacker.getX() + lx * 1.6;
		double fz = attacker.getZ() + lz * 1.6;
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, fx, attacker.getY(0.5), fz, 1, 0, 0, 0, 0);
		level.playSound(null, attacker.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
				SoundSource.PLAYERS, 1.0f, 0.8f);
	}

	private static boolean canSweep(LivingEntity attacker, LivingEntity victim, LivingEntity target) {
		// Skips the attacker, the main victim (already hit), dead entities, spectators, allies,
		// summoned entities, the attacker's own pets and tamed mounts. Of the rest, only enemies,
		// players and mobs targeting the attacker qualify, and never anything sharing a ride with
		// the attacker.
		if (target == attacker || target == victim || !target.isAlive() || target.isSpectator()) {
			return false;
		}
		if (attacker.isAlliedTo(target) || target.hasAttached(ModAttachments.SUMMONED_UNTIL)) {
			return false;
		}
		if (target instanceof OwnableEntity ownable
				&& ownable.getOwner() == attacker) {
			return false;
		}
		if (target instanceof RideableMount mount && mount.isTamed()) {
			return false;
		}
		if (!(target instanceof Enemy)
				&& !(target instanceof Player)
				&& !(target instanceof Mob mob && mob.getTarget() == attacker)) {
			return false;
		}
		return !attacker.isPassengerOfSameVehicle(target) && attacker.getVehicle() != target
				&& !target.hasPassenger(attacker);
	}

	// ---- warhammers ------------------------------------------------------

	private static void smash(LivingEntity attacker, LivingEntity victim, ItemStack weapon,
			ServerLevel level) {
		int tier = tierOf(weapon.getItem());
		// Tier 4 gives sunder amplifier 1 for 180 ticks, wear of 5 per armor piece and Slowness II
		// for 54 ticks. Tier 2 gives amplifier 0 for 140 ticks.
		int sunder = tier >= 5 ? 2 : tier >= 3 ? 1 : 0;
		victim.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 100 + tier * 20, sunder), attacker);
		// Extra wear on every damageable armor piece the victim wears.
		for (EquipmentSlot slot : new EquipmentSlot[]{
				EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
			ItemStack worn = victim.getItemBySlot(slot);
			if (worn.isEmpty() || !worn.isDamageableItem()) continue;
			worn.hurtAndBreak(1 + tier, victim, slot);
		}
		// Stagger-proof victims still take the sunder effect and armor wear, but skip the slow,
		// push and interruptions below.
		if (ArmorSets.isStaggerProof(victim)) return;
		victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30 + tier * 6, 1), attacker);
		victim.push(0.0, 0.35, 0.0);
		victim.needsSync = true;
		// Interrupts any item use in progress and stops a mob's current path.
		if (victim.isUsingItem()) victim.stopUsingItem();
		if (victim instanceof Mob mob) mob.getNavigation().stop();
		level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY() + victim.getBbHeight() * 0.5,
				victim.getZ(), 10, 0.3, 0.4, 0.3, 0.1);
		level.playSound(null, victim.blockPosition(), SoundEvents.ANVIL_LAND,
				SoundSource.PLAYERS, 0.5f, 1.4f);
	}
}
