// Stand-in for Minecraft's ContextKey: a named, typed key of a context map (loot parameters).
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public final class ContextKey<T> {
    private final Identifier name;

    public ContextKey(Identifier name) { this.name = name; }

    public Identifier name() { return name; }

    @Override public String toString() { return "<" + name + ">"; }
}
