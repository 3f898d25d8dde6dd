// Stand-in for Minecraft's Holder: a direct value or a registry reference bound by key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }

    default boolean is(TagKey<T> tag) { return false; }

    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }

    default boolean is(Identifier id) { return unwrapKey().map(k -> k.identifier().equals(id)).orElse(false); }

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default String getRegisteredName() { return unwrapKey().map(k -> k.identifier().toString()).orElse("[unregistered]"); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }

    final class Reference<T> implements Holder<T> {
        final Registry<T> owner;
        private final ResourceKey<T> key;
        @Nullable T value;

        Reference(Registry<T> owner, ResourceKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Unbound holder " + key);
            return value;
        }

        @Override public boolean isBound() { return value != null; }

        /**
         * Reads the owner registry's tag set when called, while the game checks tags bound onto
         * the reference itself.
         */
        @Override public boolean is(TagKey<T> tag) { return owner.get(tag).map(s -> s.contains(this)).orElse(false); }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public String toString() { return "Reference{" + key + "}"; }
    }
}
