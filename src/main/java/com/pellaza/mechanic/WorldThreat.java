/*
 * Keeps one saved threat record per server, holding boss kills, an adjustable bonus, the last
 * level announced and a count of survived Blood Moons. The live level is never stored: compute
 * derives it each time from overworld days, kills and bonus, clamped to the MAX_THREAT gamerule,
 * and level returns 0 when THREAT_SCALING is off. Every mutator calls setDirty so the data is
 * saved. announceIfChanged compares the live level with lastAnnounced and broadcasts only rises.
 */
package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModGameRules;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * World Threat: a single per-world level that climbs with game days, boss kills
 * and an adjustable bonus, capped by the max-threat gamerule.
 */
public class WorldThreat extends SavedData {

    /**
     * Game days per threat level: days 0–4 add 0, and day 12 adds 2.
     */
    public static final int DAYS_PER_LEVEL = 5;

    /**
     * Each field defaults to 0, so a save missing a key still loads; the group order must match
     * the private constructor's parameters.
     */
    public static final Codec<WorldThreat> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("bosses_defeated", 0).forGetter(t -> t.bossesDefeated),
            Codec.INT.optionalFieldOf("bonus", 0).forGetter(t -> t.bonus),
            Codec.INT.optionalFieldOf("last_announced", 0).forGetter(t -> t.lastAnnounced),
            Codec.INT.optionalFieldOf("blood_moons_survived", 0).forGetter(t -> t.bloodMoonsSurvived)
    ).apply(i, WorldThreat::new));

    public static final SavedDataType<WorldThreat> TYPE =
            new SavedDataType<>(FBSupreme.id("world_threat"), WorldThreat::new, CODEC, null);

    private int bossesDefeated;
    private int bonus;
    private int lastAnnounced;
    private int bloodMoonsSurvived;

    public WorldThreat() {
    }

    private WorldThreat(int bossesDefeated, int bonus, int lastAnnounced, int bloodMoonsSurvived) {
        this.bossesDefeated = bossesDefeated;
        this.bonus = bonus;
        this.lastAnnounced = lastAnnounced;
        this.bloodMoonsSurvived = bloodMoonsSurvived;
    }

    /**
     * One instance for the whole server, created empty by the no-argument constructor if no save
     * exists; every dimension shares it.
     */
    public static WorldThreat get(MinecraftServer server) {
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /** Threat level for a dimension (0 when the gamerule is off). */
    public static int level(ServerLevel level) {
        if (!level.getGameRules().get(ModGameRules.THREAT_SCALING)) return 0;
        return get(level.getServer()).compute(level);
    }

    public int compute(ServerLevel level) {
        // Always uses the overworld clock whatever dimension is passed; 24000 ticks make one day.
        long days = level.getServer().overworld().getOverworldClockTime() / 24000L;
        // Example: 12 days gives 2, plus 1 boss and bonus -1 gives 2.
        int value = (int) (days / DAYS_PER_LEVEL) + bossesDefeated + bonus;
        // Clamped to 0..MAX_THREAT from the passed level's gamerules, so a large negative bonus
        // cannot go below 0.
        return Math.max(0, Math.min(level.getGameRules().get(ModGameRules.MAX_THREAT), value));
    }

    /** A boss was defeated: count it and announce any rise. */
    public void onBossDefeated(ServerLevel level) {
        bossesDefeated++;
        setDirty();
        // Runs after the count goes up so the new kill is included.
        announceIfChanged(level);
    }

    /**
     * Amount may be negative; nothing is announced here.
     */
    public void addBonus(int amount) {
        bonus += amount;
        setDirty();
    }

    /** Sets the bonus so that the computed level reaches the target. */
    public void setBonusFor(ServerLevel level, int target) {
        long days = level.getServer().overworld().getOverworldClockTime() / 24000L;
        // Inverse of compute without the clamp: target 6 on day 12 (2) with 1 boss gives bonus 3;
        // a target above MAX_THREAT still reads back as the cap.
        this.bonus = target - (int) (days / DAYS_PER_LEVEL) - bossesDefeated;
        setDirty();
    }

    /** Counts a fully survived Blood Moon night. */
    public void onBloodMoonSurvived() {
        bloodMoonsSurvived++;
        setDirty();
    }

    public int bossesDefeated() {
        return bossesDefeated;
    }

    public int bloodMoonsSurvived() {
        return bloodMoonsSurvived;
    }

    /** Broadcast only when the World Threat rises; a drop is just remembered. */
    public void announceIfChanged(ServerLevel level) {
        // Goes through level(), so with THREAT_SCALING off this reads 0 and lowers lastAnnounced.
        int now = level(level);
        if (now > lastAnnounced) {
            lastAnnounced = now;
            setDirty();
            // Every player online is told, not only those in this dimension.
            for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
                p.sendSystemMessage(Component.translatable("message.fbsupreme.threat.rise", now)
                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                // Played in each player's own level at their position; a null player means the
                // player hears it too.
                p.level().playSound(null, p.blockPosition(), SoundEvents.AMBIENT_CAVE.value(),
                        SoundSource.AMBIENT, 1.0f, 0.6f);
            }
        } else if (now < lastAnnounced) {
            // A drop is stored quietly so that climbing back up is announced again.
            lastAnnounced = now;
            setDirty();
        }
    }

    /** Human description of a level. */
    public static Component describe(int value) {
        // 0–1 yellow, 2–4 gold, 5–7 red, 8 and up dark red.
        ChatFormatting color = value >= 8 ? ChatFormatting.DARK_RED
                : value >= 5 ? ChatFormatting.RED
                : value >= 2 ? ChatFormatting.GOLD : ChatFormatting.YELLOW;
        // Tier is value/2, plus 1 from 8 up, capped at 4: 3 gives 1, 7 gives 3, 8 gives 4.
        int tier = Math.min(4, (value / 2) + (value >= 8 ? 1 : 0));
        return Component.translatable("message.fbsupreme.threat.level." + tier, value).withStyle(color);
    }
}
