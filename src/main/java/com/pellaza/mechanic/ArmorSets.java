/*
 * Holds a static table of armor sets keyed by their four piece items. From it, it derives for each
 * living entity the set bonuses, dominant weight class and heavy-piece count of its worn armor.
 * `of()` is the single path to that data: it compares the four equipped items with the entity's
 * attached `State`, re-derives only when something changed, and on the server applies four bonuses
 * as transient attribute modifiers. Every query helper and consumer goes through `of()`, so any
 * call also refreshes the cached state. Piece items are looked up by id in the item registry
 * during static initialization.
 */
package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModAttachments;
import com.pellaza.world.HollowPortal;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Armor set bonuses. Each set has four pieces and an {@link ArmorClass}; wearing
 * two or more pieces grants the set's two-piece bonuses, wearing all four adds
 * its full-set bonuses.
 */
public final class ArmorSets {

    private ArmorSets() {
    }

    /**
     * `SLOTS` and `PIECE_NAMES` are parallel arrays: index i is the same piece in both.
     * `ArmorSet.piece(index)` and `State.worn` use this order too.
     */
    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final String[] PIECE_NAMES = {"helmet", "chestplate", "leggings", "boots"};

    /** The effects a set can grant. */
    public enum Bonus {
        WARMTH,
        /** +8% movement speed. */
        SWIFT,
        HEAT_WARD,
        UNDEAD_SLAYER,
        COLD_IMMUNITY,
        /** +0.3 knockback resistance. */
        KNOCKBACK_GUARD,
        UNDEAD_WARD,
        DARK_EASE,
        FEATHER_FALL,
        /** +2 armor toughness. */
        BULWARK,
        SHIELD_WALL,
        NIGHT_DRAIN,
        PREDATOR_SENSE,
        MARKSMAN,
        VENOMPROOF,
        NIGHT_SIGHT,
        RIME,
        /** Mounts obey faster. */
        ROAR,
        RISING_DEAD,
        LAMPLIGHT,
        STAR_LEAP,
        /** Total knockback resistance. */
        JUGGERNAUT,
        /** +25% standing gains; guards fight beside the wearer. */
        TOWN_GUARD,
        SHADOW_CLOAK,
        LIFESTEAL,
        FROST_AURA,
        CINDER_AURA,
        VOID_DODGE,
        SUPREME
    }

    /**
     * `two` and `full` are granted independently. A wearer of all four pieces gets both lists,
     * because `recompute` tests the count against 2 and against 4 separately.
     */
    public record ArmorSet(String id, ArmorClass armorClass, List<Bonus> two, List<Bonus> full) {

        /** The piece with this index (0 helmet … 3 boots). */
        public Item piece(int index) {
            // `PIECES` compares keys by reference, so only `ArmorSet` instances created by `add()`
            // are found. An index outside 0..3 throws `ArrayIndexOutOfBoundsException`.
            return PIECES.get(this)[index];
        }

        public String nameKey() {
            return "armorset.fbsupreme." + id;
        }
    }

    /**
     * Both maps compare by reference. `BY_ITEM` lets `recompute` turn a worn item into its set
     * with one lookup.
     */
    private static final Map<ArmorSet, Item[]> PIECES = new IdentityHashMap<>();
    private static final Map<Item, ArmorSet> BY_ITEM = new IdentityHashMap<>();
    /** All sets, in registration order. */
    public static final List<ArmorSet> SETS = new ArrayList<>();

    static {
        // This call order becomes the order of `SETS`, which `byId` scans. Sets with an empty
        // `two` list grant nothing until all four pieces are worn.
        add("sanguinite", ArmorClass.MEDIUM, List.of(), List.of(Bonus.LIFESTEAL));
        add("frostite", ArmorClass.MEDIUM, List.of(), List.of(Bonus.FROST_AURA));
        add("cinderite", ArmorClass.MEDIUM, List.of(), List.of(Bonus.CINDER_AURA));
        add("voidsteel", ArmorClass.MEDIUM, List.of(), List.of(Bonus.VOID_DODGE));
        add("supremium", ArmorClass.MEDIUM, List.of(),
                List.of(Bonus.SUPREME, Bonus.LIFESTEAL, Bonus.FROST_AURA, Bonus.CINDER_AURA));
        add("hide", ArmorClass.LIGHT, List.of(Bonus.WARMTH), List.of(Bonus.PREDATOR_SENSE));
        add("ranger", ArmorClass.LIGHT, List.of(Bonus.SWIFT), List.of(Bonus.MARKSMAN));
        add("chitin", ArmorClass.MEDIUM, List.of(Bonus.HEAT_WARD), List.of(Bonus.VENOMPROOF));
        add("gloomsilver", ArmorClass.MEDIUM, List.of(Bonus.UNDEAD_SLAYER), List.of(Bonus.NIGHT_SIGHT));
        add("mammoth_fur", ArmorClass.MEDIUM, List.of(Bonus.COLD_IMMUNITY), List.of(Bonus.RIME));
        add("primal", ArmorClass.MEDIUM, List.of(Bonus.KNOCKBACK_GUARD), List.of(Bonus.ROAR));
        add("bone", ArmorClass.MEDIUM, List.of(Bonus.UNDEAD_WARD), List.of(Bonus.RISING_DEAD));
        add("lumite", ArmorClass.LIGHT, List.of(Bonus.DARK_EASE), List.of(Bonus.LAMPLIGHT));
        add("celestine", ArmorClass.LIGHT, List.of(Bonus.FEATHER_FALL), List.of(Bonus.STAR_LEAP));
        add("adamantite", ArmorClass.HEAVY, List.of(Bonus.BULWARK), List.of(Bonus.JUGGERNAUT));
        add("knights_steel", ArmorClass.HEAVY, List.of(Bonus.SHIELD_WALL), List.of(Bonus.TOWN_GUARD));
        add("umbral", ArmorClass.MEDIUM, List.of(Bonus.NIGHT_DRAIN), List.of(Bonus.SHADOW_CLOAK));
    }

    /**
     * Piece ids are the set id, an underscore and the piece name, passed to `FBSupreme.id`. For
     * example, "ranger" yields ranger_helmet, ranger_chestplate, ranger_leggings and ranger_boots.
     * If two sets resolved to the same item, the later `add` would own that item in `BY_ITEM`.
     */
    private static void add(String id, ArmorClass armorClass, List<Bonus> two, List<Bonus> full) {
        ArmorSet set = new ArmorSet(id, armorClass, two, full);
        Item[] items = new Item[4];
        for (int i = 0; i < 4; i++) {
            items[i] = BuiltInRegistries.ITEM.getValue(FBSupreme.id(id + "_" + PIECE_NAMES[i]));
            BY_ITEM.put(items[i], set);
        }
        PIECES.put(set, items);
        SETS.add(set);
    }

    /** A set by its id, or null. */
    public static ArmorSet byId(String id) {
        // Linear scan in registration order, so with duplicate ids the first registered set wins.
        for (ArmorSet set : SETS) {
            if (set.id().equals(id)) return set;
        }
        return null;
    }

    /** The set an item belongs to, or null. */
    public static ArmorSet setOf(Item item) {
        return BY_ITEM.get(item);
    }

    /** Everything derived from the four worn slots, recomputed when they change. */
    public static final class State {
        /**
         * `worn` records the item last seen in each slot, in `SLOTS` order, and `of()` compares it
         * by reference. `known` stays false until the first derivation, which forces that first
         * `recompute`.
         */
        private final Item[] worn = new Item[4];
        private final Map<ArmorSet, Integer> counts = new IdentityHashMap<>();
        private final EnumSet<Bonus> bonuses = EnumSet.noneOf(Bonus.class);
        private ArmorClass dominant = ArmorClass.MEDIUM;
        private int heavyPieces;
        private boolean known;
        // --- per-wearer cooldowns and trackers ---
        long lastAggression = Long.MIN_VALUE / 2;
        long roarReadyAt;
        long parryReadyAt;
        long lastRaise = Long.MIN_VALUE / 2;
        boolean leapUsed;
        boolean wasSneaking;
        int airTicks;

        public boolean has(Bonus bonus) {
            return bonuses.contains(bonus);
        }

        public int pieces(ArmorSet set) {
            return counts.getOrDefault(set, 0);
        }

        public ArmorClass dominantClass() {
            return dominant;
        }

        public int heavyPieces() {
            return heavyPieces;
        }

        /**
         * Empty means no bonuses, not no set pieces. For example, three pieces of a set whose
         * `two` list is empty still count as empty.
         */
        public boolean isEmpty() {
            return bonuses.isEmpty();
        }
    }

    /**
     * The set state for an entity. The derivation and, on the server, the
     * attribute push only run when the worn items changed.
     */
    public static State of(LivingEntity entity) {
        // `getAttachedOrCreate` gives each entity its own `State`, so the loop compares against
        // what this entity wore the last time `of()` ran.
        State state = entity.getAttachedOrCreate(ModAttachments.SET_STATE);
        boolean changed = !state.known;
        for (int i = 0; i < 4; i++) {
            Item item = entity.getItemBySlot(SLOTS[i]).getItem();
            // Items are compared by reference. A stack change that keeps the same item, such as
            // lost durability, does not trigger a recompute.
            if (state.worn[i] != item) {
                state.worn[i] = item;
                changed = true;
            }
        }
        if (changed) {
            state.known = true;
            recompute(state);
            // Attribute modifiers are changed only off the client. On the client, only the derived
            // fields are refreshed.
            if (!entity.level().isClientSide()) {
                syncAttributes(entity, state);
            }
        }
        return state;
    }

    private static void recompute(State state) {
        // `State` is reused between calls, so counts and bonuses from the previous armor must be
        // cleared before re-deriving.
        state.counts.clear();
        state.bonuses.clear();
        // Holds one counter per `ArmorClass` ordinal. Items without a set are skipped and count
        // toward no class.
        int[] classes = new int[ArmorClass.values().length];
        for (Item item : state.worn) {
            ArmorSet set = BY_ITEM.get(item);
            if (set == null) continue;
            state.counts.merge(set, 1, Integer::sum);
            classes[set.armorClass().ordinal()]++;
        }
        // Example: two hide and two ranger pieces give WARMTH and SWIFT, but neither full-set
        // bonus.
        for (var entry : state.counts.entrySet()) {
            if (entry.getValue() >= 2) state.bonuses.addAll(entry.getKey().two());
            if (entry.getValue() >= 4) state.bonuses.addAll(entry.getKey().full());
        }
        // Dominant class: most pieces; ties favour HEAVY, then LIGHT, then MEDIUM.
        int best = 0;
        state.dominant = ArmorClass.MEDIUM;
        // Classes are checked in the order MEDIUM, LIGHT, HEAVY using `>=`, so a later class wins
        // a tie. Example: two LIGHT and two HEAVY pieces end on HEAVY. With no set pieces every
        // count is 0, the `> 0` test fails, and MEDIUM remains.
        for (ArmorClass c : new ArmorClass[]{ArmorClass.MEDIUM, ArmorClass.LIGHT, ArmorClass.HEAVY}) {
            if (classes[c.ordinal()] > 0 && classes[c.ordinal()] >= best) {
                best = classes[c.ordinal()];
                state.dominant = c;
            }
        }
        state.heavyPieces = classes[ArmorClass.HEAVY.ordinal()];
    }

    public static boolean has(LivingEntity entity, Bonus bonus) {
        return of(entity).has(bonus);
    }

    public static int pieces(LivingEntity entity, ArmorSet set) {
        return of(entity).pieces(set);
    }

    /** Pieces by set id; 0 for an unknown id. */
    public static int pieces(LivingEntity entity, String setId) {
        // An unknown id yields null from `byId`, which is answered with 0 without reading the
        // entity's state.
        ArmorSet set = byId(setId);
        return set == null ? 0 : pieces(entity, set);
    }

    public static ArmorClass dominantClass(LivingEntity entity) {
        return of(entity).dominantClass();
    }

    // --- consumers ---

    /** Mount speed factor: a rider in three or more heavy pieces slows lighter mounts. */
    public static double mountSpeedFactor(LivingEntity rider, ArmorClass mount) {
        // With fewer than three heavy pieces the factor is 1.0 whatever the mount. Example: a
        // rider in three heavy pieces on a LIGHT mount gets 0.85.
        if (of(rider).heavyPieces() < 3) return 1.0;
        return switch (mount) {
            case LIGHT -> 0.85;
            case MEDIUM -> 0.95;
            case HEAVY -> 1.0;
        };
    }

    /** ROAR: mounts obey faster. */
    public static boolean mountsObeyFaster(LivingEntity rider) {
        return has(rider, Bonus.ROAR);
    }

    /** JUGGERNAUT: stagger-proof. */
    public static boolean isStaggerProof(LivingEntity entity) {
        return has(entity, Bonus.JUGGERNAUT);
    }

    /** TOWN_GUARD: +25% standing gains. */
    public static double standingGainMultiplier(LivingEntity entity) {
        return has(entity, Bonus.TOWN_GUARD) ? 1.25 : 1.0;
    }

    /** TOWN_GUARD: guards fight beside you. */
    public static boolean guardsFightBeside(LivingEntity entity) {
        return has(entity, Bonus.TOWN_GUARD);
    }

    /** Overworld night aliases to the deadly-nights definition; the Hollow reads as night. */
    public static boolean isNight(ServerLevel level) {
        // Any dimension other than the overworld and the Hollow always reads as day here.
        if (level.dimension() == Level.OVERWORLD) {
            return DeadlyNights.isNight(level);
        }
        return level.dimension().equals(HollowPortal.HOLLOW);
    }

    // --- attribute-backed bonuses ---
    private static final Identifier SWIFT_ID = FBSupreme.id("set_swift");
    /**
     * Each id names exactly one modifier, so `modifier()` can find and remove what it added.
     * KNOCKBACK_GUARD and JUGGERNAUT use different ids on the same attribute, so together they add
     * 1.3.
     */
    private static final Identifier KNOCKBACK_ID = FBSupreme.id("set_knockback_guard");
    private static final Identifier STAGGER_ID = FBSupreme.id("set_juggernaut");
    private static final Identifier BULWARK_ID = FBSupreme.id("set_bulwark");

    /**
     * Runs from `of()` only after the worn items changed. Each bonus is added or removed to match
     * the current `State`, so a repeated call with the same state changes nothing.
     */
    static void syncAttributes(LivingEntity entity, State state) {
        // `ADD_MULTIPLIED_TOTAL` multiplies the final speed by 1.08, applied after additive and
        // base-multiplied modifiers.
        modifier(entity, Attributes.MOVEMENT_SPEED, SWIFT_ID,
                0.08, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, state.has(Bonus.SWIFT));
        modifier(entity, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_ID,
                0.30, AttributeModifier.Operation.ADD_VALUE, state.has(Bonus.KNOCKBACK_GUARD));
        modifier(entity, Attributes.KNOCKBACK_RESISTANCE, STAGGER_ID,
                1.0, AttributeModifier.Operation.ADD_VALUE, state.has(Bonus.JUGGERNAUT));
        modifier(entity, Attributes.ARMOR_TOUGHNESS, BULWARK_ID,
                2.0, AttributeModifier.Operation.ADD_VALUE, state.has(Bonus.BULWARK));
    }

    private static void modifier(LivingEntity entity, Holder<Attribute> attribute, Identifier id,
                                 double amount, AttributeModifier.Operation operation, boolean on) {
        AttributeInstance instance = entity.getAttribute(attribute);
        // An entity without this attribute is left alone, with no error.
        if (instance == null) return;
        if (on) {
            // The `hasModifier` check means re-applying an active bonus never adds a second
            // modifier with the same id.
            if (!instance.hasModifier(id)) {
                instance.addTransientModifier(new AttributeModifier(id, amount, operation));
            }
        } else if (instance.hasModifier(id)) {
            instance.removeModifier(id);
        }
    }
}
