// Stand-in for Minecraft's AttributeInstance: base value plus modifiers; the base and the permanent ones are saved with the entity.
package net.minecraft.world.entity.ai.attributes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<Identifier, AttributeModifier> permanentModifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) { this.attribute = attribute; this.baseValue = baseValue; }

    public Holder<Attribute> getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }
    /**
     * Only the field changes here; the game's class also marks the instance dirty so that the
     * attribute map can sync the new value, which this stub does not track.
     */
    public void setBaseValue(double v) { baseValue = v; }
    public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }

    public void addTransientModifier(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void addOrUpdateTransientModifier(AttributeModifier m) { modifiers.put(m.id(), m); }
    public void addPermanentModifier(AttributeModifier m) { addTransientModifier(m); permanentModifiers.put(m.id(), m); }
    public boolean removeModifier(Identifier id) { permanentModifiers.remove(id); return modifiers.remove(id) != null; }

    /** The base value and the permanent modifiers, as the entity's save keeps them (gear and effects bring back the transient ones). */
    public JsonObject save() {
        JsonObject json = new JsonObject();
        json.addProperty("id", attribute.unwrapKey().orElseThrow().identifier().toString());
        json.addProperty("base", baseValue);
        JsonArray saved = new JsonArray();
        for (AttributeModifier m : permanentModifiers.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id().toString());
            o.addProperty("amount", m.amount());
            o.addProperty("operation", m.operation().name().toLowerCase(Locale.ROOT));
            saved.add(o);
        }
        json.add("modifiers", saved);
        return json;
    }

    public void load(JsonObject json) {
        baseValue = json.get("base").getAsDouble();
        for (JsonElement e : json.getAsJsonArray("modifiers")) {
            JsonObject o = e.getAsJsonObject();
            AttributeModifier m = new AttributeModifier(Identifier.parse(o.get("id").getAsString()), o.get("amount").getAsDouble(),
                    AttributeModifier.Operation.valueOf(o.get("operation").getAsString().toUpperCase(Locale.ROOT)));
            modifiers.put(m.id(), m);
            permanentModifiers.put(m.id(), m);
        }
    }

    /**
     * The value is worked out again on every call, where the game caches it until a change marks
     * the instance dirty; the order of the three operations and the final clamp are the same.
     */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) v += base * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) v *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(v);
    }
}
