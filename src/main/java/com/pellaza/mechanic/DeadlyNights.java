package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.entity.monster.NightStalker;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.world.poi.PoiHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Overworld night danger. At night, players who are not sheltered by a
 * sanctuary or a ward totem get hunting parties and lurkers spawned around
 * them, scaled by the danger tier where they stand; new-moon nights are
 * worse. Above tier 1 a bed only works inside a sanctuary or near a ward,
 * and players are warned once at dusk.
 */
public final class DeadlyNights {
    private DeadlyNights() {}

    /** Point-of-interest type of the ward totem, which shelters players and
     *  beds nearby. */
    public static final ResourceKey<PoiType> WARD =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, FBSupreme.id("ward_totem"));

    /**
     * Radius around a ward totem that shelters a player from parties and lurkers; it also blocks
     * lurkers spawning near a ward.
     */
    public static final int WARD_RADIUS = 24;
    /**
     * Smaller radius used for beds, so a bed must sit closer to a ward than a player needs to
     * stand to be sheltered.
     */
    public static final int WARD_SLEEP_RADIUS = 16;

    /** Seconds between hunting parties by danger tier 1-5; 0 means none. */
    private static final int[] HUNT_INTERVAL = {0, 150, 100, 70, 50};
    /**
     * Highest block light, by danger tier 1-5, at which a lurker may appear; 0 means no lurkers at
     * that tier.
     */
    private static final int[] LIGHT_LIMIT = {0, 0, 4, 7, 10};

    /**
     * Day number of the last dusk warning. It is static, so it is shared by every level and starts
     * at -1 so the first dusk always warns.
     */
    private static long warnedDay = -1;

    public static void init() {
        // Ties the ward POI type to the ward totem block so the POI manager counts placed totems.
        PoiHelper.register(WARD.identifier(), 0, 1, new Block[]{ModBlocks.WARD_TOTEM});
    }

    public static boolean enabled(ServerLevel level) {
        // Only the overworld is ever affected, and only while the game rule is on.
        return level.dimension() == Level.OVERWORLD
                && level.getGameRules().get(ModGameRules.DEADLY_NIGHTS);
    }

    public static boolean isNight(ServerLevel level) {
        // Night is time of day 13000 up to, not including, 23000 on the BloodMoon clock.
        long tod = BloodMoon.clock(level) % 24_000L;
        return tod >= BloodMoon.NIGHT_START && tod < BloodMoon.NIGHT_END;
    }

    /** New-moon nights count as dark nights. */
    public static boolean isDarkNight(ServerLevel level, BlockPos standingIn) {
        return level.environmentAttributes()
                .getValue(EnvironmentAttributes.MOON_PHASE, standingIn) == MoonPhase.NEW_MOON;
    }

    public static boolean nearWard(ServerLevel level, BlockPos pos, int radius) {
        // Any ward POI in range counts, occupied or not.
        return level.getPoiManager().getCountInRange(
                type -> type.is(WARD), pos, radius, PoiManager.Occupancy.ANY) > 0;
    }

    /** Sheltered when inside a sanctuary or near a ward totem. */
    public static boolean isSheltered(ServerPlayer player) {
        return Sanctuary.isWithin(player) || nearWard(player.level(), player.blockPosition(), WARD_RADIUS);
    }

    /**
     * Index is the tier clamped to 1-5 minus one, so out-of-range tiers use the tier 1 or tier 5
     * entry. Dark nights cut the interval to three fifths with integer division, e.g. tier 3: 100
     * * 3 / 5 = 60 seconds; tier 1 stays 0, so no parties.
     */
    public static int huntInterval(int tier, boolean darkNight) {
        int base = HUNT_INTERVAL[Mth.clamp(tier, DangerTier.MIN, DangerTier.MAX) - 1];
        return darkNight ? base * 3 / 5 : base;
    }

    /**
     * Clamped the same way as huntInterval, so any tier maps to one of the five entries.
     */
    public static int lightLimit(int tier) {
        return LIGHT_LIMIT[Mth.clamp(tier, DangerTier.MIN, DangerTier.MAX) - 1];
    }

    /** Marks a night hunter and everything riding it. */
    public static void markHunter(Mob mob) {
        // Recurses into passengers so a whole stack of riders is marked, not only the mount.
        mob.setAttached(ModAttachments.NIGHT_HUNTER, true);
        for (Entity rider : mob.getPassengers()) {
            if (rider instanceof Mob riderMob) markHunter(riderMob);
        }
    }

    public static boolean isHunter(Mob mob) {
        // NightStalkers count as hunters even without the attachment.
        return mob instanceof NightStalker || mob.hasAttached(ModAttachments.NIGHT_HUNTER);
    }

    /** Sleep gate. Above danger tier 1 a bed must be inside a sanctuary or
     *  near a ward totem. Returns null when allowed, a problem otherwise. */
    public static Player.@Nullable BedSleepingProblem sleepProblem(Player player, BlockPos bed) {
        // Beds outside the overworld, on the client, or with the rule off are never blocked here.
        if (!(player.level() instanceof ServerLevel level) || !enabled(level)) return null;
        // The tier is taken at the bed, not at the player.
        if (DangerTier.at(level, bed) <= 1) return null;
        // For beds, a sanctuary means a structure piece at the bed position, not the player-based
        // Sanctuary.isWithin used for shelter.
        boolean shelteredBed = level.structureManager()
                .getStructureWithPieceAt(bed, Sanctuary.SANCTUARIES).isValid()
                || nearWard(level, bed, WARD_SLEEP_RADIUS);
        return shelteredBed ? null
                : new Player.BedSleepingProblem(Component.translatable("message.fbsupreme.night.no_sleep"));
    }

    /** Dusk warnings, then hunting parties and lurkers around unsheltered
     *  players at night, outside of blood moons. */
    public static void tick(ServerLevel overworld) {
        // Peaceful stops warnings as well as spawns.
        if (!enabled(overworld) || overworld.getDifficulty() == Difficulty.PEACEFUL) return;
        long time = BloodMoon.clock(overworld);

        // Dusk warning, once per day.
        long day = time / 24_000L;
        long tod = time % 24_000L;
        // Warns during the thousand ticks before night, once per day number; if the server skips
        // that window, that day has no warning.
        if (tod >= 12_000L && tod < BloodMoon.NIGHT_START && warnedDay != day) {
            warnedDay = day;
            for (ServerPlayer player : overworld.players()) {
                warn(overworld, player);
            }
        }

        // Spawns stop during blood moons, which handle their own danger.
        if (!isNight(overworld) || BloodMoon.isActive(overworld)) return;
        long second = overworld.getGameTime() / 20L;
        for (ServerPlayer player : overworld.players()) {
            // Spectators, creative players and dead players are never targeted.
            if (player.isSpectator() || player.isCreative() || !player.isAlive()) continue;
            int tier = DangerTier.at(overworld, player.blockPosition());
            boolean dark = isDarkNight(overworld, player.blockPosition());
            int interval = huntInterval(tier, dark);
            // A zero interval means the tier has no parties, and lurkers are skipped too;
            // sheltered players are skipped entirely.
            if (interval == 0 || isSheltered(player)) continue;
            // Stagger by player id so players are not all hit on the same second.
            long phase = second + player.getId() * 13L;
            // This runs once a second (ModEvents' level tick), so this check and the lurker check
            // below are true on one call each time the staggered second matches.
            if (phase % interval == 0) spawnParty(overworld, player, tier, dark);
            // Lurker attempts come every 8 staggered seconds, but only on tiers with a nonzero
            // light limit, i.e. tier 2 and up.
            if (lightLimit(tier) > 0 && phase % 8 == 0) spawnLurker(overworld, player, tier);
        }
    }

    private static void warn(ServerLevel level, ServerPlayer player) {
        int tier = DangerTier.at(level, player.blockPosition());
        // Tier 1 and below get no warning, matching the tiers with no sleep gate.
        if (tier <= 1) return;
        boolean dark = isDarkNight(level, player.blockPosition());
        player.sendSystemMessage(Component.translatable(
                        dark ? "message.fbsupreme.night.dusk_dark" : "message.fbsupreme.night.dusk",
                        DangerTier.describe(tier))
                .withStyle(dark ? ChatFormatting.DARK_PURPLE : ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // Only dark nights get the cave sound.
        if (dark) {
            level.playSound(null, player.blockPosition(),
                    SoundEvents.AMBIENT_CAVE.value(), SoundSource.AMBIENT, 1.0F, 0.5F);
        }
    }

    public static List<EntityType<? extends Mob>> partyRoster(int tier) {
        List<EntityType<? extends Mob>> roster = new ArrayList<>(List.of(
                ModEntities.GHOUL, ModEntities.GHOUL,
                EntityTypes.ZOMBIE, EntityTypes.SKELETON,
                ModEntities.WARG, ModEntities.WARG));
        // Roster entries repeat to weight the random pick; higher tiers append more, so earlier
        // entries get relatively rarer.
        if (tier >= 3) roster.addAll(List.of(ModEntities.NIGHT_STALKER, ModEntities.NIGHT_STALKER, ModEntities.WRAITH));
        if (tier >= 4) roster.addAll(List.of(ModEntities.NIGHT_STALKER, ModEntities.HEXED_KNIGHT,
                ModEntities.HEXED_KNIGHT, ModEntities.NECROMANCER));
        if (tier >= 5) roster.addAll(List.of(ModEntities.NIGHT_STALKER, ModEntities.NIGHT_STALKER, ModEntities.HEXED_KNIGHT));
        return roster;
    }

    /** One hunting party: size and makeup by danger tier, spawned 18-29
     *  blocks out in roughly one direction from the player. Party size is
     *  capped by the hostiles already nearby. */
    public static int spawnParty(ServerLevel level, ServerPlayer player, int tier, boolean darkNight) {
        RandomSource random = level.getRandom();
        int nearby = Mounts.countHostile(level, new AABB(player.blockPosition()).inflate(40.0));
        // Room left under a cap of 8 + 3 per tier counting hostiles within 40 blocks; it can be
        // zero or negative, and then the loop spawns nothing.
        int room = 8 + tier * 3 - nearby;

        // Base size 1 + tier / 2, plus 0 or 1 at random, plus 1 on dark nights; e.g. tier 4 dark
        // night gives 4 or 5, then capped by room.
        int size = Math.min(room, 1 + tier / 2 + random.nextInt(2) + (darkNight ? 1 : 0));
        List<EntityType<? extends Mob>> roster = partyRoster(tier);
        float angle = random.nextFloat() * Mth.TWO_PI;
        int spawned = 0;
        for (int i = 0; i < size; i++) {
            // Each member strays up to 0.4 radians either side of the shared angle.
            float a = angle + (random.nextFloat() - 0.5F) * 0.8F; // loose pack, not a ring
            // Distance 18 to 29 blocks.
            int dist = 18 + random.nextInt(12);
            BlockPos pos = surface(level, player,
                    Mth.floor(player.getX() + Mth.cos(a) * dist),
                    Mth.floor(player.getZ() + Mth.sin(a) * dist));
            // Failed columns are skipped rather than retried, so a party can come out smaller than
            // size.
            if (pos == null) continue;
            EntityType<? extends Mob> type = roster.get(random.nextInt(roster.size()));
            if (summon(level, type, pos, player) != null) spawned++;
        }
        // The sound plays only if at least one mob actually spawned.
        if (spawned > 0) {
            level.playSound(null, player.blockPosition(), SoundEvents.AMBIENT_CAVE.value(),
                    SoundSource.HOSTILE, 1.2F, 0.7F);
        }
        return spawned;
    }

    /** A single untargeted mob somewhere around the player, only where block
     *  light is at or below the tier's limit and away from ward totems;
     *  skipped when enough hostiles are already nearby. */
    private static void spawnLurker(ServerLevel level, ServerPlayer player, int tier) {
        RandomSource random = level.getRandom();
        // Cap is 10 + 2 per tier hostiles within 40 blocks.
        if (Mounts.countHostile(level, new AABB(player.blockPosition()).inflate(40.0)) >= 10 + tier * 2) return;
        float angle = random.nextFloat() * Mth.TWO_PI;
        // Distance 14 to 33 blocks.
        int dist = 14 + random.nextInt(20);
        BlockPos pos = surface(level, player,
                Mth.floor(player.getX() + Mth.cos(angle) * dist),
                Mth.floor(player.getZ() + Mth.sin(angle) * dist));
        // Only block light is checked, so moonlight and sky light don't prevent lurkers.
        if (pos == null || level.getBrightness(LightLayer.BLOCK, pos) > lightLimit(tier)) return;
        if (nearWard(level, pos, WARD_RADIUS)) return;
        // Weights out of 10: zombie 4, skeleton 3, spider 2, ghoul 1.
        int roll = random.nextInt(10);
        summon(level, roll < 4 ? EntityTypes.ZOMBIE
                : roll < 7 ? EntityTypes.SKELETON
                : roll < 9 ? EntityTypes.SPIDER : ModEntities.GHOUL,
                pos, null);
    }

    /** A standable column near the player: solid ground, two blocks of air,
     *  and within 20 blocks of the player's height. */
    private static @Nullable BlockPos surface(ServerLevel level, ServerPlayer player, int x, int z) {
        // Unloaded chunks are never spawned into or loaded by this check.
        if (!level.hasChunkAt(new BlockPos(x, 0, z))) return null;
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos pos = new BlockPos(x, y, z);
        // Height gap over 20 blocks from the player rejects the column, e.g. cliffs or caves
        // below.
        if (Math.abs(y - player.getY()) > 20.0) return null;
        if (!level.getBlockState(pos.below()).isSolid()) return null;
        if (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) return null;
        if (level.getFluidState(pos.below()).isSource()) return null; // not on a fluid source
        return pos;
    }

    /** Spawns a mob at the position; when prey is given, the mob and its
     *  riders are marked as hunters and it targets the player. */
    public static @Nullable Mob summon(ServerLevel level, EntityType<? extends Mob> type,
                                       BlockPos pos, @Nullable ServerPlayer prey) {
        // Can return null, e.g. for a type disabled in this world, and then nothing spawns.
        Mob mob = type.create(level, EntitySpawnReason.EVENT);
        if (mob == null) return null;
        mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0F, 0.0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
        if (prey != null) {
            markHunter(mob);
            mob.setTarget(prey);
        }
        // Adds riders created by finalizeSpawn along with the mob.
        level.addFreshEntityWithPassengers(mob); // spawns riders too
        return mob;
    }
}
