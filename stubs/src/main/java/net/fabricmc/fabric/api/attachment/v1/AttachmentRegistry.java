// Stand-in for Fabric API's AttachmentRegistry: plain, keeps every attachment type in registration order.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private AttachmentRegistry() {
    }

    public static final Map<Identifier, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    public static Collection<AttachmentType<?>> all() { return TYPES.values(); }

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> configure) {
        Builder<A> b = new Builder<>();
        configure.accept(b);
        AttachmentType<A> type = new AttachmentType<>(id, b.codec, b.initializer, b.copyOnDeath, b.syncCodec, b.syncPredicate);
        // A second type with the same id silently replaces the first, whereas Fabric API throws on
        // a duplicate attachment id.
        TYPES.put(id, type);
        return type;
    }

    public static <A> AttachmentType<A> createDefaulted(Identifier id, Supplier<A> initializer) { return create(id, b -> b.initializer(initializer)); }

    public static final class Builder<A> {
        private Codec<A> codec;
        private Supplier<A> initializer;
        private boolean copyOnDeath;
        private StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
        private AttachmentSyncPredicate syncPredicate;

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) {
            this.syncCodec = codec;
            this.syncPredicate = predicate;
            return this;
        }
    }
}
