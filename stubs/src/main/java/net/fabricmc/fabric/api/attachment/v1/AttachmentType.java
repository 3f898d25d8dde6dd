// Stand-in for Fabric API's AttachmentType: plain description of a value attached to entities (Entity holds the values).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public record AttachmentType<A>(Identifier identifier, @Nullable Codec<A> persistenceCodec, @Nullable Supplier<A> initializer,
                                boolean copyOnDeath, @Nullable StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec,
                                @Nullable AttachmentSyncPredicate syncPredicate) {
    public boolean isSynced() { return syncPredicate != null; }
}
