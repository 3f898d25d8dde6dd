/*
 * Base for bosses that run their moveset through one abstract hook. Each server AI step refreshes
 * the BossHelper bar, counts down any cast and calls onCastFinished when it ends, reports phase
 * changes through onPhaseChange, and only then calls bossTick if a living target exists. The
 * synched casting flag lets a subclass hold a windup whose effect lands later.
 */
package com.pellaza.entity.boss;

import com.pellaza.entity.AnimatedMob;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base for bosses built on a single ground-walking {@link Monster} with one
 * authored moveset.
 *
 * <p>Also owns what every boss shares: the synched attack-animation flag,
 * cast timing, and boss-only immunities (no fall damage, no portals, no
 * despawning).
 */
public abstract class BossMonster extends Monster implements AnimatedMob {

    /** Server-owned animation flag; synched so every client renders in sync. */
    private static final EntityDataAccessor<Boolean> DATA_CASTING =
        SynchedEntityData.defineId(BossMonster.class, EntityDataSerializers.BOOLEAN);

    protected final BossHelper boss;
    /**
     * Server-only countdown behind DATA_CASTING; zero means not casting.
     */
    private int castTicks;

    protected BossMonster(EntityType<? extends BossMonster> type, Level level,
            BossEvent.BossBarColor color) {
        super(type, level);
        this.boss = new BossHelper(this, color);
        this.xpReward = 0;
        this.setPersistenceRequired();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts false, so a freshly spawned boss is not casting.
        builder.define(DATA_CASTING, false);
    }

    // ── AnimatedMob ─────────────────────────────────────────────────────

    @Override
    public boolean fbsAnimFlag() {
        return this.entityData.get(DATA_CASTING);
    }

    /** Locks the boss into a readable windup/strike for {@code ticks}. */
    protected void cast(int ticks) {
        // Ticks should be positive: with zero the countdown never runs, so the flag stays set and
        // onCastFinished never fires.
        this.castTicks = ticks;
        this.entityData.set(DATA_CASTING, true);
    }

    protected boolean isCasting() {
        return castTicks > 0;
    }

    // ── AI driver ───────────────────────────────────────────────────────

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        boss.tick();
        // Decrements only while positive, and reaching exactly zero clears the flag and runs
        // onCastFinished once; cast(18) fires it on the 18th following step. It runs before the
        // target check, so a cast still completes after the target is lost.
        if (castTicks > 0 && --castTicks == 0) {
            this.entityData.set(DATA_CASTING, false);
            onCastFinished(level);
        }
        // Phase changes are handled even with no target, before the moveset runs.
        if (boss.advancePhase()) {
            onPhaseChange(level, boss.phase());
        }
        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive()) return;
        bossTick(level, target);
    }

    /** The boss's moveset — authored per boss. */
    protected abstract void bossTick(ServerLevel level, LivingEntity target);

    protected void onPhaseChange(ServerLevel level, int phase) {}

    protected void onCastFinished(ServerLevel level) {}

    protected abstract int heartCrystals();

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (this.level() instanceof ServerLevel level) {
            // The crystal count comes from the subclass.
            boss.onDeath(level, source, heartCrystals());
        }
    }

    @Override
    public void setCustomName(Component name) {
        super.setCustomName(name);
        boss.setName(this.getDisplayName());
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        boss.startSeen(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        boss.stopSeen(player);
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        return false;
    }

    @Override
    public boolean canUsePortal(boolean allowVehicles) {
        return false;
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        super.checkFallDamage(y, onGround, state, pos);
        // Clearing fall distance after every check stops it from building up across ticks, so
        // landing never deals fall damage.
        this.resetFallDistance();
    }
}
