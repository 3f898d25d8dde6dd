/*
 * Holds the keys of three data-driven enchantments and reads their levels from worn equipment.
 * Each read resolves the key through the level's registry access at call time, so the enchantment
 * comes from the loaded data rather than a static field. When the data has no such enchantment,
 * the lookup yields null and both reads return 0 instead of failing.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Typed reads of the mod's data-driven enchantments, resolved from the registries of the
 * entity's level.
 */
public final class ModEnchantments {

    public static final ResourceKey<Enchantment> INSULATION = key("insulation");
    public static final ResourceKey<Enchantment> HEAT_WARD = key("heat_ward");
    public static final ResourceKey<Enchantment> COURAGE = key("courage");

    /**
     * The four armor slots summed by armorTotal; hand slots are not counted.
     */
    private static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private ModEnchantments() {
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, FBSupreme.id(name));
    }

    /**
     * get returns an Optional that is empty when the data lacks the key; it becomes null, which
     * both callers check.
     */
    private static Holder<Enchantment> holder(LivingEntity entity, ResourceKey<Enchantment> key) {
        return entity.level().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).get(key).orElse(null);
    }

    /** Total level across the worn armor pieces. */
    public static int armorTotal(LivingEntity entity, ResourceKey<Enchantment> key) {
        Holder<Enchantment> enchantment = holder(entity, key);
        // Without the enchantment loaded the total is zero, matching an entity with no enchanted
        // armor.
        if (enchantment == null) return 0;
        int total = 0;
        for (EquipmentSlot slot : ARMOR) {
            total += EnchantmentHelper.getItemEnchantmentLevel(enchantment, entity.getItemBySlot(slot));
        }
        return total;
    }

    /** Level of the enchantment on the item in one slot. */
    public static int level(LivingEntity entity, ResourceKey<Enchantment> key, EquipmentSlot slot) {
        Holder<Enchantment> enchantment = holder(entity, key);
        return enchantment == null ? 0
                : EnchantmentHelper.getItemEnchantmentLevel(enchantment, entity.getItemBySlot(slot));
    }
}
