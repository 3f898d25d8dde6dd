package com.pellaza.mechanic;

import com.pellaza.entity.mount.RideableMount;

import java.util.UUID;

import net.fabricmc.fabric.api.util.EventResult;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Mount rules: wild hostile mounts count as hostiles and keep players from sleeping nearby,
 * riding a suitable mount shields from cold, and a whistle call brings an owned, loaded mount
 * within range to the player's side.
 */
public final class Mounts {
    private Mounts() {}

    /** Whistle summon range in blocks. */
    public static final double WHISTLE_RANGE = 96.0;
    /** Per-player whistle cooldown, in ticks. */
    public static final int WHISTLE_COOLDOWN = 200;

    /** Monsters and wild hostile mounts count as hostile. */
    public static boolean isHostile(Entity entity) {
        return entity instanceof Monster
                || (entity instanceof RideableMount mount && mount.isWildHostile());
    }

    public static int countHostile(ServerLevel level, AABB box) {
        return level.getEntitiesOfClass(Mob.class, box, Mounts::isHostile).size();
    }

    /** Riding a mount whose kind ignores cold shields the rider from it. */
    public static boolean shieldsFromCold(Player rider) {
        return rider.getVehicle() instanceof RideableMount mount && mount.kind().ignoresCold();
    }

    /** Outcome of a whistle call. */
    public enum Call {
        CALLED,   // heard: it is at your side
        NOT_HEARD, // unloaded / gone — the whistle passed into empty space
        TOO_FAR,  // out of whistle range
        DEAD,     // recorded as dead in the ledger — it will never answer again
        BUSY      // not free: someone else's, ridden, or riding something
    }

    /** Calls the given mount to the player's side if it is loaded, owned, free and within range. */
    public static Call call(ServerPlayer player, UUID mountUuid) {
        ServerLevel level = player.level();
        // A missing entity is NOT_HEARD unless the ledger records it as dead.
        Entity found = level.getEntity(mountUuid); // null when its chunk is unloaded — treated as NOT_HEARD
        if (found instanceof RideableMount mount && mount.isAlive()) {
            // Ownership and being free are checked before range, so a far mount that belongs to
            // someone else reports BUSY, not TOO_FAR.
            if (!mount.isOwnedBy(player) || mount.isVehicle() || mount.isPassenger()) return Call.BUSY;
            // The comparison is squared against 96², which avoids a square root.
            if (mount.distanceToSqr(player) > WHISTLE_RANGE * WHISTLE_RANGE) return Call.TOO_FAR;
            Vec3 at = spotBeside(level, player, mount);
            // Navigation and target are cleared before the move, and fall distance is reset so the
            // teleport does not turn into fall damage.
            mount.getNavigation().stop();
            mount.setTarget(null);
            mount.teleportTo(at.x, at.y, at.z);
            mount.fallDistance = 0;
            level.playSound(null, player.blockPosition(), SoundEvents.GOAT_HORN_SOUND_VARIANTS.get(0).value(),
                    SoundSource.PLAYERS, 0.8F, 1.4F);
            return Call.CALLED;
        }
        if (MountLedger.get(level.getServer()).isDead(mountUuid)) return Call.DEAD;
        return Call.NOT_HEARD;
    }

    /** A spot beside the player facing the way they look, with footing, settled on the ground. */
    private static Vec3 spotBeside(ServerLevel level, ServerPlayer player, RideableMount mount) {
        Vec3 look = player.getLookAngle();
        double baseAngle = Math.atan2(look.z, look.x);
        for (int ring = 0; ring < 3; ring++) {
            double dist = 3.0 + ring * 1.5;
            for (int i = 0; i < 12; i++) {
                // Candidates alternate around the look direction in 30° steps: 0, then −30°, +30°,
                // −60° and so on, up to ±150°, then 180° straight behind. The rings sit at 3, 4.5 and 6 blocks.
                double angle = baseAngle + (i % 2 == 0 ? 1 : -1) * ((i + 1) / 2) * Math.PI / 6.0;
                double x = player.getX() + Math.cos(angle) * dist;
                double z = player.getZ() + Math.sin(angle) * dist;
                for (int dy = 2; dy >= -2; dy--) { // scan from two above to two below for a free box with ground beneath
                    double y = player.getY() + dy;
                    AABB free = mount.getBoundingBox().move(x - mount.getX(), y - mount.getY(), z - mount.getZ());
                    // A spot is accepted only when the box is free and moving it down 0.5 hits
                    // something, which means it has ground beneath.
                    if (level.noCollision(mount, free) && !level.noCollision(mount, free.move(0, -0.5, 0))) {
                        return new Vec3(x, y, z);
                    }
                }
            }
        }
        return player.position(); // no free spot found: use the player's own position
    }

    /** A wild hostile mount near the bed blocks sleeping. */
    public static EventResult allowSleepNearby(Player player, BlockPos bed, boolean vanillaResult) {
        if (!vanillaResult) return EventResult.PASS; // vanilla already refused; leave it to vanilla
        if (!(player.level() instanceof ServerLevel level)) return EventResult.PASS;
        Vec3 c = Vec3.atBottomCenterOf(bed);
        // The box is 16×10×16 around the bottom centre of the bed.
        AABB lair = new AABB(c.x() - 8, c.y() - 5, c.z() - 8, c.x() + 8, c.y() + 5, c.z() + 8);
        return level.getEntitiesOfClass(RideableMount.class, lair, RideableMount::isWildHostile).isEmpty()
                ? EventResult.PASS : EventResult.DENY;
    }
}
