// Stand-in for Minecraft's LootContextParams: plain, the keys a loot context may carry.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    /**
     * Only nine keys are defined here. Minecraft's LootContextParams has more, such as explosion
     * radius.
     */
    public static final ContextKey<Entity> THIS_ENTITY = k("this_entity"), ATTACKING_ENTITY = k("attacking_entity"),
            DIRECT_ATTACKING_ENTITY = k("direct_attacking_entity");
    public static final ContextKey<Player> LAST_DAMAGE_PLAYER = k("last_damage_player");
    public static final ContextKey<DamageSource> DAMAGE_SOURCE = k("damage_source");
    public static final ContextKey<Vec3> ORIGIN = k("origin");
    public static final ContextKey<BlockState> BLOCK_STATE = k("block_state");
    public static final ContextKey<BlockEntity> BLOCK_ENTITY = k("block_entity");
    public static final ContextKey<ItemStack> TOOL = k("tool");

    private LootContextParams() {}

    private static <T> ContextKey<T> k(String name) { return new ContextKey<>(Identifier.withDefaultNamespace(name)); }
}
