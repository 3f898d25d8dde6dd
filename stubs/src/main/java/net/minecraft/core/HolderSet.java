// Stand-in for Minecraft's HolderSet: a direct list of holders or a named (tag) set bound at data load.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    default int size() { return contents().size(); }

    default Holder<T> get(int i) { return contents().get(i); }

    default boolean contains(Holder<T> holder) {
        for (Holder<T> h : contents()) {
            if (h == holder || h.isBound() && holder.isBound() && h.value() == holder.value()) return true;
        }
        return false;
    }

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> list = List.copyOf(holders);
        return () -> list;
    }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return direct(List.of(holders)); }

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        /**
         * An unbound tag reads as empty here, while Minecraft throws when a tag is read before it
         * is bound.
         */
        private List<Holder<T>> contents = List.of();

        public Named(TagKey<T> key) { this.key = key; }

        public TagKey<T> key() { return key; }

        public void bind(List<? extends Holder<T>> holders) { contents = List.copyOf(holders); }

        // Only entries whose value is registered (a tag may name entries that do not exist here).
        @Override public List<Holder<T>> contents() { return contents.stream().filter(Holder::isBound).toList(); }

        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
