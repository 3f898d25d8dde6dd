/*
 * Registers the mod's seven status effects as registry holders. Effects that only change
 * attributes are anonymous MobEffect subclasses whose modifiers the game applies while the effect
 * is active and removes when it ends. Effects with per-tick behavior live in four nested
 * subclasses: shouldApplyEffectTickThisTick decides whether a tick fires and applyEffectTick does
 * the work. Frostbite, heatstroke and warmth fire every tick, while bleeding fires on an interval
 * set by the amplifier. Every applyEffectTick here returns true, which keeps the effect running
 * until its duration ends.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Modifiers of one effect share a single id per effect; each modifier is keyed by its attribute
 * together with that id.
 */
public final class ModEffects {
    /**
     * Bleeding: one point of damage at an interval that shortens with the amplifier.
     */
    public static final Holder<MobEffect> BLEEDING = register("bleeding", new BleedingEffect());

    /**
     * Frostbite: slows movement and attacks and builds up freezing.
     */
    public static final Holder<MobEffect> FROSTBITE = register("frostbite",
            new FrostbiteEffect()
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED,
                            FBSupreme.id("effect.frostbite"), -0.12,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.ATTACK_SPEED,
                            FBSupreme.id("effect.frostbite"), -0.10,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    /**
     * Heatstroke: slows movement and mining, drains a player's food, and from amplifier 2
     * deals periodic damage.
     */
    public static final Holder<MobEffect> HEATSTROKE = register("heatstroke",
            new HeatstrokeEffect()
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED,
                            FBSupreme.id("effect.heatstroke"), -0.08,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.BLOCK_BREAK_SPEED,
                            FBSupreme.id("effect.heatstroke"), -0.15,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    /**
     * Dread: lowers max health by two points.
     */
    public static final Holder<MobEffect> DREAD = register("dread",
            new MobEffect(MobEffectCategory.HARMFUL, 0x3A1B4F) {
            }.addAttributeModifier(Attributes.MAX_HEALTH,
                    FBSupreme.id("effect.dread"), -2.0,
                    AttributeModifier.Operation.ADD_VALUE));

    /**
     * Sundered: lowers armor and armor toughness.
     */
    public static final Holder<MobEffect> SUNDERED = register("sundered",
            new MobEffect(MobEffectCategory.HARMFUL, 0x7A6A55) {
            }.addAttributeModifier(Attributes.ARMOR,
                            FBSupreme.id("effect.sundered"), -3.0,
                            AttributeModifier.Operation.ADD_VALUE)
                    .addAttributeModifier(Attributes.ARMOR_TOUGHNESS,
                            FBSupreme.id("effect.sundered"), -1.0,
                            AttributeModifier.Operation.ADD_VALUE));

    /**
     * Warmth: thaws a frozen body.
     */
    public static final Holder<MobEffect> WARMTH = register("warmth",
            new WarmthEffect());

    /**
     * Chill: carries no behavior of its own.
     */
    public static final Holder<MobEffect> CHILL = register("chill",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0x9FE7FF) {
            });

    private ModEffects() {
    }

    /**
     * registerForHolder returns a Holder rather than the bare effect, which is the form effect
     * instances and lookups take.
     */
    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, FBSupreme.id(name), effect);
    }

    /** Forces this class to load and its effects to register. */
    public static void init() {
    }

    /**
     * Pushes the frozen counter upward a little each tick, but only up to a cap, and never lowers
     * it.
     */
    private static class FrostbiteEffect extends MobEffect {
        FrostbiteEffect() {
            super(MobEffectCategory.HARMFUL, 0x6FC9F2);
        }

        @Override
        public boolean applyEffectTick(ServerLevel level, LivingEntity mob, int amplification) {
            // Freeze by up to six ticks at a time, up to a cap past full freeze that grows with the amplifier
            if (mob.canFreeze()) {
                // The cap sits past the freeze threshold by 10 ticks per level. With a threshold
                // of 140, amplifier 0 gives 150 and amplifier 1 gives 160.
                int target = mob.getTicksRequiredToFreeze() + 10 * (amplification + 1);
                // Adding 6 but capping at target makes freezing gradual. The outer max keeps a
                // counter already above the cap untouched: at 200 with cap 150, min gives 150 and
                // max keeps 200.
                mob.setTicksFrozen(Math.max(mob.getTicksFrozen(),
                        Math.min(target, mob.getTicksFrozen() + 6)));
            }
            return true;
        }

        /**
         * Runs every tick, so the six-tick step accumulates steadily while the effect lasts.
         */
        @Override
        public boolean shouldApplyEffectTickThisTick(int tickCount, int amplification) {
            return true;
        }
    }

    private static class HeatstrokeEffect extends MobEffect {
        HeatstrokeEffect() {
            super(MobEffectCategory.HARMFUL, 0xF2771B);
        }

        @Override
        public boolean applyEffectTick(ServerLevel level, LivingEntity mob, int amplification) {
            // Players lose 0.06 exhaustion per tick per level: amplifier 0 is 1.2 per second at 20
            // ticks per second, and amplifier 2 is 3.6.
            if (mob instanceof Player player) player.causeFoodExhaustion(0.06F * (amplification + 1));
            // From amplifier 2, one point of damage every 60 ticks
            if (amplification >= 2 && mob.tickCount % 60 == 0) {
                // The timing uses the entity's own age, not the effect's progress, so the first
                // hit can land anywhere within the first 60 ticks after the effect reaches
                // amplifier 2.
                mob.hurtServer(level, ModDamageTypes.source(mob, ModDamageTypes.HEATSTROKE), 1.0F);
            }
            return true;
        }

        /**
         * Runs every tick, since the food drain needs it; damage limits itself through the modulo
         * check above.
         */
        @Override
        public boolean shouldApplyEffectTickThisTick(int tickCount, int amplification) {
            return true;
        }
    }

    private static class WarmthEffect extends MobEffect {
        WarmthEffect() {
            super(MobEffectCategory.BENEFICIAL, 0xFFB347);
        }

        @Override
        public boolean applyEffectTick(ServerLevel level, LivingEntity mob, int amplification) {
            // Thaws 4 ticks of freezing per tick, clamped at zero: a counter of 140 clears in 35
            // ticks. The positive check skips the write when the entity is not frozen.
            if (mob.getTicksFrozen() > 0) mob.setTicksFrozen(Math.max(0, mob.getTicksFrozen() - 4));
            return true;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int tickCount, int amplification) {
            return true;
        }
    }

    /**
     * Deals damage only on the ticks picked by shouldApplyEffectTickThisTick; applyEffectTick
     * itself has no timing check.
     */
    private static class BleedingEffect extends MobEffect {
        BleedingEffect() {
            super(MobEffectCategory.HARMFUL, 0x8A0303);
        }

        @Override
        public boolean applyEffectTick(ServerLevel level, LivingEntity mob, int amplification) {
            // One point per bleed, with the mod's bleeding damage type and no direct or causing
            // entity.
            mob.hurtServer(level, ModDamageTypes.source(mob, ModDamageTypes.BLEEDING), 1.0F);
            return true;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int tickCount, int amplification) {
            // Amplifier 0 gives 40, 1 gives 20, 2 gives 10, and 3 would give 5 but is held at 10.
            int interval = Math.max(10, 40 >> amplification); // every 40 ticks, halving per level down to 10
            return tickCount % interval == 0;
        }
    }
}
