/*
 * Defines the elite mob affixes, each carrying a chat color, a particle and, for the first four,
 * one attribute modifier given as attribute, amount and operation. A set of affixes is stored as
 * an int mask with one bit per ordinal: bit() and in() test membership, and fromMask() turns a
 * mask back into a list. displayName() builds a colored, translatable name, and onHitEffect() maps
 * four affixes to a status effect.
 */
package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public enum EliteAffix {
    /**
     * ADD_MULTIPLIED_BASE adds amount times the base value, so SWIFT turns a base speed of 0.25
     * into 0.25 + 0.0875 = 0.3375, and HULKING at 1.0 doubles base max health; ARMORED instead
     * adds a flat 10 armor.
     */
    SWIFT(ChatFormatting.AQUA, ParticleTypes.CLOUD, Attributes.MOVEMENT_SPEED, 0.35, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
    BRUTAL(ChatFormatting.RED, ParticleTypes.ANGRY_VILLAGER, Attributes.ATTACK_DAMAGE, 0.60, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
    ARMORED(ChatFormatting.GRAY, ParticleTypes.CRIT, Attributes.ARMOR, 10.0, AttributeModifier.Operation.ADD_VALUE),
    HULKING(ChatFormatting.DARK_GREEN, ParticleTypes.COMPOSTER, Attributes.MAX_HEALTH, 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
    /**
     * From here on, attribute and operation are null and amount is 0, so these affixes carry no
     * attribute modifier.
     */
    VAMPIRIC(ChatFormatting.DARK_RED, ParticleTypes.DAMAGE_INDICATOR, null, 0, null),
    VENOMOUS(ChatFormatting.GREEN, ParticleTypes.ITEM_SLIME, null, 0, null),
    BLAZING(ChatFormatting.GOLD, ParticleTypes.FLAME, null, 0, null),
    FROZEN(ChatFormatting.BLUE, ParticleTypes.SNOWFLAKE, null, 0, null),
    THORNY(ChatFormatting.DARK_GREEN, ParticleTypes.CRIT, null, 0, null),
    REGENERATING(ChatFormatting.LIGHT_PURPLE, ParticleTypes.HEART, null, 0, null),
    EXPLOSIVE(ChatFormatting.YELLOW, ParticleTypes.SMOKE, null, 0, null),
    PHASING(ChatFormatting.DARK_PURPLE, ParticleTypes.PORTAL, null, 0, null),
    SUNDERING(ChatFormatting.DARK_GRAY, ParticleTypes.ENCHANTED_HIT, null, 0, null),
    DREADFUL(ChatFormatting.DARK_PURPLE, ParticleTypes.SCULK_SOUL, null, 0, null);

    public static final Identifier MODIFIER_ID = FBSupreme.id("elite");

    private final ChatFormatting color;
    private final ParticleOptions particle;
    private final Holder<Attribute> attribute;
    private final double amount;
    private final AttributeModifier.Operation operation;

    EliteAffix(final ChatFormatting color, final ParticleOptions particle, final Holder<Attribute> attribute, final double amount, final AttributeModifier.Operation operation) {
        this.color = color;
        this.particle = particle;
        this.attribute = attribute;
        this.amount = amount;
        this.operation = operation;
    }

    // Each affix occupies one bit of an int mask, keyed by its ordinal.
    public int bit() {
        // Masks depend on declaration order, so reordering constants changes stored masks; for
        // example HULKING, ordinal 3, gives bit 8. Java takes int shift counts mod 32, so only 32
        // affixes fit.
        return 1 << ordinal();
    }

    public boolean in(final int mask) {
        // For mask 9 (bits 1 and 8), only SWIFT and HULKING return true.
        return (mask & bit()) != 0;
    }

    public ParticleOptions particle() { return particle; }
    public Holder<Attribute> attribute() { return attribute; }
    public double amount() { return amount; }
    public AttributeModifier.Operation operation() { return operation; }

    public Component displayName() {
        // VAMPIRIC gives key "affix.fbsupreme.vampiric"; Locale.ROOT keeps lowercasing independent
        // of the default locale.
        return Component.translatable("affix.fbsupreme." + name().toLowerCase(Locale.ROOT)).withStyle(color);
    }

    // Effect applied to the target on hit; null for affixes without one.
    public Holder<MobEffect> onHitEffect() {
        return switch (this) {
            case VENOMOUS -> MobEffects.POISON;
            case FROZEN -> ModEffects.FROSTBITE;
            case SUNDERING -> ModEffects.SUNDERED;
            case DREADFUL -> ModEffects.DREAD;
            default -> null;
        };
    }

    /**
     * Returns affixes in ordinal order as a new list; mask 0 gives an empty list, and bits above
     * the last ordinal are ignored.
     */
    public static List<EliteAffix> fromMask(final int mask) {
        List<EliteAffix> list = new ArrayList<>();
        for (EliteAffix e : values())
            if (e.in(mask)) list.add(e);
        return list;
    }
}
