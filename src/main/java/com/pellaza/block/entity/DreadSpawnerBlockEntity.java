/*
 * The Dread Spawner block entity holds a boss type and a trigger range, both saved with the block.
 * Its server tick runs every 10 game ticks and emits ambient particles. Unless the difficulty is
 * Peaceful, it looks for a qualifying player in range, spawns the boss aimed at that player, and
 * announces the boss nearby. It then swaps itself for the spent block.
 */
package com.pellaza.block.entity;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModBlockEntities;
import com.pellaza.registry.ModBlocks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/**
 * Idles until a player who is neither in creative nor spectating comes within range, then spawns
 * its boss and turns into a spent spawner.
 */
public class DreadSpawnerBlockEntity extends BlockEntity {
    /**
     * Defaults apply until configure is called or saved values are loaded.
     */
    private Identifier bossId = Identifier.fromNamespaceAndPath(FBSupreme.MOD_ID, "bone_tyrant");
    private int range = 12;

    public DreadSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DREAD_SPAWNER, pos, state);
    }

    /**
     * Stores the boss as its registry key and marks the block entity dirty so the choice is saved.
     */
    public void configure(EntityType<?> boss, int range) {
        this.bossId = BuiltInRegistries.ENTITY_TYPE.getKey(boss);
        this.range = range;
        setChanged();
    }

    /**
     * Server tick: emits particles, then on finding a qualifying player spawns the boss once and
     * replaces the block.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, DreadSpawnerBlockEntity spawner) {
        // Returns on 9 of every 10 game ticks.
        if (!(level instanceof ServerLevel serverLevel) || level.getGameTime() % 10 != 0) {
            return;
        }
        // Particles show on about half of the checked ticks, even in Peaceful.
        if (serverLevel.getRandom().nextInt(2) == 0) {
            serverLevel.sendParticles(ParticleTypes.SCULK_SOUL, pos.getX() + 0.5, pos.getY() + 1.1,
                    pos.getZ() + 0.5, 2, 0.3, 0.2, 0.3, 0.01);
        }
        // In Peaceful the spawner keeps idling and never triggers.
        if (serverLevel.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }
        ServerPlayer trigger = null;
        // The box is the block's cube grown by range on every side, so range 12 covers 25×25×25
        // blocks. The first qualifying player found becomes the target.
        for (ServerPlayer player : serverLevel.getEntitiesOfClass(ServerPlayer.class,
                new AABB(pos).inflate(spawner.range))) {
            if (!player.isCreative() && !player.isSpectator()) {
                trigger = player;
                break;
            }
        }
        if (trigger == null) {
            return;
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(spawner.bossId);
        Entity entity = type.create(serverLevel, EntitySpawnReason.SPAWNER);
        // If the created entity is not a Mob, nothing spawns, but the sound plays and the block
        // still turns spent below.
        if (entity instanceof Mob boss) {
            boss.snapTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    serverLevel.getRandom().nextFloat() * 360.0f, 0.0f);
            boss.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos),
                    EntitySpawnReason.SPAWNER, null);
            // Persistence keeps the boss from despawning when players move away.
            boss.setPersistenceRequired();
            boss.setTarget(trigger);
            serverLevel.addFreshEntity(boss);
            // The awakening message reaches every player within 48 blocks on each axis, including
            // creative players and spectators.
            for (ServerPlayer player : serverLevel.getEntitiesOfClass(ServerPlayer.class,
                    new AABB(pos).inflate(48))) {
                player.sendSystemMessage(Component.translatable(
                        "message.fbsupreme.boss.awakens", boss.getDisplayName())
                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
            }
        }
        serverLevel.playSound(null, pos, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.5f, 0.7f);
        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.getX() + 0.5, pos.getY() + 1.0,
                pos.getZ() + 0.5, 1, 0, 0, 0, 0);
        // Replacing the block removes this block entity, so the spawner fires at most once.
        serverLevel.setBlockAndUpdate(pos, ModBlocks.SPENT_DREAD_SPAWNER.defaultBlockState());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key falls back to the same defaults as the fields.
        this.bossId = Identifier.tryParse(input.getStringOr("Boss", "fbsupreme:bone_tyrant"));
        this.range = input.getIntOr("Range", 12);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("Boss", bossId.toString());
        output.putInt("Range", range);
    }
}
