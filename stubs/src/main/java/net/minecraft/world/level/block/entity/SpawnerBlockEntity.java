// Stand-in for Minecraft's SpawnerBlockEntity: spawns its entity type near a player every 10 to 40 seconds.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public class SpawnerBlockEntity extends BlockEntity {
    private @Nullable EntityType<?> entityType;
    private int delay = 20;

    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.MOB_SPAWNER, pos, state); }

    public void setEntityId(EntityType<?> type, RandomSource random) {
        this.entityType = type;
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SpawnerBlockEntity spawner) {
        // Here the delay counts down whether or not a player is near, unlike Minecraft, which
        // pauses a spawner while no player is in range.
        if (!(level instanceof ServerLevel server) || spawner.entityType == null || --spawner.delay > 0) return;
        spawner.delay = 1;
        if (server.getEntitiesOfClass(ServerPlayer.class, new AABB(pos).inflate(16)).isEmpty()) return;
        RandomSource random = server.getRandom();
        spawner.delay = 200 + random.nextInt(600);
        for (int i = 0; i < 4; i++) {
            if (server.getEntitiesOfClass(Entity.class, new AABB(pos).inflate(8)).stream().filter(e -> e.getType() == spawner.entityType).count() >= 6) return;
            Entity entity = spawner.entityType.create(server, EntitySpawnReason.SPAWNER);
            if (entity == null) return;
            // This stub makes no collision or spawn-placement check on the chosen spot, unlike
            // Minecraft, which skips blocked or unsuitable positions.
            double x = pos.getX() + 0.5 + (random.nextDouble() - random.nextDouble()) * 4, z = pos.getZ() + 0.5 + (random.nextDouble() - random.nextDouble()) * 4;
            entity.snapTo(x, pos.getY() + random.nextInt(3) - 1, z, random.nextFloat() * 360, 0);
            if (entity instanceof Mob mob) mob.finalizeSpawn(server, server.getCurrentDifficultyAt(pos), EntitySpawnReason.SPAWNER, null);
            server.addFreshEntity(entity);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        String id = input.getStringOr("EntityId", "");
        entityType = id.isEmpty() ? null : BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        if (entityType != null) output.putString("EntityId", BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString());
    }
}
