/*
 * Builds a boss on the vanilla zombie and owns a BossHelper that it forwards to. Each server AI
 * step calls the helper's tick and phase check, and the name, tracking and death overrides also
 * feed it. customServerAiStep runs the fight in a fixed order: restore gear, react to a phase
 * change, resolve a leap landing, and then, only with a live target, the leap, bolt and curse
 * attacks. Each of those three attacks is gated by its own countdown field. Overrides switch off
 * zombie traits such as baby form, drowning conversion, sun burning, reinforcement calls,
 * despawning and portal travel.
 */
package com.pellaza.entity.boss;

import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Hexed Lord — a zombie warlord boss in netherite. Persistent and unable
 * to use portals:
 *  - Melee hits inflict Sundered
 *  - Leaps at targets at mid range and lands in a shockwave
 *  - From phase 1, fires Necrotic Bolts at distant targets
 *  - Summons hexed knights on every phase change
 *  - In phase 2, moves faster, hits harder and curses nearby players
 */
public class HexedLord extends Zombie {

    /**
     * Holds the boss bar and phase state, and every lifecycle override below keeps it informed.
     */
    private final BossHelper boss = new BossHelper(this, BossEvent.BossBarColor.GREEN);

    private int leapCooldown = 80;
    private int boltCooldown = 60;
    private int curseCooldown = 100;
    /**
     * Set when a leap launches and cleared on the first AI step that finds him grounded again.
     */
    private boolean leaping;

    public HexedLord(EntityType<? extends HexedLord> type, Level level) {
        super(type, level);
        // With xpReward at 0, death drops no vanilla experience.
        this.xpReward = 0;
        this.setPersistenceRequired();
    }

    /**
     * Starting from the zombie attributes keeps the zombie-specific ones present. A reinforcement
     * chance of 0 stops the vanilla zombie call for help when hurt, and scale 1.6 makes him 60%
     * larger.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ARMOR, 14.0)
                .add(Attributes.ARMOR_TOUGHNESS, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 13.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.STEP_HEIGHT, 1.2)
                .add(Attributes.SPAWN_REINFORCEMENTS_CHANCE, 0.0)
                .add(Attributes.SCALE, 1.6);
    }

    /**
     * He stays adult whatever spawn logic asks for.
     */
    @Override public void setBaby(boolean baby) {}
    @Override public boolean isBaby() { return false; }
    /**
     * He does not convert underwater and does not burn in daylight.
     */
    @Override protected boolean convertsInWater() { return false; }
    @Override protected boolean isSunSensitive() { return false; }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // customServerAiStep also calls this when the main hand empties, which re-sets all four
        // armor pieces along with the weapon.
        setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.NETHERITE_HELMET));
        setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.NETHERITE_CHESTPLATE));
        setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.NETHERITE_LEGGINGS));
        setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.NETHERITE_BOOTS));
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.OATHBREAKER));
        // Never drop his gear
        for (EquipmentSlot slot : EquipmentSlot.values()) setDropChance(slot, 0.0F);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        boss.tick();
        // Re-equip if the weapon was taken away
        if (this.getMainHandItem().isEmpty()) {
            populateDefaultEquipmentSlots(random, level.getCurrentDifficultyAt(blockPosition()));
        }

        // When advancePhase reports a change, 2 knights arrive on entering phase 1 and 3 on
        // entering phase 2.
        if (boss.advancePhase()) {
            playSound(SoundEvents.RAVAGER_ROAR, 2.0F, 0.6F);
            boss.summon(level, ModEntities.HEXED_KNIGHT, 1 + boss.phase(), 3.5);
            if (boss.phase() == 2) {
                // The base values are raised once, on entering phase 2: speed goes from 0.27 to
                // 0.33 and damage from 13 to 16.
                getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.33);
                getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(16.0);
            }
        }

        // Landing from a leap
        if (leaping && onGround()) {
            // This check sits before the target check, so a leap still ends in a shockwave after
            // the target dies or is lost.
            leaping = false;
            playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.4F, 0.7F);
            level.sendParticles(ParticleTypes.EXPLOSION, getX(), getY(), getZ(), 4, 1.5, 0.2, 1.5, 0.0);
            // Each entity the shockwave passes to the callback gets Sundered at amplifier 1 for
            // 160 ticks, the same as a melee hit.
            boss.shockwave(level, 5.0, 9.0F, 1.2,
                    e -> e.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 160, 1), this));
        }

        LivingEntity target = getTarget();
        // Nothing below runs without a live target, so the leap, bolt and curse countdowns pause
        // until one exists.
        if (target == null || !target.isAlive()) return;
        double dist = distanceToSqr(target);

        // Mid-range: leap to close the gap
        if (--leapCooldown <= 0 && onGround() && dist > 25 && dist < 400 && hasLineOfSight(target)) {
            // Squared distances of 25 and 400 mean between 5 and 20 blocks. Horizontal speed is
            // 16% of the offset, so at 10 blocks the launch is 1.6 per tick sideways plus 0.75
            // upward.
            Vec3 d = target.position().subtract(position());
            setDeltaMovement(d.x * 0.16, 0.75, d.z * 0.16);
            leaping = true;
            playSound(SoundEvents.RAVAGER_ROAR, 1.2F, 1.2F);
            // The leap interval is 140, 110, then 80 by phase.
            leapCooldown = 140 - boss.phase() * 30;
        }

        // Necrotic bolts — punishes keeping distance
        if (boss.phase() >= 1 && --boltCooldown <= 0 && dist > 36 && hasLineOfSight(target)) {
            // The phase check comes first, so boltCooldown stays untouched in phase 0. The target
            // must be over 6 blocks away (36 squared). Phase 1 fires 1 bolt and phase 2 fires 3.
            int bolts = boss.phase() == 2 ? 3 : 1;
            for (int i = 0; i < bolts; i++) {
                MagicProjectile bolt = new MagicProjectile(ModEntities.NECROTIC_BOLT, this, level);
                bolt.setPos(getX(), getEyeY() - 0.4, getZ());
                Vec3 aim = target.getEyePosition().subtract(bolt.position());
                // Inaccuracy grows per bolt, to 4, 8, then 12, so in phase 2 the first bolt is
                // tightest and the others fan wider.
                bolt.shoot(aim.x, aim.y, aim.z, 1.3F, 4.0F + i * 4.0F);
                level.addFreshEntity(bolt);
            }
            playSound(SoundEvents.EVOKER_CAST_SPELL, 1.5F, 0.6F);
            boltCooldown = 70;
        }

        // Phase 2: area curse
        if (boss.phase() == 2 && --curseCooldown <= 0) {
            // The box is his block grown 9 on every side, 19 blocks across, and creative and
            // spectator players are left out.
            for (Player p : level.getEntitiesOfClass(Player.class,
                    new AABB(blockPosition()).inflate(9), p -> !p.isCreative() && !p.isSpectator())) {
                p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0), this);
                p.addEffect(new MobEffectInstance(ModEffects.DREAD, 120, 0), this);
            }
            level.sendParticles(ParticleTypes.SCULK_SOUL, getX(), getY() + 1.5, getZ(), 40, 3, 1, 3, 0.02);
            playSound(SoundEvents.WITHER_AMBIENT, 1.0F, 0.5F);
            // The cooldown equals the 120-tick effect length, so players who stay close are
            // re-cursed about as the previous curse runs out.
            curseCooldown = 120;
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Sundered goes on only when the vanilla hit succeeded and the target is living, and the
        // hit result is returned unchanged.
        boolean hit = super.doHurtTarget(level, target);
        if (hit && target instanceof LivingEntity le) {
            le.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 160, 1), this);
        }
        return hit;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Vanilla death runs first, and the helper's death handling runs only on the server side.
        if (level() instanceof ServerLevel sl) boss.onDeath(sl, source, 2);
    }

    @Override public void setCustomName(Component name) {
        super.setCustomName(name);
        // He passes getDisplayName rather than the raw name, so the helper shows whatever the
        // entity displays.
        boss.setName(getDisplayName());
    }
    /**
     * These keep the helper in step with which players are tracking this entity.
     */
    @Override public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); boss.startSeen(player); }
    @Override public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); boss.stopSeen(player); }
    /**
     * Together with setPersistenceRequired in the constructor, this means he never despawns by
     * distance.
     */
    @Override public boolean removeWhenFarAway(double distSq) { return false; }
    @Override public boolean canUsePortal(boolean allowPassengers) { return false; }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.WITHER_SKELETON_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.ARMOR_EQUIP_NETHERITE.value(); }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.WITHER_DEATH; }
    @Override protected SoundEvent getStepSound() { return SoundEvents.NETHERITE_BLOCK_STEP; }
    @Override public float getVoicePitch() { return 0.6F; }
}
