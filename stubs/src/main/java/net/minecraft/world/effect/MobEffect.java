// Stand-in for Minecraft's MobEffect: a kind of status effect with a tick rule and attribute modifiers (applied by LivingEntity).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }

    public int getColor() { return color; }

    // Returns false to remove the effect.
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) { return true; }

    public boolean shouldApplyEffectTickThisTick(int remainingDuration, int amplifier) { return false; }

    public void onEffectStarted(LivingEntity entity, int amplifier) {
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }

    // The modifiers at this amplifier: each amount is scaled by (amplifier + 1).
    public void createModifiers(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> out) {
        modifiers.forEach((attribute, m) -> out.accept(attribute, new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation())));
    }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        createModifiers(amplifier, (attribute, m) -> {
            AttributeInstance instance = map.getInstance(attribute);
            if (instance != null) {
                instance.removeModifier(m.id());
                instance.addTransientModifier(m);
            }
        });
    }

    public void removeAttributeModifiers(AttributeMap map) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance instance = map.getInstance(attribute);
            if (instance != null) instance.removeModifier(m.id());
        });
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        // An unregistered effect gives "effect.unregistered" here, where Minecraft gives
        // "effect.unregistered_sadface".
        return id == null ? "effect.unregistered" : id.toLanguageKey("effect");
    }

    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
}
