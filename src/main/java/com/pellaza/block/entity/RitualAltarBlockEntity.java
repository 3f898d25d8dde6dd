/*
 * Runs a timed crafting or summoning ritual using the altar's own item plus the items on pedestals
 * near it. tryStart matches those items against Rituals and, on a hit, stores the ritual id and
 * sets progress to 1. serverTick then re-checks the match each server tick, advancing progress and
 * drawing particles until it reaches RITUAL_TICKS; it calls fail if the id is unknown or the items
 * changed. complete empties the pedestals and either spawns the ritual's mob or puts the result
 * stack on the altar. progress and ritualId are saved and loaded, so an active ritual resumes
 * after a reload.
 */
package com.pellaza.block.entity;

import com.pellaza.mechanic.Rituals;
import com.pellaza.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RitualAltarBlockEntity extends ItemHolderBlockEntity {
    /**
     * Progress runs from 1 up to this value, so a ritual lasts 99 server ticks after tryStart,
     * about five seconds at 20 ticks per second.
     */
    public static final int RITUAL_TICKS = 100;

    /**
     * Zero means idle and any positive value means a ritual is running; fail and complete both
     * reset it to zero.
     */
    private int progress;
    /**
     * Id of the running ritual, looked up in Rituals.all() every tick; it is empty while idle.
     */
    private String ritualId = "";

    public RitualAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RITUAL_ALTAR, pos, state);
    }

    public boolean isActive() {
        return progress > 0;
    }

    public int progress() {
        return progress;
    }

    public List<RitualPedestalBlockEntity> pedestals() {
        List<RitualPedestalBlockEntity> found = new ArrayList<>();
        if (level == null) {
            return found;
        }
        // Scans a 9 by 3 by 9 box around the altar (x and z within 4, y within 1), which is 243
        // positions. The altar's own block is not a pedestal type, so it is never counted.
        for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-4, -1, -4), worldPosition.offset(4, 1, 4))) {
            if (level.getBlockEntity(pos) instanceof RitualPedestalBlockEntity pedestal) {
                found.add(pedestal);
            }
        }
        return found;
    }

    private List<ItemStack> pedestalItems() {
        List<ItemStack> items = new ArrayList<>();
        for (RitualPedestalBlockEntity pedestal : pedestals()) {
            // Empty stacks are kept, so the list has one entry per pedestal found, whether it
            // holds anything or not.
            items.add(pedestal.getItem());
        }
        return items;
    }

    public void tryStart(ServerLevel level, Player player) {
        // Using the altar while it runs neither restarts the ritual nor resets its progress.
        if (isActive()) {
            return;
        }
        Rituals.Ritual ritual = Rituals.find(getItem(), pedestalItems());
        // When no ritual matches, the player only gets feedback and the altar stays idle.
        if (ritual == null) {
            player.sendOverlayMessage(Component.translatable("message.fbsupreme.ritual.no_match")
                    .withStyle(ChatFormatting.GRAY));
            level.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.6F, 0.8F);
            return;
        }
        this.ritualId = ritual.id();
        // Starting at 1 rather than 0 is what makes isActive true, so serverTick begins advancing
        // on the next tick.
        this.progress = 1;
        markUpdated();
        level.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 0.6F);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RitualAltarBlockEntity altar) {
        // Only the server side advances rituals, and idle altars return at once.
        if (!(level instanceof ServerLevel serverLevel) || !altar.isActive()) {
            return;
        }
        Rituals.Ritual ritual = Rituals.all().stream()
                .filter(r -> r.id().equals(altar.ritualId))
                .findFirst().orElse(null);
        // Because the match is checked on every tick, taking an item off the altar or any pedestal
        // aborts the ritual. A saved id that is no longer in Rituals aborts it too.
        if (ritual == null || !ritual.matches(altar.getItem(), altar.pedestalItems())) {
            altar.fail(serverLevel);
            return;
        }
        altar.progress++;
        Vec3 center = Vec3.atCenterOf(pos).add(0.0, 0.9, 0.0);
        for (RitualPedestalBlockEntity pedestal : altar.pedestals()) {
            if (pedestal.getItem().isEmpty()) {
                continue;
            }
            Vec3 from = Vec3.atCenterOf(pedestal.getBlockPos()).add(0.0, 0.9, 0.0);
            // Each pedestal's particle slides toward the altar once per 20 ticks. At progress 30
            // the fraction is 10/20 = 0.5, halfway; at multiples of 20 it is 0 and the particle is
            // back at the pedestal.
            Vec3 p = from.lerp(center, (altar.progress % 20) / 20.0);
            serverLevel.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0.0);
        }
        serverLevel.sendParticles(ParticleTypes.ENCHANT, center.x, center.y + 0.5, center.z,
                4, 0.4, 0.4, 0.4, 0.5);
        // A chime plays every 20 ticks and rises in pitch with progress: 0.6 at 20, 1.0 at 100.
        if (altar.progress % 20 == 0) {
            serverLevel.playSound(null, pos, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 1.0F,
                    0.5F + altar.progress / 200.0F);
        }
        if (altar.progress >= RITUAL_TICKS) {
            altar.complete(serverLevel, ritual);
        }
    }

    private void fail(ServerLevel level) {
        // Only the state is reset here; no item is consumed when a ritual fails.
        this.progress = 0;
        this.ritualId = "";
        markUpdated();
        level.sendParticles(ParticleTypes.LARGE_SMOKE, worldPosition.getX() + 0.5,
                worldPosition.getY() + 1.2, worldPosition.getZ() + 0.5, 20, 0.3, 0.3, 0.3, 0.02);
        level.playSound(null, worldPosition, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 1.0F, 0.6F);
    }

    private void complete(ServerLevel level, Rituals.Ritual ritual) {
        // Every non-empty pedestal in range is emptied, whatever item it holds.
        for (RitualPedestalBlockEntity pedestal : pedestals()) {
            if (!pedestal.getItem().isEmpty()) {
                pedestal.setItem(ItemStack.EMPTY);
            }
        }
        // The altar becomes idle before anything is spawned, so it stays idle even if no entity is
        // created.
        this.progress = 0;
        this.ritualId = "";

        // The bolt is visual-only, so it deals no damage and starts no fire. It strikes on the
        // block above the altar.
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt != null) {
            bolt.snapTo(Vec3.atBottomCenterOf(worldPosition.above()));
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }

        // A summoning ritual consumes the altar item and spawns the mob. Any other ritual replaces
        // the altar item with its result.
        if (ritual.summon() != null) {
            setItem(ItemStack.EMPTY);
            Mob boss = ritual.summon().create(level, EntitySpawnReason.TRIGGERED);
            if (boss != null) {
                BlockPos spawn = worldPosition.above(2);
                boss.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
                // finalizeSpawn runs before addFreshEntity, so the mob gets its difficulty-based
                // setup before it enters the world.
                boss.finalizeSpawn(level, level.getCurrentDifficultyAt(spawn), EntitySpawnReason.TRIGGERED, null);
                level.addFreshEntity(boss);
                // Players within 48 blocks of the altar's block box get a message naming the mob,
                // but only if a mob was actually created.
                for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                        new AABB(worldPosition).inflate(48.0))) {
                    player.sendSystemMessage(Component.translatable("message.fbsupreme.ritual.summon",
                            boss.getDisplayName()).withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                }
            }
            level.playSound(null, worldPosition, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.5F, 0.8F);
        } else {
            // This overwrites the altar's stack, which consumes the central ingredient.
            setItem(new ItemStack(ritual.result(), ritual.count()));
            level.playSound(null, worldPosition, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                    SoundSource.BLOCKS, 1.0F, 1.2F);
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, worldPosition.getX() + 0.5,
                    worldPosition.getY() + 1.4, worldPosition.getZ() + 0.5, 40, 0.3, 0.5, 0.3, 0.3);
        }
        markUpdated();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Data without these keys loads as an idle altar.
        this.progress = input.getIntOr("Progress", 0);
        this.ritualId = input.getStringOr("Ritual", "");
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Progress", this.progress);
        output.putString("Ritual", this.ritualId);
    }
}
