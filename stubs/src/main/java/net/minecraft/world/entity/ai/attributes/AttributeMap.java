// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, from its supplier (others on demand).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.values().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    public AttributeInstance getInstance(Holder<Attribute> a) {
        // An attribute the supplier lacks gets a new instance at its default here; in the game
        // this returns null instead.
        return instances.computeIfAbsent(a, k -> new AttributeInstance(k, k.value().getDefaultValue()));
    }
    public boolean hasAttribute(Holder<Attribute> a) { return instances.containsKey(a); }
    public boolean hasModifier(Holder<Attribute> a, Identifier id) { return hasAttribute(a) && getInstance(a).hasModifier(id); }
    public double getValue(Holder<Attribute> a) { return getInstance(a).getValue(); }
    public double getBaseValue(Holder<Attribute> a) { return getInstance(a).getBaseValue(); }
    public Collection<AttributeInstance> instances() { return instances.values(); }
}
