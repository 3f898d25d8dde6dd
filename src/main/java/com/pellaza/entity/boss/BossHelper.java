/*
 * Gives a boss mob a phase counter, a server-side health bar and reusable moves. Both bosses in
 * this code call tick and advancePhase from their server AI step, forward renames and player
 * tracking into the bar, and call onDeath on the server; summon and shockwave serve their
 * movesets. The phase is the only changing state, and it only ever rises.
 */
package com.pellaza.entity.boss;

import com.pellaza.mechanic.Coins;
import com.pellaza.mechanic.WorldThreat;
import com.pellaza.registry.ModItems;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * Shared machinery for multi-phase bosses: three phases gated by health
 * (thresholds 66% / 33%), a {@link ServerBossEvent} health bar, minion
 * summons, shockwaves and death rewards. Each boss owns its own moveset.
 */
public final class BossHelper {

    private final Mob boss;
    private final ServerBossEvent bossEvent;
    private int phase;

    public BossHelper(Mob boss, BossEvent.BossBarColor color) {
        this.boss = boss;
        // The id comes from the boss's own random source, and the title is the display name at
        // construction; setName keeps it current afterwards.
        this.bossEvent = new ServerBossEvent(
            Mth.createInsecureUUID(boss.getRandom()),
            boss.getDisplayName(),
            color,
            BossEvent.BossBarOverlay.NOTCHED_10);
        this.bossEvent.setDarkenScreen(true);
        this.bossEvent.setPlayBossMusic(true);
    }

    /** Per-tick: syncs the health bar with the boss's health. */
    public void tick() {
        bossEvent.setProgress(boss.getHealth() / boss.getMaxHealth());
    }

    /** Returns true when the boss's health has crossed into a new phase. */
    public boolean advancePhase() {
        float pct = boss.getHealth() / boss.getMaxHealth();
        // Phase 0 above 66% health, 1 above 33%, otherwise 2; at 320 max health, 211 (about 65.9%)
        // is already phase 1 and 105 (about 32.8%) is phase 2.
        int now = pct > 0.66F ? 0 : (pct > 0.33F ? 1 : 2);
        // Only rises, so healing back above a threshold never lowers the phase and each phase is
        // reported once.
        if (now > phase) {
            phase = now;
            return true;
        }
        return false;
    }

    public int phase() {
        return phase;
    }

    public void setName(Component name) {
        bossEvent.setName(name);
    }

    public void startSeen(ServerPlayer player) {
        bossEvent.addPlayer(player);
    }

    public void stopSeen(ServerPlayer player) {
        bossEvent.removePlayer(player);
    }

    /** Summon {@code count} flagged minions in a ring around the boss. */
    public void summon(ServerLevel level, EntityType<? extends Mob> type, int count, double radius) {
        for (int i = 0; i < count; i++) {
            // Evenly spaced ring: three minions at radius 3 sit at 0°, 120° and 240°; a count of
            // zero spawns nothing.
            double angle = 2 * Math.PI * i / count;
            double x = boss.getX() + Math.cos(angle) * radius;
            double z = boss.getZ() + Math.sin(angle) * radius;
            Mob minion = type.create(level, EntitySpawnReason.MOB_SUMMONED);
            if (minion == null) continue;
            minion.snapTo(x, boss.getY() + 0.5, z, boss.getYRot(), 0F);
            minion.finalizeSpawn(level, level.getCurrentDifficultyAt(minion.blockPosition()),
                    EntitySpawnReason.MOB_SUMMONED, null);
            Coins.markUnpaid(minion);
            // Minions join the boss's current target at once; with no boss target they are left
            // untargeted.
            if (boss.getTarget() != null) minion.setTarget(boss.getTarget());
            level.addFreshEntityWithPassengers(minion);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, x, boss.getY() + 1, z,
                20, 0.4, 0.8, 0.4, 0.02);
        }
    }

    /** A damaging, knocking shockwave — the signature area-denial move. */
    public void shockwave(ServerLevel level, double radius, float damage, double knock,
                          Consumer<LivingEntity> extra) {
        // The box grows by the radius sideways but only 2 blocks vertically; the loop then trims
        // it by true distance to the boss.
        AABB area = boss.getBoundingBox().inflate(radius, 2, radius);
        // Mobs implementing Enemy and the boss itself are never hit.
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, area,
                e -> e != boss && !(e instanceof Enemy))) {
            if (living.distanceToSqr(boss) > radius * radius) continue;
            if (living instanceof Player p && (p.isCreative() || p.isSpectator())) continue;
            // Knockback and the extra effect apply only when the hit is accepted, so an entity the
            // damage is refused for gets neither.
            if (!living.hurtServer(level, boss.damageSources().mobAttack(boss), damage)) continue;
            double dx = living.getX() - boss.getX();
            double dz = living.getZ() - boss.getZ();
            // The 0.1 floor avoids dividing by zero when an entity stands at the boss's centre.
            double len = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            // Outward push equals knock and upward push is 0.5 + 0.2·knock; knock 1.6 gives 1.6
            // outward and 0.82 up.
            living.push(dx / len * knock, 0.5 + knock * 0.2, dz / len * knock);
            extra.accept(living);
        }
    }

    /** Death rewards, bar removal, world announcement, world-threat update. */
    public void onDeath(ServerLevel level, DamageSource source, int heartCrystals) {
        bossEvent.setProgress(0F);
        bossEvent.removeAllPlayers();
        WorldThreat.get(level.getServer()).onBossDefeated(level);
        // Falls back to a literal question mark when no entity caused the damage.
        Component killer = source.getEntity() != null ? source.getEntity().getDisplayName()
            : Component.literal("?");
        // Every online player on the server gets the announcement, wherever they are.
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            player.sendSystemMessage(Component.translatable(
                "message.fbsupreme.boss.slain", boss.getDisplayName(), killer)
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        }
        level.playSound(null, boss.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
            SoundSource.HOSTILE, 2F, 1F);

        for (int i = 0; i < heartCrystals; i++) {
            boss.spawnAtLocation(level, new ItemStack(ModItems.HEART_CRYSTAL));
        }
        ExperienceOrb.award(level, boss.position(), 500);
    }
}
