package com.pellaza.mechanic;

import com.pellaza.item.AreaToolItem;
import com.pellaza.registry.ModItems;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** The miner's kit: area tools, the miner's helmet and the mining charge. */
public final class MiningEffects {
    private MiningEffects() {
    }

    public static void register() {
        // Runs after the break, so the centre block is already gone and the state is the one that
        // was broken.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            ItemStack tool = player.getMainHandItem();
            // Server only. The centre block must suit the tool too, so a hammer breaking dirt
            // sweeps nothing.
            if (level instanceof ServerLevel server && tool.getItem() instanceof AreaToolItem
                    && tool.isCorrectToolForDrops(state)) {
                mineFace(server, player, pos, tool);
            }
        });
    }

    /** Hammers, excavators and the Earthshaker also mine the 3x3 face around the broken block. */
    private static void mineFace(ServerLevel level, Player player, BlockPos pos, ItemStack tool) {
        // The face is the one the player looks at: steeply up or down mines a flat layer,
        // otherwise the wall across the facing direction.
        Direction.Axis axis = Math.abs(player.getXRot()) > 45.0F ? Direction.Axis.Y : player.getDirection().getAxis();
        // The face axis gets no offset, which flattens the 3x3x3 box to a 3x3 face. Facing north
        // gives axis Z and offsets (1, 1, 0).
        int x = axis == Direction.Axis.X ? 0 : 1;
        int y = axis == Direction.Axis.Y ? 0 : 1;
        int z = axis == Direction.Axis.Z ? 0 : 1;
        // The positions are one reused mutable, so none is kept past its step.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-x, -y, -z), pos.offset(x, y, z))) {
            BlockState state = level.getBlockState(p);
            // Only blocks this tool mines properly go, so a hammer leaves dirt and unbreakable
            // blocks alone; each block costs one durability, and a broken tool stops the sweep.
            if (p.equals(pos) || state.isAir() || state.getDestroySpeed(level, p) < 0
                    || !tool.isCorrectToolForDrops(state)) continue;
            // Read before removal, so its contents and data reach the drops.
            BlockEntity be = level.getBlockEntity(p);
            // A block that is not removed drops nothing and costs no durability.
            if (level.removeBlock(p, false)) {
                Block.dropResources(state, level, p, be, player, tool);
                tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                if (tool.isEmpty()) return;
            }
        }
    }

    /** Once a second: the miner's helmet lights the way underground. */
    public static void tickPlayer(ServerPlayer player) {
        // The sky test is at the player's feet block.
        if (wearsMinersHelmet(player) && !player.level().canSeeSky(player.blockPosition())) {
            // Short and refreshed each second, so it lapses soon after the helmet comes off or
            // the player reaches open sky.
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 320, 0, true, false, false));
        }
    }

    public static boolean wearsMinersHelmet(ServerPlayer player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.MINERS_HELMET);
    }

    /**
     * The mining charge breaks the blocks within about two blocks of the impact and drops them.
     * Unlike an explosion it hurts no entity; unbreakable blocks and fluids stay.
     */
    public static void detonateCharge(ServerLevel level, Vec3 pos, Entity charge, @Nullable Entity owner) {
        // Rounded down to the block that holds the impact point.
        BlockPos center = BlockPos.containing(pos);
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-2, -2, -2), center.offset(2, 2, 2))) {
            BlockState state = level.getBlockState(p);
            // A squared distance of 5 trims the 5x5x5 cube to a rough ball.
            if (p.distSqr(center) > 5 || state.isAir() || state.getDestroySpeed(level, p) < 0
                    || !state.getFluidState().isEmpty()) continue;
            // Drops are made, and the breaker is the owner, or the charge itself when it has none.
            level.destroyBlock(p, true, owner == null ? charge : owner);
        }
        level.sendParticles(ParticleTypes.EXPLOSION, pos.x, pos.y, pos.z, 6, 1.0, 1.0, 1.0, 0.0);
        level.playSound(null, center, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0F, 1.3F);
    }
}
