// Stand-in for Minecraft's EntityType: a factory with size, category and loot table.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height, eyeHeight;
    private final boolean fireImmune, canSpawnInPeaceful;
    private final List<Vec3> passengerAttachments;
    private final ResourceKey<EntityType<?>> key;
    private final Optional<ResourceKey<LootTable>> lootTable;

    private EntityType(Builder<T> b, ResourceKey<EntityType<?>> key) {
        factory = b.factory; category = b.category; width = b.width; height = b.height;
        eyeHeight = b.eyeHeight < 0 ? b.height * 0.85F : b.eyeHeight;
        fireImmune = b.fireImmune; canSpawnInPeaceful = b.canSpawnInPeaceful;
        passengerAttachments = b.passengerAttachments; this.key = key;
        lootTable = b.lootTable ? Optional.of(LootTable.key(key.identifier().withPath("entities/" + key.identifier().getPath()))) : Optional.empty();
    }

    public static Identifier getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public @Nullable T create(Level level, EntitySpawnReason reason) {
        if (factory == null) return null;
        T e = factory.create(this, level);
        if (e instanceof Mob mob) mob.spawnReason = reason;
        return e;
    }

    public @Nullable T create(Level level, EntitySpawnRequest request) {
        T e = create(level, request.reason());
        if (request.baby() && e instanceof AgeableMob young) young.setBaby(true);
        return e;
    }

    public @Nullable T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T e = create(level, reason);
        if (e == null) return null;
        e.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (e instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        level.addFreshEntityWithPassengers(e);
        return e;
    }

    public MobCategory getCategory() { return category; }
    public float width() { return width; }
    public float height() { return height; }
    public float eyeHeight() { return eyeHeight; }
    public boolean fireImmune() { return fireImmune; }
    public boolean canSpawnInPeaceful() { return canSpawnInPeaceful; }
    public List<Vec3> passengerAttachments() { return passengerAttachments; }
    public ResourceKey<EntityType<?>> key() { return key; }
    public Optional<ResourceKey<LootTable>> getDefaultLootTable() { return lootTable; }
    public String getDescriptionId() { return key.identifier().toLanguageKey("entity"); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public boolean is(TagKey<EntityType<?>> tag) { return builtInRegistryHolder().is(tag); }
    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return (Holder.Reference<EntityType<?>>) BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this); }
    @Override public String toString() { return key.identifier().toString(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F, eyeHeight = -1.0F;
        private boolean fireImmune, canSpawnInPeaceful = true, lootTable = true;
        private List<Vec3> passengerAttachments = List.of();

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }

        public Builder<T> sized(float w, float h) { width = w; height = h; return this; }
        public Builder<T> eyeHeight(float h) { eyeHeight = h; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> notInPeaceful() { canSpawnInPeaceful = false; return this; }
        public Builder<T> noLootTable() { lootTable = false; return this; }
        public Builder<T> passengerAttachments(Vec3... points) { passengerAttachments = List.of(points); return this; }
        /**
         * The range is ignored in this stub, unlike Minecraft, which keeps it to decide how far
         * away clients are sent this entity.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        /**
         * The interval is ignored here, unlike Minecraft, which keeps it as the number of ticks
         * between position updates sent to clients.
         */
        public Builder<T> updateInterval(int ticks) { return this; }
        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(this, key); }
    }
}
