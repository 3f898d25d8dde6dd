/*
 * Saves warmth, cold time and owner alongside the held item. serverTick calls advance with 20
 * ticks once a second. advance finds the egg's kind, checks that it suits this nest's umbral type,
 * and then adds warmth toward hatching or cold toward breaking. Placing or taking an egg resets
 * all three values.
 */
package com.pellaza.block.entity;

import com.pellaza.block.HatchingNestBlock;
import com.pellaza.mechanic.Hatching;
import com.pellaza.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * An egg resting here gains warmth while the nest is warm and hatches once enough has built up.
 * Fragile eggs break after a minute of cold. The player who placed the egg is passed on to the
 * hatching and told how it went.
 */
public class HatchingNestBlockEntity extends ItemHolderBlockEntity {
    /**
     * Warm ticks accrued for the current egg. It is a long so long hatch times cannot overflow.
     */
    private long warmTicks;
    private int coldTicks;
    /**
     * UUID of the player who placed the egg. Null means no one is told when the egg hatches or
     * breaks.
     */
    @Nullable
    private UUID owner;

    public HatchingNestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HATCHING_NEST, pos, state);
    }

    public boolean hasEgg() {
        return Hatching.isEgg(getItem());
    }

    @Nullable
    public UUID owner() {
        return owner;
    }

    public long warmTicks() {
        return warmTicks;
    }

    /** Ticks spent cold since the nest was last warm. */
    public int coldTicks() {
        return coldTicks;
    }

    /**
     * Starts the new egg from zero warmth and zero cold.
     */
    public void placeEgg(ItemStack egg, @Nullable UUID owner) {
        this.warmTicks = 0;
        this.coldTicks = 0;
        this.owner = owner;
        setItem(egg);
    }

    /** Removes and hands back the egg, resetting the nest. */
    public ItemStack takeEgg() {
        // The stack is captured before the slot is cleared and returned as it was.
        ItemStack egg = getItem();
        this.warmTicks = 0;
        this.coldTicks = 0;
        this.owner = null;
        setItem(ItemStack.EMPTY);
        return egg;
    }

    /** Progress toward hatching, from 0 to 1. */
    public float progress(ServerLevel level) {
        // With 6000 warm ticks and 12000 needed, progress is 0.5. It is capped at 1, and with no
        // egg it is 0.
        Hatching.Egg egg = Hatching.of(getItem());
        return egg == null ? 0 : Math.min(1, (float) warmTicks / Hatching.ticksNeeded(level, egg));
    }

    /** Sets the accrued warmth directly. */
    public void setProgressTicks(long ticks) {
        // Does not hatch by itself. The threshold is checked on the next warm advance.
        this.warmTicks = ticks;
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HatchingNestBlockEntity be) {
        // Warmth is credited 20 at a time, once every 20 game ticks, so the count still tracks
        // real ticks.
        if (level instanceof ServerLevel serverLevel && level.getGameTime() % 20 == 0) {
            be.advance(serverLevel, 20);
        }
    }

    /** Advances the egg's warmth, or its cold when the nest isn't warm, by the given ticks. */
    public void advance(ServerLevel level, int ticks) {
        Hatching.Egg egg = Hatching.of(getItem());
        if (egg == null) return;
        BlockPos pos = getBlockPos();
        // An egg that does not suit this nest neither warms nor cools, so both counters freeze.
        if (!Hatching.fits(egg, isUmbral())) return;
        if (Hatching.isWarm(level, pos)) {
            warmTicks += ticks;
            coldTicks = 0;
            // Hearts appear on about one warm step in four.
            if (level.getRandom().nextInt(4) == 0) {
                level.sendParticles(ParticleTypes.HEART, pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5,
                        1, 0.2, 0.1, 0.2, 0);
            }
            // The threshold is looked up per level, so the same egg may need a different time
            // elsewhere.
            if (warmTicks >= Hatching.ticksNeeded(level, egg)) {
                hatch(level, egg);
                return;
            }
            setChanged();
        } else {
            // Cold time grows by 20 per second of cold, and any warm step resets it to 0.
            coldTicks += ticks;
            setChanged();
            if (egg.fragile() && coldTicks >= Hatching.FRAGILE_COLD_TICKS) {
                // The owner is copied first because takeEgg clears it.
                UUID owner = this.owner;
                level.playSound(null, pos, SoundEvents.TURTLE_EGG_BREAK, SoundSource.BLOCKS, 1, 0.6f);
                level.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5,
                        8, 0.2, 0.1, 0.2, 0.01);
                takeEgg();
                // The player is told only if they are online.
                if (owner != null && level.getServer().getPlayerList().getPlayer(owner) instanceof ServerPlayer player) {
                    player.sendSystemMessage(Component.translatable(
                            "message.fbsupreme.nest.died").withStyle(ChatFormatting.RED));
                }
            }
        }
    }

    public boolean isUmbral() {
        // Umbral-ness comes from the block at this position, not from saved data.
        return getBlockState().getBlock() instanceof HatchingNestBlock nest && nest.isUmbral();
    }

    /**
     * Spawns the chick through Hatching, then clears the nest and tells the owner.
     */
    private void hatch(ServerLevel level, Hatching.Egg egg) {
        BlockPos pos = getBlockPos();
        UUID owner = this.owner;
        Mob chick = Hatching.hatch(level, pos, egg, owner);
        // If no chick was produced, the egg and its warmth stay, so the next warm advance tries
        // again.
        if (chick == null) {
            return;
        }
        level.playSound(null, pos, SoundEvents.TURTLE_EGG_HATCH, SoundSource.BLOCKS, 1.2f, 0.8f);
        level.sendParticles(ParticleTypes.POOF, pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5,
                12, 0.3, 0.2, 0.3, 0.02);
        takeEgg();
        if (owner != null && level.getServer().getPlayerList().getPlayer(owner) instanceof ServerPlayer player) {
            player.sendSystemMessage(Component.translatable(
                    "message.fbsupreme.nest.hatched", chick.getDisplayName())
                    .withStyle(ChatFormatting.GREEN));
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.warmTicks = input.getLongOr("WarmTicks", 0);
        this.coldTicks = input.getIntOr("ColdTicks", 0);
        // An absent owner key loads as null, matching the save, which writes the owner only when
        // one is set.
        this.owner = input.read("Owner", UUIDUtil.CODEC).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("WarmTicks", warmTicks);
        output.putInt("ColdTicks", coldTicks);
        if (owner != null) output.store("Owner", UUIDUtil.CODEC, owner);
    }
}
