package com.pellaza.mechanic;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;
import com.pellaza.world.HollowPortal;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

/**
 * Danger rises in rings with the distance from the world's home.
 *
 * The home is the world's spawn point unless pinned. The Hollow and the End are
 * always at the top tier.
 */
public final class DangerTier {
    public static final int MIN = 1;
    public static final int MAX = 5;
    public static final int BASELINE = 2;

    private static final int[] RINGS = {600, 1500, 3000, 5000};
    private static final ChatFormatting[] COLORS = {
            ChatFormatting.GREEN, ChatFormatting.YELLOW, ChatFormatting.GOLD,
            ChatFormatting.RED, ChatFormatting.DARK_PURPLE
    };
    private static final String[] ROMAN = {"I", "II", "III", "IV", "V"};

    // Stat bonuses per tier.
    private static final double[] HEALTH = {-0.15, 0.0, 0.3, 0.7, 1.2};
    private static final double[] DAMAGE = {-0.15, 0.0, 0.2, 0.45, 0.75};
    private static final double[] ARMOR = {0.0, 0.0, 2.0, 4.0, 6.0};
    private static final double[] SPEED = {0.0, 0.0, 0.0, 0.05, 0.10};
    private static final float[] ELITE = {0.4f, 1.0f, 1.6f, 2.4f, 3.2f};

    /** Checks a new tier must hold before the player is told they have crossed a ring. */
    private static final int SETTLE_SECONDS = 3;

    /** uuid -> {pending tier, checks held}. Server-side and transient. */
    private static final Map<UUID, int[]> PENDING = new HashMap<>();

    /** Overrides the home when set. */
    private static volatile BlockPos pinned;

    private DangerTier() {
    }

    /** The world's home: the pinned position if set, else the world's spawn. */
    public static BlockPos centre(MinecraftServer server) {
        BlockPos pin = pinned;
        return pin != null ? pin : centreOf(server.getWorldData().overworldData().getRespawnData());
    }

    /** Pins the overworld home to a concrete coordinate. */
    public static void pinCentre(BlockPos pos) {
        pinned = pos;
    }

    /** The home in overworld coordinates - a nether spawn is scaled up, any other dimension counts as the origin. */
    public static BlockPos centreOf(LevelData.RespawnData spawn) {
        BlockPos pos = spawn.pos();
        if (spawn.dimension() == Level.OVERWORLD) return pos;
        if (spawn.dimension() == Level.NETHER) return new BlockPos(pos.getX() * 8, pos.getY(), pos.getZ() * 8);
        return BlockPos.ZERO;
    }

    /**
     * The tier of a horizontal distance from the home.
     *
     * @return 1..5
     */
    public static int byDistance(BlockPos centre, int x, int z) {
        // Widened to long, so squaring a large coordinate cannot overflow.
        long dx = (long) x - centre.getX();
        long dz = (long) z - centre.getZ();
        long squared = dx * dx + dz * dz;
        int tier = MIN;
        for (int ring : RINGS) {
            // Counts the rings the point lies on or beyond. A point 1500 blocks out is tier III.
            if (squared >= (long) ring * ring) tier++;
        }
        return tier;
    }

    /** How far out a tier begins. */
    public static int startsAt(int tier) {
        // Tier II begins at RINGS[0]; tiers above V are treated as V.
        return tier <= MIN ? 0 : RINGS[Math.min(tier, MAX) - 2];
    }

    /**
     * The danger tier of a position.
     *
     * {@link ModGameRules#DANGER_TIERS} off levels the world back to baseline.
     *
     * @return 1..5
     */
    public static int at(ServerLevel level, BlockPos pos) {
        if (!level.getGameRules().get(ModGameRules.DANGER_TIERS)) return BASELINE;
        if (level.dimension() == HollowPortal.HOLLOW) return MAX;
        if (level.dimension() == Level.END) return MAX;

        BlockPos centre = centre(level.getServer());
        if (level.dimension() == Level.NETHER) {
            // Nether coordinates are scaled to the overworld, and the tier never drops below III.
            return Math.max(3, byDistance(centre, pos.getX() * 8, pos.getZ() * 8));
        }
        int tier = byDistance(centre, pos.getX(), pos.getZ());
        // Can raise tier V to 6 before the clamp brings it back to 5.
        if (pos.getY() < 0) tier++; // below y=0 counts one tier higher
        return Mth.clamp(tier, MIN, MAX);
    }

    public static double healthBonus(int tier) {
        return HEALTH[index(tier)];
    }

    public static double damageBonus(int tier) {
        return DAMAGE[index(tier)];
    }

    public static double armorBonus(int tier) {
        return ARMOR[index(tier)];
    }

    public static double speedBonus(int tier) {
        return SPEED[index(tier)];
    }

    /** Elite spawn factor per tier. */
    public static float eliteFactor(int tier) {
        return ELITE[index(tier)];
    }

    private static int index(int tier) {
        return Mth.clamp(tier, MIN, MAX) - 1;
    }

    public static String roman(int tier) {
        return ROMAN[index(tier)];
    }

    public static MutableComponent describe(int tier) {
        return Component.translatable("tier.fbsupreme." + Mth.clamp(tier, MIN, MAX)).withStyle(COLORS[index(tier)]);
    }

    public static MutableComponent label(int tier) {
        return Component.translatable("tier.fbsupreme.label", roman(tier)).withStyle(COLORS[index(tier)]);
    }

    /**
     * Announces a crossed ring on the title channel once the new tier has settled,
     * so a flickering boundary yields nothing.
     */
    public static void tickPlayer(ServerPlayer player) {
        if (!player.level().getGameRules().get(ModGameRules.DANGER_TIERS)) {
            // 0 means no tier has been shown, so the next tier seen is taken as a first sighting
            // with no announcement.
            if (player.getAttachedOrCreate(ModAttachments.DANGER_TIER) != 0) {
                player.setAttached(ModAttachments.DANGER_TIER, 0);
            }
            return;
        }
        int now = at(player.level(), player.blockPosition());
        int shown = player.getAttachedOrCreate(ModAttachments.DANGER_TIER);
        if (now == shown) {
            PENDING.remove(player.getUUID());
            return;
        }
        // Counting starts over whenever the pending tier changes, so only the same tier held
        // several checks in a row is shown.
        int[] pending = PENDING.computeIfAbsent(player.getUUID(), id -> new int[]{now, 0});
        if (pending[0] != now) {
            pending[0] = now;
            pending[1] = 0;
        }
        // Needs three consecutive checks at the new tier, but a first sighting is applied at once.
        if (++pending[1] < SETTLE_SECONDS && shown != 0) return;

        PENDING.remove(player.getUUID());
        player.setAttached(ModAttachments.DANGER_TIER, now);
        // Spectators get their tier updated but are not shown a title.
        if (shown == 0 || player.isSpectator()) return; // first sighting is not a crossing

        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 50, 20));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.translatable(now > shown ? "message.fbsupreme.tier.rise" : "message.fbsupreme.tier.fall", label(now))
                        .withStyle(ChatFormatting.GRAY)));
        player.connection.send(new ClientboundSetTitleTextPacket(describe(now)));
        if (now > shown) {
            player.level().playSound(null, player.blockPosition(), SoundEvents.AMBIENT_CAVE.value(),
                    SoundSource.AMBIENT, 0.8f, 0.5f + now * 0.1f);
        }
    }
}
