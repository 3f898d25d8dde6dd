/*
 * Drives a flying boss that ignores gravity. The constructor installs a hover move control, tick
 * turns gravity off again every tick and spawns client particles, and the movement goals only
 * hover, wander and look. Combat lives in bossTick, where a running life-drain channel takes over
 * the whole call and returns early, which freezes every other countdown. Otherwise the barrage,
 * drain start, blink and phase-1 pulse each count down and fire independently. onPhaseChange adds
 * Void Stalker and Hollow Watcher reinforcements.
 */
package com.pellaza.entity.boss;

import com.pellaza.entity.ai.HoverAI;
import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.registry.ModDamageTypes;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Hollow King — a flying void boss. Fires void-orb barrages, channels a
 * life-drain beam that heals it, blinks to spots above its target, and from
 * phase 1 pulses Darkness and Dread onto nearby players. Summons Void
 * Stalkers and Hollow Watchers as reinforcements on each phase change.
 */
public class HollowKing extends BossMonster {

    private int barrageCooldown = 60;
    private int drainCooldown = 200;
    /**
     * Remaining calls of an active drain channel, where zero means no channel is running.
     */
    private int drainTicks;
    private int blinkCooldown = 160;
    private int pulseCooldown = 300;

    public HollowKing(EntityType<? extends HollowKing> type, Level level) {
        super(type, level, BossEvent.BossBarColor.PURPLE);
        this.moveControl = new HoverAI.HoverMoveControl<>(this, 0.035);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 700.0)
                .add(Attributes.ARMOR, 18.0)
                .add(Attributes.ARMOR_TOUGHNESS, 10.0)
                .add(Attributes.ATTACK_DAMAGE, 18.0)
                .add(Attributes.FLYING_SPEED, 0.5)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    /**
     * No melee goal is registered, so all of his damage comes from bossTick.
     */
    @Override
    protected void registerGoals() {
        // Hovers at range rather than grappling
        goalSelector.addGoal(3, new HoverAI.RangedHoverGoal(
                this, 9.0, 1_000_000, target -> {}));
        goalSelector.addGoal(8, new HoverAI.RandomHoverGoal(this, 6));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 32.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override protected int heartCrystals() { return 3; }

    @Override
    public void tick() {
        super.tick();
        setNoGravity(true);
        if (level().isClientSide()) {
            // Void specks drifting off his shell
            for (int i = 0; i < 2; i++) {
                // These particles are client-side only, while the server sends its effects through
                // sendParticles.
                level().addParticle(ParticleTypes.REVERSE_PORTAL,
                        getRandomX(1.0), getRandomY(), getRandomZ(1.0), 0.0, -0.05, 0.0);
            }
        }
    }

    @Override
    protected void onPhaseChange(ServerLevel level, int newPhase) {
        playSound(SoundEvents.WITHER_AMBIENT, 2.5F, 0.4F);
        // Phase 1 brings 2 stalkers and 1 watcher, and phase 2 brings 3 and 2.
        boss.summon(level, ModEntities.VOID_STALKER, 1 + newPhase, 5.0);
        boss.summon(level, ModEntities.HOLLOW_WATCHER, newPhase, 6.0);
    }

    @Override
    protected void bossTick(ServerLevel level, LivingEntity target) {
        // Life-drain beam — channeled, cancels everything else while it runs.
        if (drainTicks > 0) {
            // drainTicks starts at 60 and drops before the check below, so hits fall at 50, 40,
            // 30, 20, 10 and 0. That gives up to six hits of 4 damage, each healing 6 only if it
            // landed.
            drainTicks--;
            // The beam holds out to 14 blocks (196 squared), farther than the 12 needed to start
            // it. Out of range or sight, the call passes with no effect but the channel keeps
            // running.
            if (distanceToSqr(target) < 196 && hasLineOfSight(target)) {
                Vec3 from = getEyePosition();
                Vec3 to = target.getEyePosition();
                for (int i = 0; i < 8; i++) {
                    Vec3 p = from.lerp(to, i / 8.0);
                    level.sendParticles(ParticleTypes.WITCH, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.0);
                }
                if (drainTicks % 10 == 0) {
                    if (target.hurtServer(level, ModDamageTypes.source(
                            target, ModDamageTypes.VOID_MAGIC, this, this), 4.0F)) {
                        heal(6.0F);
                    }
                }
            }
            // Returning here skips every other attack and pauses all their countdowns for the
            // length of the channel.
            return;
        }

        // Void-orb barrage
        if (--barrageCooldown <= 0 && hasLineOfSight(target)) {
            // He fires 3, 5, then 7 orbs by phase, all from one point at one aim, with inaccuracy
            // 10 as the only spread.
            int orbs = 3 + boss.phase() * 2;
            for (int i = 0; i < orbs; i++) {
                MagicProjectile orb = new MagicProjectile(ModEntities.VOID_ORB, this, level);
                orb.setPos(getX(), getEyeY(), getZ());
                Vec3 aim = target.getEyePosition().subtract(orb.position());
                orb.shoot(aim.x, aim.y, aim.z, 1.2F, 10.0F);
                level.addFreshEntity(orb);
            }
            playSound(SoundEvents.SHULKER_SHOOT, 2.0F, 0.4F);
            // The barrage interval is 60, 48, then 36 by phase.
            barrageCooldown = 60 - boss.phase() * 12;
        }

        // Start the drain when the target is close enough; each hit heals him
        if (--drainCooldown <= 0 && distanceToSqr(target) < 144) {
            // The drain starts within 12 blocks (144 squared). drainTicks only takes over from the
            // next call, so the blink and pulse below can still fire this call.
            drainTicks = 60;
            // The drain interval is 260, 220, then 180 by phase.
            drainCooldown = 260 - boss.phase() * 40;
            cast(60);
            playSound(SoundEvents.WARDEN_SONIC_CHARGE, 2.0F, 0.6F);
        }

        // Blink away, a hover-height spot above where the target stood
        if (--blinkCooldown <= 0) {
            // The destination is offset up to 8 blocks either way on x and z, and 4 to 7 blocks
            // above the target's feet.
            Vec3 dest = target.position().add(
                    (random.nextDouble() - 0.5) * 16, 4 + random.nextDouble() * 3,
                    (random.nextDouble() - 0.5) * 16);
            // Both the destination block and the one above it must be empty. If not, the blink is
            // skipped, but the cooldown below still resets.
            if (level.isEmptyBlock(BlockPos.containing(dest))
                    && level.isEmptyBlock(BlockPos.containing(dest).above())) {
                level.sendParticles(ParticleTypes.PORTAL, getX(), getY() + 1.5, getZ(), 60, 0.6, 1.2, 0.6, 0.5);
                teleportTo(dest.x, dest.y, dest.z);
                playSound(SoundEvents.ENDERMAN_TELEPORT, 2.0F, 0.4F);
            }
            // The blink interval is 180, 140, then 100 by phase.
            blinkCooldown = 180 - boss.phase() * 40;
        }

        // Phase 1+: Darkness and Dread pulse on nearby players
        if (boss.phase() >= 1 && --pulseCooldown <= 0) {
            // The box is his block grown 24 on each side, 49 blocks across, and there is no
            // game-mode filter here.
            for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
                    new AABB(blockPosition()).inflate(24))) {
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 160, 0), this);
                // Dread at amplifier 1 lasts 300 ticks, outlasting the 160-tick Darkness.
                p.addEffect(new MobEffectInstance(ModEffects.DREAD, 300, 1), this);
            }
            playSound(SoundEvents.WARDEN_ROAR, 2.0F, 0.6F);
            // Pulses come 400 calls apart whatever the phase, and the countdown only runs from
            // phase 1 on.
            pulseCooldown = 400;
        }
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.WITHER_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.WITHER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.WITHER_DEATH; }
    @Override public float getVoicePitch() { return 0.6F; }
}
