package com.pellaza.mechanic;

import com.pellaza.entity.monster.WildGryphon;
import com.pellaza.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Gryphon helpers: eggs that can't survive water, and the wild flock that guards their nests.
 */
public final class Gryphons {

    /**
     * Durations in in-game days; multiply by DAY_TICKS to get ticks.
     */
    public static final int EGG_DAYS = 5;
    public static final int CHICK_DAYS = 4;
    /** Minecraft days are 24000 ticks. */
    public static final int DAY_TICKS = 24_000;
    public static final double TETHER = 40.0;
    /** Flock members within this radius of a nest count as its guardians. */
    public static final double GUARD_RADIUS = 64.0;
    /**
     * Distances are in blocks.
     */
    public static final double PECK_RANGE = 3.5;

    private Gryphons() {
    }

    /** Whether a stack is a gryphon egg. */
    public static boolean isEgg(ItemStack stack) {
        return stack.is(ModItems.GRYPHON_EGG);
    }

    /**
     * A gryphon egg cracks open: egg-break sound, item debris and a puff of smoke at the given
     * position.
     */
    public static void crack(ServerLevel level, Vec3 at) {
        level.playSound(null, BlockPos.containing(at),
                SoundEvents.TURTLE_EGG_BREAK, SoundSource.NEUTRAL, 1.2F, 0.6F);
        level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, ModItems.GRYPHON_EGG),
                at.x, at.y + 0.2, at.z, 14, 0.2, 0.15, 0.2, 0.08);
        level.sendParticles(ParticleTypes.POOF, at.x, at.y + 0.2, at.z, 4, 0.15, 0.1, 0.15, 0.02);
    }

    /** Cracks any gryphon egg item entity as it loads into the world. */
    public static void onEntityLoad(Entity entity, ServerLevel level) {
        // The isRemoved check keeps an entity that was already discarded from cracking twice.
        if (entity instanceof ItemEntity item && isEgg(item.getItem()) && !item.isRemoved()) {
            crack(level, item.position());
            item.discard();
        }
    }

    /**
     * Cracks every gryphon egg a player carries while in water.
     *
     * @return whether anything cracked
     */
    public static boolean tickPlayer(Player player) {
        if (!player.isInWater() || player.isSpectator()
                || !(player.level() instanceof ServerLevel level)) {
            return false;
        }

        boolean broke = false;
        // Every inventory slot is cleared, not just the first egg found, but the effects and
        // message play once.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (isEgg(stack)) {
                player.getInventory().setItem(i, ItemStack.EMPTY);
                broke = true;
            }
        }

        if (broke) {
            crack(level, player.position().add(0.0, 0.6, 0.0));
            player.sendOverlayMessage(Component.translatable("message.fbsupreme.egg.cracked_in_water")
                    .withStyle(ChatFormatting.RED));
        }
        return broke;
    }

    /** Living flock members posted at a nest (within guard radius of the block). */
    public static List<WildGryphon> guardians(ServerLevel level, BlockPos nest) {
        // The box is a fast broad-phase search; the squared-distance filter then trims its corners
        // to a true sphere around the nest's centre.
        return level.getEntitiesOfClass(WildGryphon.class,
                new AABB(nest).inflate(GUARD_RADIUS),
                g -> g.isAlive() && g.distanceToSqr(Vec3.atCenterOf(nest)) <= GUARD_RADIUS * GUARD_RADIUS);
    }

    /** Whether no guardian is posted at the nest. */
    public static boolean mayTakeEgg(ServerLevel level, BlockPos nest) {
        return guardians(level, nest).isEmpty();
    }
}
