/*
 * Holds ritual recipes in a static list that all() fills on its first call, while find() walks
 * that list in registration order and returns the first ritual whose matches() accepts the given
 * center and pedestal stacks. Craft rituals carry a result item and count and a null summon.
 * Summon rituals carry a null result, a count of 0 and the boss type. Every caller reaches the
 * recipes through all(), so registration happens before any lookup.
 */
package com.pellaza.mechanic;

import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The ritual circle: a center catalyst plus ingredients on the pedestals. A ritual either CRAFTS
 * (a result item) or SUMMONS (a boss).
 */
public final class Rituals {
    private Rituals() {}

    public record Ritual(String id, Item catalyst, List<Item> ingredients,
                         /** craft mode */ @Nullable Item result, int count,
                         /** summon mode */ @Nullable EntityType<? extends Mob> summon) {

        /** True when the pedestal items are exactly this ritual's ingredients, order-free. */
        public boolean matches(ItemStack center, List<ItemStack> pedestals) {
            if (!center.is(catalyst)) return false;
            // The ingredient list comes from List.of and cannot be changed, so a copy is worked
            // down instead, one entry per matched stack.
            List<Item> remaining = new ArrayList<>(ingredients);
            for (ItemStack stack : pedestals) {
                // Empty pedestals are skipped, so the number of blank pedestals never affects a
                // match.
                if (stack.isEmpty()) continue;
                // Only the item is compared, not the stack size, and each stack consumes one
                // listed entry. Two SANGUINITE entries therefore need two separate pedestal
                // stacks, and a third would fail here.
                if (!remaining.remove(stack.getItem())) return false;
            }
            // Fails when any listed ingredient was left without a pedestal.
            return remaining.isEmpty();
        }
    }

    /**
     * Empty until all() registers the recipes.
     */
    private static final List<Ritual> RITUALS = new ArrayList<>();

    private static void craft(String id, Item catalyst, Item result, int count, Item... ingredients) {
        RITUALS.add(new Ritual(id, catalyst, List.of(ingredients), result, count, null));
    }

    private static void summon(String id, Item catalyst,
                               EntityType<? extends Mob> boss, Item... ingredients) {
        // A null result with a count of 0 marks summon mode.
        RITUALS.add(new Ritual(id, catalyst, List.of(ingredients), null, 0, boss));
    }

    public static List<Ritual> all() {
        // Registers only while the list is empty, so later calls return the same filled list. For
        // example, heart_crystal needs a golden apple in the center plus two sanguinite, two elite
        // essence and two blight shards on the pedestals.
        if (RITUALS.isEmpty()) {
            craft("heart_crystal", Items.GOLDEN_APPLE, ModItems.HEART_CRYSTAL, 1,
                    ModItems.SANGUINITE, ModItems.SANGUINITE, ModItems.ELITE_ESSENCE,
                    ModItems.ELITE_ESSENCE, ModItems.BLIGHT_SHARD, ModItems.BLIGHT_SHARD);
            craft("rift_key", Items.ENDER_EYE, ModItems.RIFT_KEY, 1,
                    ModItems.TYRANT_SKULL, ModItems.FROZEN_HEART, ModItems.INFERNAL_CORE,
                    ModItems.ELITE_ESSENCE);
            craft("supremium_ingot", ModItems.VOIDSTEEL_INGOT, ModItems.SUPREMIUM_INGOT, 1,
                    Items.NETHERITE_INGOT, Items.DIAMOND_BLOCK,
                    ModItems.ELITE_ESSENCE, ModItems.ELITE_ESSENCE, ModItems.VOID_SHARD, ModItems.VOID_SHARD);

            // Staves.
            craft("ember_staff", Items.BLAZE_ROD, ModItems.EMBER_STAFF, 1,
                    ModItems.EMBER_CORE, ModItems.EMBER_CORE, ModItems.CINDERITE_INGOT, ModItems.CINDERITE_INGOT);
            craft("frost_staff", Items.BREEZE_ROD, ModItems.FROST_STAFF, 1,
                    ModItems.FROSTITE_SHARD, ModItems.FROSTITE_SHARD, ModItems.FROZEN_BONE, ModItems.FROZEN_BONE);
            craft("void_staff", Items.END_ROD, ModItems.VOID_STAFF, 1,
                    ModItems.VOID_SHARD, ModItems.VOID_SHARD, ModItems.STALKER_EYE, ModItems.WATCHER_LENS);
            craft("sanguine_staff", Items.STICK, ModItems.SANGUINE_STAFF, 1,
                    ModItems.SANGUINITE, ModItems.SANGUINITE, ModItems.GHOUL_CLAW, ModItems.GHOUL_CLAW,
                    ModItems.DREAD_ESSENCE);

            craft("purifying_salves", Items.GLASS_BOTTLE, ModItems.PURIFYING_SALVE, 4,
                    ModItems.FROSTBERRIES, ModItems.EMBER_PEPPER, ModItems.ELITE_ESSENCE);
            craft("elite_essence", Items.EMERALD, ModItems.ELITE_ESSENCE, 2,
                    ModItems.DREAD_ESSENCE, ModItems.DREAD_ESSENCE, ModItems.BLIGHT_SHARD);

            // The four bosses, each summoned by its own effigy.
            summon("bone_tyrant", ModItems.BONE_EFFIGY, ModEntities.BONE_TYRANT);
            summon("frost_colossus", ModItems.FROST_EFFIGY, ModEntities.FROST_COLOSSUS);
            summon("infernal_warlord", ModItems.INFERNAL_EFFIGY, ModEntities.INFERNAL_WARLORD);
            summon("hollow_king", ModItems.HOLLOW_EFFIGY, ModEntities.HOLLOW_KING);
        }
        return RITUALS;
    }

    /** The ritual the circle's center + pedestals describe, or null. */
    @Nullable
    public static Ritual find(ItemStack center, List<ItemStack> pedestals) {
        for (Ritual ritual : all()) {
            // The first ritual in registration order wins if two rituals could match.
            if (ritual.matches(center, pedestals)) return ritual;
        }
        return null;
    }
}
