// Stand-in for Minecraft's DataComponentType: the key of one item data component, with its save codec if persistent.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;
import org.jspecify.annotations.Nullable;

public final class DataComponentType<T> {
    private final @Nullable Codec<T> codec;

    private DataComponentType(@Nullable Codec<T> codec) { this.codec = codec; }

    public static <T> Builder<T> builder() { return new Builder<>(); }

    public @Nullable Codec<T> codec() { return codec; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }

    public static class Builder<T> {
        private @Nullable Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        // Nothing is sent over a network here.
        public Builder<T> networkSynchronized(StreamCodec<?, T> streamCodec) { return this; }

        public DataComponentType<T> build() { return new DataComponentType<>(codec); }
    }
}
