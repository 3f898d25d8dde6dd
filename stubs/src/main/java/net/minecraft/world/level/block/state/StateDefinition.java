// Stand-in for Minecraft's StateDefinition: a block's properties and its interned states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;
import org.jspecify.annotations.Nullable;

public final class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;

    private StateDefinition(O owner, List<Property<?>> props, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.factory = factory;
        for (Property<?> p : props) properties.put(p.getName(), p);
    }

    public O getOwner() { return owner; }

    public Collection<Property<?>> getProperties() { return properties.values(); }

    public @Nullable Property<?> getProperty(String name) { return properties.get(name); }

    public S any() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties.values()) values.put(p, p.getPossibleValues().get(0));
        return state(values);
    }

    /**
     * In this stub a state is built and cached on its first request, unlike Minecraft, which
     * builds every combination when the definition is created.
     */
    S state(Map<Property<?>, Comparable<?>> values) {
        S s = states.get(values);
        if (s == null) {
            Map<Property<?>, Comparable<?>> copy = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values));
            states.put(copy, s = factory.apply(owner, copy));
        }
        return s;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> props = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> p : properties) {
                if (props.stream().anyMatch(q -> q.getName().equals(p.getName()))) throw new IllegalArgumentException("Duplicate property " + p);
                props.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, props, factory);
        }
    }
}
