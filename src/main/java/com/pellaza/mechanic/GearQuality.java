/*
 * Assigns gear a quality level that scales its attribute modifiers and maximum durability, and
 * stores the level as a custom item component. Every rescale starts from the item's prototype
 * values rather than the stack's current ones, so applying a level again or switching levels never
 * compounds. A level comes from a weighted roll for a danger tier. The roll can go straight onto a
 * stack, or onto a mob's equipment when the game rule is on. When two stacks merge, their levels
 * are recombined. Only stacks that pass isGear are ever changed.
 */
package com.pellaza.mechanic;

import com.pellaza.registry.ModComponents;
import com.pellaza.registry.ModGameRules;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ByIdMap;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;

public final class GearQuality {

    /** Roll weights per tier (index 0 = tier 1). [worn, common, fine, superior, masterwork] */
    private static final int[][] WEIGHTS = {
            {30, 55, 13,  2,  0},
            {20, 52, 20,  7,  1},
            {12, 42, 28, 14,  4},
            { 6, 32, 32, 22,  8},
            { 3, 22, 32, 28, 15},
    };

    public enum Level implements StringRepresentable {
        WORN("worn", 0.85, ChatFormatting.GRAY),
        COMMON("common", 1.00, ChatFormatting.WHITE),
        FINE("fine", 1.08, ChatFormatting.GREEN),
        SUPERIOR("superior", 1.16, ChatFormatting.BLUE),
        MASTERWORK("masterwork", 1.25, ChatFormatting.GOLD);

        public static final Codec<Level> CODEC = StringRepresentable.fromEnum(Level::values);
        /**
         * Ids are ordinals, so reordering the constants changes what is sent over the network.
         * CLAMP maps an out-of-range id to the first or last level instead of failing.
         */
        private static final IntFunction<Level> BY_ID = ByIdMap.continuous(Level::ordinal, values(), ByIdMap.OutOfBoundsStrategy.CLAMP);
        public static final StreamCodec<ByteBuf, Level> STREAM_CODEC =
                ByteBufCodecs.idMapper(BY_ID, Level::ordinal);

        private final String name;
        private final double factor;
        private final ChatFormatting color;

        Level(String name, double factor, ChatFormatting color) {
            this.name = name;
            this.factor = factor;
            this.color = color;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        /** Multiplier applied to gear stats / durability. */
        public double factor() {
            return factor;
        }

        /**
         * Multiplier applied to the attack-speed *bonus above the base 4*: half as strong as
         * {@link #factor()}.
         */
        public double speedFactor() {
            // Only half of the deviation from 1 is kept: MASTERWORK 1.25 gives 1.125, and WORN
            // 0.85 gives 0.925.
            return 1.0 + (factor - 1.0) * 0.5;
        }

        public ChatFormatting color() {
            return color;
        }

        public MutableComponent displayName() {
            return Component.translatable("quality.fbsupreme." + name).withStyle(color);
        }

        /** "+16%" / "-15%" style tag. */
        public String percent() {
            // COMMON gives "+0%", because zero takes the plus sign.
            long pct = Math.round((factor - 1.0) * 100.0);
            return (pct >= 0 ? "+" : "") + pct + "%";
        }

        public static Level byName(String name) {
            for (Level level : values()) {
                if (level.name.equals(name)) {
                    return level;
                }
            }
            // An unknown name gives null, not COMMON, so callers must handle that case.
            return null;
        }
    }

    private GearQuality() {
    }

    /** Quality of a stack; absent component means a common piece. */
    public static Level of(ItemStack stack) {
        Level level = stack.get(ModComponents.QUALITY);
        return level == null ? Level.COMMON : level;
    }

    /**
     * Whether this stack counts as gear: an unstackable item with durability (or barding) that is
     * a tool, weapon, shield or ranged weapon, or carries attack-damage or armor modifiers.
     */
    public static boolean isGear(ItemStack stack) {
        if (stack.isEmpty() || stack.getMaxStackSize() != 1) {
            return false;
        }

        // The checks read the prototype, which holds the item's default components. A stack whose
        // modifiers were already scaled or replaced is still judged by its item type.
        DataComponentMap base = stack.getPrototype();
        // Body-slot equippables without MAX_DAMAGE pass this gate as barding, but they still need
        // one of the tests below.
        if (!base.has(DataComponents.MAX_DAMAGE) && !isBarding(base)) {
            return false;
        }

        if (base.has(DataComponents.TOOL)
                || base.has(DataComponents.WEAPON)
                || base.has(DataComponents.BLOCKS_ATTACKS)
                || stack.getItem() instanceof ProjectileWeaponItem) {
            return true;
        }

        // The fallback scans the default modifiers, so armour and items that only add attack
        // damage or armour still qualify.
        for (ItemAttributeModifiers.Entry entry : base
                .getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                .modifiers()) {
            if (entry.attribute().equals(Attributes.ATTACK_DAMAGE)
                    || entry.attribute().equals(Attributes.ARMOR)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBarding(DataComponentMap base) {
        Equippable equippable = base.get(DataComponents.EQUIPPABLE);
        return equippable != null && equippable.slot() == EquipmentSlot.BODY
                && !base.has(DataComponents.MAX_DAMAGE);
    }

    /**
     * Applies a quality to a gear stack: scales attribute modifiers, sets durability, stores the
     * level (Common removes the component and restores the base values). Never breaks an item:
     * damage is kept below the new maximum.
     */
    public static ItemStack apply(ItemStack stack, Level level) {
        if (!isGear(stack)) {
            return stack;
        }

        // Both the modifiers and the durability are read from the prototype, so scaling always
        // starts from the unmodified values.
        DataComponentMap base = stack.getPrototype();
        ItemAttributeModifiers baseModifiers =
                base.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        Integer baseDurability = base.get(DataComponents.MAX_DAMAGE);

        // Common restores the prototype modifiers and durability explicitly, so no scaled values
        // are left behind from an earlier level.
        if (level == Level.COMMON) {
            stack.remove(ModComponents.QUALITY);
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, baseModifiers);
            if (baseDurability != null) {
                stack.set(DataComponents.MAX_DAMAGE, baseDurability);
            }
        } else {
            stack.set(ModComponents.QUALITY, level);
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, scale(baseModifiers, level));
            if (baseDurability != null) {
                // A base of 250 at MASTERWORK gives 312.5, which rounds to 313. At WORN it gives
                // 212.5, which rounds to 213. The floor of 1 keeps a very small durability valid.
                stack.set(DataComponents.MAX_DAMAGE, Math.max(1, (int) Math.round(baseDurability * level.factor())));
            }
        }

        // A lowered maximum can leave the damage at or above it. Pulling the damage to max minus
        // one leaves the item with one use instead of broken.
        if (baseDurability != null && stack.getDamageValue() >= stack.getMaxDamage()) {
            stack.setDamageValue(stack.getMaxDamage() - 1);
        }

        return stack;
    }

    /**
     * Recomputes a merged stack's quality: matching qualities are kept, mixed ones fall back to
     * Common. Remaining uses are preserved across the max-damage rescale.
     */
    public static void afterMerge(ItemStack result, ItemStack first, ItemStack second) {
        // Returns early when neither input carried a quality, so plain merges keep whatever the
        // result already has.
        if (!isGear(result) || (!first.has(ModComponents.QUALITY) && !second.has(ModComponents.QUALITY))) {
            return;
        }

        Level qa = of(first);
        Level qb = of(second);
        // Any mismatch gives COMMON, including a quality piece merged with an unmarked one, which
        // reads as COMMON. FINE with FINE stays FINE.
        Level merged = qa == qb ? qa : Level.COMMON;

        // Remaining uses are captured before apply changes the maximum. A max of 100 with damage
        // 40 leaves 60; after a rescale to 125, damage becomes 65, clamped to 0..124.
        int remaining = result.getMaxDamage() - result.getDamageValue();
        apply(result, merged);
        result.setDamageValue(Mth.clamp(result.getMaxDamage() - remaining, 0, result.getMaxDamage() - 1));
    }

    /**
     * Rebuilds every entry with the same id, operation, slot and display. Only ADD_VALUE amounts
     * on the attributes tested below change; everything else is copied as it was.
     */
    private static ItemAttributeModifiers scale(ItemAttributeModifiers base, Level level) {
        List<ItemAttributeModifiers.Entry> entries = new ArrayList<>();

        for (ItemAttributeModifiers.Entry entry : base.modifiers()) {
            AttributeModifier modifier = entry.modifier();
            double amount = modifier.amount();
            var attribute = entry.attribute();

            if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) {
                if (attribute.equals(Attributes.ATTACK_DAMAGE) && modifier.is(Item.BASE_ATTACK_DAMAGE_ID)) {
                    // Adds the base attack damage point of 1 before scaling: an amount of 5.0 at
                    // FINE becomes (6 × 1.08) − 1 = 5.48.
                    amount = round(((amount + 1.0) * level.factor()) - 1.0, 100);
                } else if (attribute.equals(Attributes.ATTACK_DAMAGE) && amount > 0) {
                    // Other positive damage bonuses are multiplied directly; negative ones are
                    // left unchanged.
                    amount = round(amount * level.factor(), 100);
                } else if (attribute.equals(Attributes.ATTACK_SPEED) && modifier.is(Item.BASE_ATTACK_SPEED_ID)) {
                    // Speed is scaled as a total with the base 4 included, using the weaker
                    // speedFactor: −2.4 at MASTERWORK becomes (1.6 × 1.125) − 4 = −2.2.
                    amount = round(((amount + 4.0) * level.speedFactor()) - 4.0, 100);
                } else if ((attribute.equals(Attributes.ARMOR) || attribute.equals(Attributes.ARMOR_TOUGHNESS)) && amount > 0) {
                    // Armour values round to tenths, while damage and speed round to hundredths: 3
                    // armour at SUPERIOR gives 3.48, stored as 3.5.
                    amount = round(amount * level.factor(), 10);
                }
            }

            entries.add(new ItemAttributeModifiers.Entry(
                    attribute,
                    new AttributeModifier(modifier.id(), amount, modifier.operation()),
                    entry.slot(),
                    entry.display()
            ));
        }

        return new ItemAttributeModifiers(List.copyOf(entries));
    }

    private static double round(double value, double steps) {
        // Rounds to the nearest 1/steps; with steps 100, 5.4799 becomes 5.48.
        return Math.round(value * steps) / steps;
    }

    /** Weighted roll for a tier (clamped 1–5). */
    public static Level roll(RandomSource random, int tier) {
        // The tier is clamped to DangerTier's bounds and shifted to a zero-based row, so those
        // bounds must stay within the five rows of WEIGHTS.
        int[] weights = WEIGHTS[Mth.clamp(tier, DangerTier.MIN, DangerTier.MAX) - 1];
        int total = 0;
        for (int w : weights) {
            total += w;
        }

        // pick lies in [0, total), and subtracting the weights in order finds its bucket. On the
        // first row, pick 40 passes WORN (40 − 30 = 10) and lands in COMMON (10 − 55 < 0). A
        // zero-weight column is never chosen.
        int pick = random.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            pick -= weights[i];
            if (pick < 0) {
                return Level.values()[i];
            }
        }
        // Reached only if the weights fail to cover pick, which cannot happen while they sum to
        // the bound.
        return Level.COMMON;
    }

    /** Rolls quality onto a gear stack that has none yet (no-op otherwise). */
    public static ItemStack rollInto(ItemStack stack, RandomSource random, int tier) {
        // A stack that already carries a quality keeps it, so a roll never overwrites an existing
        // level.
        if (isGear(stack) && !stack.has(ModComponents.QUALITY)) {
            apply(stack, roll(random, tier));
        }
        return stack;
    }

    /** Whether the gear quality game rule is on. */
    public static boolean enabled(ServerLevel level) {
        return level.getGameRules().get(ModGameRules.GEAR_QUALITY);
    }

    /**
     * Rolls quality onto a mob's equipped gear that has none yet, if the gear quality game rule
     * is on.
     */
    public static void rollEquipment(Mob mob, ServerLevel level, int tier) {
        if (!enabled(level)) {
            return;
        }

        // Every equipment slot is checked, including the hands and the body slot.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.getItemBySlot(slot);
            if (isGear(stack) && !stack.has(ModComponents.QUALITY)) {
                // apply mutates its argument, so a copy is scaled and installed through
                // setItemSlot, and the original stack instance is left unchanged.
                mob.setItemSlot(slot, apply(stack.copy(), roll(mob.getRandom(), tier)));
            }
        }
    }
}
