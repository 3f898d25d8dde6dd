// Stand-in for Minecraft's HolderLookup: a provider of registries by key (see RegistryAccess).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup {
    interface Provider {
        <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);

        /**
         * Never throws for a tag here, unlike the game.
         */
        default <T> HolderSet.Named<T> getOrThrow(TagKey<T> tag) { return this.<T>lookupOrThrow(tag.registry()).getOrThrow(tag); }

        default <T> Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
            return this.<T>lookupOrThrow(ResourceKey.createRegistryKey(key.registry())).getOrThrow(key);
        }
    }
}
