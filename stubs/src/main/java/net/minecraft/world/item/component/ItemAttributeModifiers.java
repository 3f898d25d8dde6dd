// Stand-in for Minecraft's ItemAttributeModifiers component: plain, only what the mod and the host call, saved with its stack.
package net.minecraft.world.item.component;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());
    public static final Codec<ItemAttributeModifiers> CODEC = Codec.of(m -> {
        JsonArray out = new JsonArray();
        for (Entry e : m.modifiers) {
            JsonObject o = new JsonObject();
            o.addProperty("type", e.attribute().unwrapKey().orElseThrow().identifier().toString());
            o.addProperty("id", e.modifier().id().toString());
            o.addProperty("amount", e.modifier().amount());
            o.addProperty("operation", e.modifier().operation().name().toLowerCase(Locale.ROOT));
            o.addProperty("slot", e.slot().name().toLowerCase(Locale.ROOT));
            out.add(o);
        }
        return DataResult.success(out);
    }, j -> {
        List<Entry> entries = new ArrayList<>();
        for (JsonElement e : j.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Skips an unregistered attribute id and requires slot, whereas Minecraft's codec
            // fails on the id and defaults slot to any.
            BuiltInRegistries.ATTRIBUTE.get(Identifier.parse(o.get("type").getAsString())).ifPresent(a -> entries.add(new Entry(a,
                    new AttributeModifier(Identifier.parse(o.get("id").getAsString()), o.get("amount").getAsDouble(),
                            AttributeModifier.Operation.valueOf(o.get("operation").getAsString().toUpperCase(Locale.ROOT))),
                    EquipmentSlotGroup.valueOf(o.get("slot").getAsString().toUpperCase(Locale.ROOT)))));
        }
        return DataResult.success(new ItemAttributeModifiers(List.copyOf(entries)));
    });

    public static Builder builder() {
        return new Builder();
    }

    public void forEach(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (Entry e : modifiers) {
            if (e.slot().test(slot)) action.accept(e.attribute(), e.modifier());
        }
    }

    public interface Display {
        Display DEFAULT = new Display() {};
    }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot, Display display) {
        public Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
            this(attribute, modifier, slot, Display.DEFAULT);
        }
    }

    public static class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
            // Drops an earlier entry with the same attribute and id, unlike Minecraft's builder,
            // which just appends.
            entries.removeIf(e -> e.attribute().equals(attribute) && e.modifier().id().equals(modifier.id()));
            entries.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public ItemAttributeModifiers build() {
            return new ItemAttributeModifiers(List.copyOf(entries));
        }
    }
}
