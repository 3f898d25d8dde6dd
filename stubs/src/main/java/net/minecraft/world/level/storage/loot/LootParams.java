// Stand-in for Minecraft's LootParams: plain, the level and the parameters a loot table is rolled with.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import org.jspecify.annotations.Nullable;

public class LootParams {
    private final ServerLevel level;
    final Map<ContextKey<?>, Object> params;

    private LootParams(ServerLevel level, Map<ContextKey<?>, Object> params) { this.level = level; this.params = params; }

    public ServerLevel getLevel() { return level; }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder withParameter(ContextKey<T> key, T value) { params.put(key, value); return this; }
        public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) { if (value != null) params.put(key, value); return this; }
        /**
         * Luck is dropped here, and create ignores its argument. Minecraft's create instead throws
         * when a required parameter is absent.
         */
        public Builder withLuck(float luck) { return this; }
        public LootParams create(Object paramSet) { return new LootParams(level, Map.copyOf(params)); }
    }
}
