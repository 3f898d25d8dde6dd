// Stand-in for Minecraft's LootContext: plain, the level, a random source and the parameters.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;
import org.jspecify.annotations.Nullable;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    /**
     * Only the parameters and a random source are kept, without the luck or visited-element
     * tracking of Minecraft's LootContext.
     */
    public LootContext(LootParams params, RandomSource random) { this.params = params; this.random = random; }

    public ServerLevel getLevel() { return params.getLevel(); }
    public RandomSource getRandom() { return random; }
    public boolean hasParameter(ContextKey<?> key) { return params.params.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getOptional(ContextKey<T> key) { return (T) params.params.get(key); }
}
