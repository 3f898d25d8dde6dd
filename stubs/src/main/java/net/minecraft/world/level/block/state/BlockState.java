// Stand-in for Minecraft's BlockState: a block with its property values; interned per block, so == works.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag); }

    public boolean isAir() { return block.properties().isAir; }

    public Collection<Property<?>> getProperties() { return values.keySet(); }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        if (value.equals(values.get(property))) return this;
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return block.getStateDefinition().state(copy);
    }

    public int getLightEmission() { return block.properties().lightEmission.applyAsInt(this); }

    /**
     * In this stub solidity comes from the property flags alone, unlike Minecraft, which derives
     * it from the size of the block's shape unless it is forced.
     */
    public boolean isSolid() { return block.properties().hasCollision && !block.properties().replaceable && !isAir() || block.properties().forceSolidOn; }

    public boolean canBeReplaced() { return block.properties().replaceable; }

    /**
     * Here any non-air block with collision blocks motion, unlike Minecraft, which uses isSolid
     * and excludes cobwebs and bamboo saplings.
     */
    public boolean blocksMotion() { return block.properties().hasCollision && !isAir(); }

    public FluidState getFluidState() { return block.getFluidState(this); }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.properties().destroyTime; }

    public boolean requiresCorrectToolForDrops() { return block.properties().requiresCorrectToolForDrops; }

    public boolean ignitedByLava() { return block.properties().ignitedByLava; }

    public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) { return block.properties().isValidSpawn.test(this, level, pos, type); }

    /**
     * This stub ignores the direction, level and position, unlike Minecraft, which tests the shape
     * of the given face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return isSolid() && block.properties().canOcclude; }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.getCollisionShape(this, level, pos, CollisionContext.empty()); }

    public boolean isRandomlyTicking() { return block.isRandomlyTicking(this); }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.randomTick(this, level, pos, random); }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { block.tick(this, level, pos, random); }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return block.updateShape(this, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean precise) {
        block.entityInside(this, level, pos, entity, effects, precise);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { block.onPlace(this, level, pos, oldState, movedByPiston); }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) { block.affectNeighborsAfterRemoval(this, level, pos, movedByPiston); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}");
        if (!values.isEmpty()) {
            sb.append('[');
            values.forEach((p, v) -> sb.append(p.getName()).append('=').append(v instanceof Enum<?> e ? e.name().toLowerCase(java.util.Locale.ROOT) : v).append(','));
            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }
}
