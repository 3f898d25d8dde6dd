package com.pellaza.mechanic;

import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntitySpawnRequest;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Shared hatching machinery: a registry mapping each egg item to its species (type, incubation
 * time, fragility), the timer maths, campfire warmth, and hatchling spawning.
 */
public final class Hatching {

    /** Continuous cold, in ticks, that cracks a fragile egg (1200 = one minute). */
    public static final int FRAGILE_COLD_TICKS = 1200;

    /**
     * Filled through register(); later registration of the same item replaces the earlier one.
     */
    private static final Map<Item, Egg> EGGS = new HashMap<>();

    private Hatching() {
    }

    /**
     * One registered egg. {@code days > 0} pins the species to that many in-game days;
     * otherwise the hatching-days game rule applies. {@code umbralNest} eggs only grow in an
     * umbral nest — see {@link #fits}.
     */
    public record Egg(Supplier<EntityType<? extends Mob>> type, int days, boolean fragile,
                      boolean umbralNest) {

        public Egg(Supplier<EntityType<? extends Mob>> type, int days, boolean fragile) {
            this(type, days, fragile, false);
        }
    }

    public static void register(Item item, Egg egg) {
        EGGS.put(item, egg);
    }

    @Nullable
    public static Egg of(ItemStack stack) {
        // An empty stack never matches an egg, even if the empty item were registered.
        return stack.isEmpty() ? null : EGGS.get(stack.getItem());
    }

    public static boolean isEgg(ItemStack stack) {
        return of(stack) != null;
    }

    /**
     * Whether an egg may grow in the given nest: umbral eggs need an umbral nest; every other
     * egg grows in any nest.
     */
    public static boolean fits(Egg egg, boolean umbralNest) {
        // Umbral nests accept every egg; ordinary nests reject only umbral eggs.
        return umbralNest || !egg.umbralNest();
    }

    /** Incubation length in ticks for an egg, whichever way it is timed. */
    public static long ticksNeeded(ServerLevel level, Egg egg) {
        int days = egg.days() > 0
                ? egg.days()
                : level.getGameRules().get(ModGameRules.HATCHING_DAYS);
        // Cast to long before multiplying so a large game-rule day count can't overflow int.
        // Example: 5 days give 120000 ticks.
        return days * (long) Gryphons.DAY_TICKS;
    }

    /**
     * Warmth test: a lit campfire directly below the nest, or beside it (at nest level or one
     * below).
     */
    public static boolean isWarm(Level level, BlockPos nest) {
        if (lit(level.getBlockState(nest.below()))) {
            return true;
        }

        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = nest.relative(d);
            // The side.below() check catches a campfire one block lower than the nest beside it.
            if (lit(level.getBlockState(side)) || lit(level.getBlockState(side.below()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean lit(BlockState state) {
        // Only called after the block type check, so the LIT property is present when read.
        return state.getBlock() instanceof CampfireBlock && state.getValue(CampfireBlock.LIT);
    }

    /**
     * Spawns the hatchling in the nest as a persistent baby marked
     * {@link ModAttachments#SCALED}. Mounts with a given owner are tamed to them at birth.
     *
     * @return the hatchling, or {@code null} if it could not be created or added
     */
    @Nullable
    public static Mob hatch(ServerLevel level, BlockPos nest, Egg egg, @Nullable UUID owner) {
        Mob mob = egg.type().get()
                .create(level, new EntitySpawnRequest(EntitySpawnReason.BREEDING, true));
        if (mob == null) {
            return null;
        }

        // Centred on the nest block and raised 0.4 with a random yaw.
        mob.snapTo(nest.getX() + 0.5, nest.getY() + 0.4, nest.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0F, 0.0F);
        mob.setAttached(ModAttachments.SCALED, true);
        if (mob instanceof AgeableMob young) {
            young.setBaby(true);
        }

        if (mob instanceof RideableMount mount && owner != null) {
            // tames through the mount's own rules
            mount.tameTo(owner);
            // and the criterion (fires only if the owner is online)
            if (level.getServer().getPlayerList().getPlayer(owner) instanceof ServerPlayer owned) {
                CriteriaTriggers.TAME_ANIMAL.trigger(owned, mount);
            }
        }

        // Persistence keeps the hatchling from despawning. The mob is returned only if the world
        // accepted it.
        mob.setPersistenceRequired();
        return level.addFreshEntity(mob) ? mob : null;
    }
}
