/*
 * Runs a slow melee boss whose fight logic lives in bossTick, which receives the server level and
 * the current target. Three countdown fields gate the frost-bolt volley, the stomp and the phase-2
 * ice nova. Each field is decremented only when evaluation reaches it and is reset after its
 * attack fires, with most resets shortened as the boss phase rises. The stomp only calls cast(12)
 * here, and the ground shockwave itself is in onCastFinished. hurtServer scales fire damage before
 * the shared handling, and onPhaseChange adds Frost Revenant reinforcements.
 */
package com.pellaza.entity.boss;

import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Frost Colossus — melee tank. Slow and hard-hitting, fires frost bolts,
 * shatters the ground in a freezing stomp, and from phase 2 on unleashes an
 * ice nova. Fire-type damage is amplified.
 */
public class FrostColossus extends BossMonster {

    /**
     * Initial delays, counted in bossTick calls. Bolt and stomp count down from the first call,
     * but the nova only counts down once phase 2 is reached.
     */
    private int boltCooldown = 80;
    private int stompCooldown = 120;
    private int novaCooldown = 300;

    public FrostColossus(EntityType<? extends FrostColossus> type, Level level) {
        super(type, level, BossEvent.BossBarColor.BLUE);
    }

    /**
     * Knockback resistance 1.0 cancels all knockback, and step height 2.0 lets it walk up
     * two-block ledges without jumping.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.ARMOR, 14.0)
                .add(Attributes.ARMOR_TOUGHNESS, 6.0)
                .add(Attributes.ATTACK_DAMAGE, 16.0)
                .add(Attributes.ATTACK_KNOCKBACK, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.24)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.STEP_HEIGHT, 2.0);
    }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority. MeleeAttackGoal's true flag keeps it chasing a
        // target it cannot see, and the player-targeting goal's false flag lets it pick a target
        // without seeing it.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override protected int heartCrystals() { return 2; }
    /**
     * Frozen ticks from powder snow never slow it.
     */
    @Override public boolean canFreeze() { return false; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Heat shatters the ice — fire-type attacks hit 75% harder
        float boosted = source.is(DamageTypeTags.IS_FIRE) ? amount * 1.75F : amount;
        // A 10-point fire hit reaches super as 17.5, and other damage types pass through
        // unchanged.
        return super.hurtServer(level, source, boosted);
    }

    @Override
    protected void onPhaseChange(ServerLevel level, int newPhase) {
        playSound(SoundEvents.ELDER_GUARDIAN_CURSE, 2.0F, 0.5F);
        // Phase 1 brings 3 Frost Revenants and phase 2 brings 4.
        boss.summon(level, ModEntities.FROST_REVENANT, 2 + newPhase, 4.0);
    }

    @Override
    protected void bossTick(ServerLevel level, LivingEntity target) {
        // Cold breath
        if (tickCount % 4 == 0) {
            level.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY() + 2.5, getZ(), 4, 1.2, 1.5, 1.2, 0.02);
        }

        // Frost bolts — a spread volley
        if (--boltCooldown <= 0 && hasLineOfSight(target)) {
            // The volley is 2, 3, then 4 bolts by phase. Every bolt starts at the same point with
            // the same aim, so the spread comes only from shoot's 6.0 inaccuracy.
            int bolts = 2 + boss.phase();
            for (int i = 0; i < bolts; i++) {
                MagicProjectile bolt = new MagicProjectile(ModEntities.FROST_BOLT, this, level);
                bolt.setPos(getX(), getEyeY() - 0.5, getZ());
                Vec3 aim = target.getEyePosition().subtract(bolt.position());
                bolt.shoot(aim.x, aim.y, aim.z, 1.3F, 6.0F);
                level.addFreshEntity(bolt);
            }
            playSound(SoundEvents.SNOW_GOLEM_SHOOT, 2.0F, 0.5F);
            // The interval is 70, 55, then 40 by phase. While line of sight is missing, the
            // counter keeps going negative, so the volley fires on the first call where sight
            // returns.
            boltCooldown = 70 - boss.phase() * 15;
        }

        // Frozen stomp — when something is in melee range
        if (--stompCooldown <= 0 && distanceToSqr(target) < 49.0 && onGround()) {
            // A squared distance under 49 means within 7 blocks, and the boss must also be on the
            // ground.
            cast(12);
            // The stomp interval is 130, 105, then 80 by phase.
            stompCooldown = 130 - boss.phase() * 25;
        }

        // Phase 2+: ice nova
        if (boss.phase() >= 2 && --novaCooldown <= 0) {
            // The phase check comes first, so novaCooldown stays untouched before phase 2, and the
            // first nova follows 300 calls after phase 2 begins.
            playSound(SoundEvents.ELDER_GUARDIAN_CURSE, 2.0F, 1.5F);
            level.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY() + 1.0, getZ(), 300, 10, 2, 10, 0.1);
            boss.shockwave(level, 14.0, 6.0F, 0.4, e -> {
                // Frostbite at amplifier 2 (level III) lasts 200 ticks, or 10 seconds.
                e.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 200, 2), this);
                // Frozen ticks are set 100 past the freeze threshold, so the entity counts as
                // fully frozen until its counter drains back under it.
                e.setTicksFrozen(e.getTicksRequiredToFreeze() + 100);
            });
            // The nova interval is a fixed 360 whatever the phase.
            novaCooldown = 360;
        }
    }

    @Override
    protected void onCastFinished(ServerLevel level) {
        playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5F, 0.4F);
        level.sendParticles(ParticleTypes.ITEM_SNOWBALL, getX(), getY() + 0.2, getZ(), 120, 4, 0.3, 4, 0.2);
        // Frostbite here is amplifier 1 for 140 ticks, one level and three seconds less than the
        // nova gives.
        boss.shockwave(level, 8.0, 12.0F, 1.4,
                e -> e.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 140, 1), this));
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.IRON_GOLEM_STEP; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GLASS_BREAK; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.IRON_GOLEM_DEATH; }
    @Override public float getVoicePitch() { return 0.4F; }
}
