/*
 * Runs a recurring overworld event from the shared overworld clock: on the last day of every
 * cycle, during the night window, hostile waves spawn around survival players. tick is the driver:
 * it derives the day and the time of day from clock, asks isActive, and compares the answer with
 * the previous tick's, kept in static fields, to send the warning, rise and end announcements on
 * each change. While the moon is up and the world is not peaceful, spawnWave places marked hunter
 * mobs on open ground near each player and sets them on that player. isActive and ticksUntilNext
 * only read the clock, so they can be queried at any time.
 */
package com.pellaza.mechanic;

import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * The world's weekly event.
 *
 * Every seventh day turns red when the night falls. Whether the moon is up is
 * computed purely from the world's day counter, so there is nothing to save.
 */
public final class BloodMoon {
    /**
     * Length of the cycle in days; the last day of each cycle (day index 6, 13, 20, ...) is the
     * blood moon day.
     */
    public static final int CYCLE_DAYS = 7;

    /** Tick-of-day window in which the moon is risen. */
    public static final long NIGHT_START = 13000;
    /**
     * Exclusive end: tick-of-day 13000 through 22999 counts as risen.
     */
    public static final long NIGHT_END = 23000;

    /**
     * Result of isActive on the previous tick call, compared against to fire the rise and end
     * messages once per change. Static, so it is shared by every call and starts false on each
     * server start.
     */
    private static boolean wasActive;
    /**
     * Day index of the last warning sent, so the warning goes out once per blood moon day; -1
     * matches no real day.
     */
    private static long warnedDay = -1;

    private BloodMoon() {
    }

    /** The overworld clock time, used for every dimension. */
    public static long clock(ServerLevel anyLevel) {
        return anyLevel.getServer().overworld().getOverworldClockTime();
    }

    /** The seventh day of each cycle. */
    public static boolean isBloodMoonDay(long day) {
        // Day 6 gives 6 % 7 = 6, which is true; day 7 gives 0, which is false.
        return day % CYCLE_DAYS == CYCLE_DAYS - 1L;
    }

    public static boolean isActive(ServerLevel level) {
        if (!level.getGameRules().get(ModGameRules.BLOOD_MOONS) || level.dimension() != Level.OVERWORLD) return false;
        long time = clock(level);
        long tod = time % 24000;
        // A time of 13 * 24000 + 15000 gives day 13 and tod 15000, so the moon is active.
        return isBloodMoonDay(time / 24000) && tod >= NIGHT_START && tod < NIGHT_END;
    }

    /** Ticks until the next blood moon rises; while one is up, counts to the one after it. */
    public static long ticksUntilNext(ServerLevel level) {
        long time = clock(level);
        long day = time / 24000;
        // The day that rolls 6 mod CYCLE_DAYS
        long target = (day - day % CYCLE_DAYS + CYCLE_DAYS - 1) * 24000 + NIGHT_START;
        // If this cycle's rise has already passed, jump a full cycle: at day 6, tod 14000 the
        // target is day 6 at 13000, behind the clock, so it becomes day 13 at 13000.
        if (target <= time) target += CYCLE_DAYS * 24000L;
        return target - time;
    }

    public static void tick(ServerLevel overworld) {
        // Clearing the edge state here means turning the rule off mid-moon sends no end message
        // and no survival credit, and turning it back on during a moon announces the rise again.
        if (!overworld.getGameRules().get(ModGameRules.BLOOD_MOONS)) {
            wasActive = false;
            return;
        }
        long time = clock(overworld);
        long day = time / 24000;
        long tod = time % 24000;
        boolean active = isActive(overworld);

        // The approach is announced while the sun is still up, once.
        if (isBloodMoonDay(day) && tod >= 9000 && tod < NIGHT_START && warnedDay != day) {
            warnedDay = day;
            broadcast(overworld, Component.translatable("message.fbsupreme.blood_moon.warning")
                    .withStyle(ChatFormatting.RED, ChatFormatting.ITALIC), null);
        }
        // Rising edge: a title goes to every player on the server, plus a low-pitched wither sound
        // at each overworld player.
        if (active && !wasActive) {
            broadcast(overworld, Component.translatable("message.fbsupreme.blood_moon.title")
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    Component.translatable("message.fbsupreme.blood_moon.subtitle")
                            .withStyle(ChatFormatting.RED));
            for (ServerPlayer player : overworld.players()) {
                overworld.playSound(null, player.blockPosition(), SoundEvents.WITHER_SPAWN,
                        SoundSource.HOSTILE, 0.6f, 0.5f);
            }
        } else if (!active && wasActive) {
            // The falling edge is reached only if the rule stayed on through the moon; it credits
            // the survived moon before the end message.
            WorldThreat.get(overworld.getServer()).onBloodMoonSurvived();
            broadcast(overworld, Component.translatable("message.fbsupreme.blood_moon.end")
                    .withStyle(ChatFormatting.GOLD), null);
        }
        wasActive = active;

        // The hunt itself: brief waves drawn to nearby players, not a world-wide purge.
        if (active && overworld.getDifficulty() != Difficulty.PEACEFUL && time % 200 < 20) {
            // Each clock tick in the 20-of-200 window calls spawnWave again for every eligible
            // player; the hostile cap in spawnWave keeps the waves from stacking without limit.
            for (ServerPlayer player : overworld.players()) {
                if (player.isSpectator() || player.isCreative()) continue;
                spawnWave(overworld, player);
            }
        }
    }

    private static void broadcast(ServerLevel level, Component title, Component subtitle) {
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (subtitle != null) {
                // With a subtitle the message shows as a title (20 ticks in, 80 held, 30 out), and
                // the subtitle is set before the title packet that displays both. Without one it
                // goes to chat. Either way every player on the server gets it, not only those in
                // level.
                player.connection.send(new ClientboundSetTitlesAnimationPacket(20, 80, 30));
                player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
                player.connection.send(new ClientboundSetTitleTextPacket(title));
            } else {
                player.sendSystemMessage(title);
            }
        }
    }

    public static void spawnWave(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.getRandom();
        // Don't pile on if the player is already in a fight.
        if (Mounts.countHostile(level, new AABB(player.blockPosition()).inflate(40.0)) >= 14) return;
        // Wave size is 1 to 3 plus a quarter of the world threat level, rounded down: threat 8
        // gives 3 to 5 mobs.
        int count = 1 + random.nextInt(3) + WorldThreat.level(level) / 4;
        for (int i = 0; i < count; i++) {
            float angle = random.nextFloat() * Mth.TWO_PI;
            // Candidate spots lie 18 to 31 blocks from the player in a random direction.
            int dist = 18 + random.nextInt(14);
            int x = Mth.floor(player.getX() + Mth.cos(angle) * dist);
            int z = Mth.floor(player.getZ() + Mth.sin(angle) * dist);
            // Candidates in unloaded columns, more than 20 blocks above or below the player, or
            // lacking solid ground and two blocks of air are dropped without a retry, so a wave
            // can come out smaller than count.
            if (!level.hasChunkAt(new BlockPos(x, 0, z))) continue;
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (Math.abs(y - player.getY()) > 20) continue;
            if (!level.getBlockState(pos.below()).isSolid() || !level.getBlockState(pos).isAir()
                    || !level.getBlockState(pos.above()).isAir()
                    || level.getFluidState(pos.below()).isSource()) continue;

            // The type is drawn again for each mob in the wave.
            EntityType<? extends Mob> type = ModEntities.bloodMoonSpawn(random);
            Mob mob = type.create(level, EntitySpawnReason.EVENT);
            if (mob == null) continue;
            mob.snapTo(x + 0.5, y, z + 0.5, random.nextFloat() * 360f, 0f);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
            DeadlyNights.markHunter(mob);
            mob.setTarget(player);
            // Adding with passengers also brings in any riders the mob carries after
            // finalizeSpawn.
            level.addFreshEntityWithPassengers(mob);
        }
    }
}
