// Stand-in for Minecraft's BlockBehaviour: the overridable block behaviour and its Properties builder.
package net.minecraft.world.level.block.state;

import java.util.Optional;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    public Properties properties() { return properties; }

    public final Optional<ResourceKey<LootTable>> getLootTable() {
        if (properties.noLootTable) return Optional.empty();
        if (properties.drops != null) return properties.drops;
        Identifier id = properties.id().identifier();
        return Optional.of(ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath())));
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean precise) {}

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    public enum OffsetType { NONE, XZ, XYZ }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A value);
    }

    public static class Properties implements Cloneable {
        ResourceKey<Block> id;
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true, canOcclude = true, isAir, isRandomlyTicking, requiresCorrectToolForDrops, replaceable,
                ignitedByLava, forceSolidOn, noLootTable;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float destroyTime, explosionResistance;
        PushReaction pushReaction = PushReaction.NORMAL;
        Optional<ResourceKey<LootTable>> drops;
        String descriptionId;
        OffsetType offsetType = OffsetType.NONE;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        /**
         * In this stub any solid state allows spawns by default, unlike Minecraft, which needs a
         * sturdy top face and a light emission below 14.
         */
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, t) -> s.isSolid();

        private Properties() {}

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            try {
                Properties p = (Properties) block.properties.clone();
                p.drops = null;
                p.descriptionId = null;
                return p;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        public ResourceKey<Block> id() {
            if (id == null) throw new IllegalStateException("Block id not set");
            return id;
        }

        public float explosionResistance() { return explosionResistance; }

        public String descriptionId() {
            if (descriptionId != null) return descriptionId;
            Identifier i = id().identifier();
            return "block." + i.getNamespace() + "." + i.getPath().replace('/', '.');
        }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }

        public Properties mapColor(MapColor color) { this.mapColor = color; return this; }

        public Properties instrument(NoteBlockInstrument instrument) { this.instrument = instrument; return this; }

        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties noOcclusion() { this.canOcclude = false; return this; }

        public Properties sound(SoundType sound) { this.soundType = sound; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0); }

        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }

        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }

        public Properties noLootTable() { this.noLootTable = true; return this; }

        public Properties overrideLootTable(Optional<ResourceKey<LootTable>> table) { this.drops = table; return this; }

        public Properties overrideDescription(String descriptionId) { this.descriptionId = descriptionId; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }

        public Properties forceSolidOn() { this.forceSolidOn = true; return this; }

        public Properties pushReaction(PushReaction reaction) { this.pushReaction = reaction; return this; }

        public Properties offsetType(OffsetType type) { this.offsetType = type; return this; }

        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> predicate) { this.isValidSpawn = predicate; return this; }

        public Properties air() { this.isAir = true; return noCollision().replaceable().noLootTable(); }

        public Properties liquid() { return noCollision().replaceable().noLootTable().pushReaction(PushReaction.DESTROY); }
    }
}
