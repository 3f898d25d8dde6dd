/*
 * Defines the repair item tags, tool materials, equipment asset keys and armor materials for the
 * mod's tools and armor, all as constants. Every value is a static final created during class
 * initialization, in declaration order. That is why each tag and asset key is declared above the
 * materials that use it: a material that named a tag declared below it would be an illegal forward
 * reference. The private helpers only build keys in the mod's namespace, and defense() packs the
 * five per-slot numbers into a map ordered by armor slot.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * Shared tool and armor materials. Each material references one of the item
 * tags below for repair.
 */
public final class ModMaterials {

	private ModMaterials() {
	}

	/**
	 * This creates only a key in the item registry namespace; which items belong to the tag comes
	 * from tag data. If no tag data defines it, the tag is empty and nothing can repair items of
	 * that material.
	 */
	private static TagKey<Item> itemTag(String name) {
		return TagKey.create(Registries.ITEM, FBSupreme.id(name));
	}

	// --- repair tags --------------------------------------------------------

	public static final TagKey<Item> SANGUINITE_REPAIR = itemTag("repairs_sanguinite");
	public static final TagKey<Item> FROSTITE_REPAIR = itemTag("repairs_frostite");
	public static final TagKey<Item> CINDERITE_REPAIR = itemTag("repairs_cinderite");
	public static final TagKey<Item> VOIDSTEEL_REPAIR = itemTag("repairs_voidsteel");
	public static final TagKey<Item> SUPREMIUM_REPAIR = itemTag("repairs_supremium");
	public static final TagKey<Item> BOSS_WEAPON_REPAIR = itemTag("repairs_boss_weapons");
	public static final TagKey<Item> ADAMANTITE_REPAIR = itemTag("repairs_adamantite");
	public static final TagKey<Item> GLOOMSILVER_REPAIR = itemTag("repairs_gloomsilver");
	public static final TagKey<Item> FANG_REPAIR = itemTag("repairs_fang");
	public static final TagKey<Item> HIDE_REPAIR = itemTag("repairs_hide");
	public static final TagKey<Item> CHITIN_REPAIR = itemTag("repairs_chitin");
	public static final TagKey<Item> MAMMOTH_FUR_REPAIR = itemTag("repairs_mammoth_fur");
	public static final TagKey<Item> PRIMAL_REPAIR = itemTag("repairs_primal");
	public static final TagKey<Item> BONE_REPAIR = itemTag("repairs_bone");
	public static final TagKey<Item> LUMITE_REPAIR = itemTag("repairs_lumite");
	public static final TagKey<Item> CELESTINE_REPAIR = itemTag("repairs_celestine");
	public static final TagKey<Item> KNIGHTS_STEEL_REPAIR = itemTag("repairs_knights_steel");
	public static final TagKey<Item> UMBRAL_REPAIR = itemTag("repairs_umbral");

	// --- tool tiers ---------------------------------------------------------

	// durability, speed, damage, enchantValue
	public static final ToolMaterial SANGUINITE = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 420, 6.5F, 2.5F, 16, SANGUINITE_REPAIR);
	/**
	 * The first argument is the tag of blocks that drop nothing when mined with this tool, so
	 * FROSTITE harvests what iron tools harvest. Its durability, speed and damage bonus are set
	 * independently of that level.
	 */
	public static final ToolMaterial FROSTITE = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 640, 7.0F, 2.5F, 12, FROSTITE_REPAIR);
	/**
	 * CINDERITE is the first material here that harvests at diamond level rather than iron level.
	 */
	public static final ToolMaterial CINDERITE = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1350, 8.0F, 3.0F, 12, CINDERITE_REPAIR);
	/**
	 * The damage figure is a bonus added to the base damage each tool type is given, not a total;
	 * a tool with base 3 made from VOIDSTEEL would deal 3 + 4.5.
	 */
	public static final ToolMaterial VOIDSTEEL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2600, 9.5F, 4.5F, 15, VOIDSTEEL_REPAIR);
	/**
	 * Its enchantability of 20 ties with UMBRAL for the highest among these tools; a higher value
	 * gives better enchantments at the enchanting table.
	 */
	public static final ToolMaterial SUPREMIUM = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 4200, 11.0F, 6.0F, 20, SUPREMIUM_REPAIR);
	public static final ToolMaterial FANG = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 900, 7.0F, 4.0F, 14, FANG_REPAIR);
	public static final ToolMaterial BOSS_WEAPON = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2400, 9.0F, 4.0F, 18, BOSS_WEAPON_REPAIR);

	/**
	 * ADAMANTITE, ADAMANTITE_HAMMER and ADAMANTITE_WEAPON share one repair tag and the netherite
	 * harvest level, but each trades speed against durability differently.
	 */
	public static final ToolMaterial ADAMANTITE = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2800, 12.0F, 3.5F, 12, ADAMANTITE_REPAIR);
	/**
	 * Against ADAMANTITE, the hammer drops mining speed from 12.0 to 6.5 and raises durability
	 * from 2800 to 6400, with the same damage bonus.
	 */
	public static final ToolMaterial ADAMANTITE_HAMMER = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 6400, 6.5F, 3.5F, 12, ADAMANTITE_REPAIR);

	// Hammer tiers.
	//
	//                    tier    durability  speed  damage  enchantability
	public static final ToolMaterial IRON_HAMMER =            new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL,      800, 3.5F, 2.0F, 14, ItemTags.IRON_TOOL_MATERIALS);
	/**
	 * Both hammer rows repair with the vanilla tool material tags, so they mend with the same
	 * items as vanilla iron and diamond tools.
	 */
	public static final ToolMaterial DIAMOND_HAMMER =         new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL,  3200, 4.5F, 3.0F, 10, ItemTags.DIAMOND_TOOL_MATERIALS);
	/**
	 * GLOOMSILVER and the rows after it go back to the mod's own repair tags, unlike the two
	 * vanilla-tagged rows above.
	 */
	public static final ToolMaterial GLOOMSILVER = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 560, 6.5F, 2.5F, 18, GLOOMSILVER_REPAIR);
	public static final ToolMaterial PRIMAL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1100, 7.0F, 3.0F, 11, PRIMAL_REPAIR);
	public static final ToolMaterial KNIGHTS_STEEL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1800, 8.0F, 3.5F, 13, KNIGHTS_STEEL_REPAIR);
	/**
	 * This row keeps ADAMANTITE's damage bonus of 3.5 but lowers durability to 2200 and speed to
	 * 8.0.
	 */
	public static final ToolMaterial ADAMANTITE_WEAPON = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2200, 8.0F, 3.5F, 12, ADAMANTITE_REPAIR);
	public static final ToolMaterial UMBRAL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 3000, 9.0F, 5.0F, 20, UMBRAL_REPAIR);

	// --- armor tiers --------------------------------------------------------

	private static ResourceKey<EquipmentAsset> asset(String path) {
		// The key lives under the equipment asset root, so each path names the equipment model
		// used when the armor is worn. It needs matching asset data in the mod's namespace.
		return ResourceKey.create(EquipmentAssets.ROOT_ID, FBSupreme.id(path));
	}

	public static final ResourceKey<EquipmentAsset> SANGUINITE_ASSET = asset("sanguinite");
	public static final ResourceKey<EquipmentAsset> FROSTITE_ASSET = asset("frostite");
	public static final ResourceKey<EquipmentAsset> CINDERITE_ASSET = asset("cinderite");
	public static final ResourceKey<EquipmentAsset> VOIDSTEEL_ASSET = asset("voidsteel");
	public static final ResourceKey<EquipmentAsset> SUPREMIUM_ASSET = asset("supremium");
	/**
	 * MINER and RANGER have their own asset keys but no repair tags of their own; their armor rows
	 * borrow the gloomsilver and hide tags.
	 */
	public static final ResourceKey<EquipmentAsset> MINER_ASSET = asset("miner");
	public static final ResourceKey<EquipmentAsset> HIDE_ASSET = asset("hide");
	public static final ResourceKey<EquipmentAsset> RANGER_ASSET = asset("ranger");
	public static final ResourceKey<EquipmentAsset> CHITIN_ASSET = asset("chitin");
	public static final ResourceKey<EquipmentAsset> GLOOMSILVER_ASSET = asset("gloomsilver");
	public static final ResourceKey<EquipmentAsset> MAMMOTH_FUR_ASSET = asset("mammoth_fur");
	public static final ResourceKey<EquipmentAsset> PRIMAL_ASSET = asset("primal");
	public static final ResourceKey<EquipmentAsset> BONE_ASSET = asset("bone");
	public static final ResourceKey<EquipmentAsset> LUMITE_ASSET = asset("lumite");
	public static final ResourceKey<EquipmentAsset> CELESTINE_ASSET = asset("celestine");
	public static final ResourceKey<EquipmentAsset> ADAMANTITE_ASSET = asset("adamantite");
	public static final ResourceKey<EquipmentAsset> KNIGHTS_STEEL_ASSET = asset("knights_steel");
	public static final ResourceKey<EquipmentAsset> UMBRAL_ASSET = asset("umbral");

	/**
	 * The parameters run boots, legs, chest, helmet, body, which is not slot order. For example,
	 * defense(2, 5, 7, 2, 6) gives boots 2, leggings 5, chestplate 7, helmet 2 and body 6.
	 */
	private static Map<ArmorType, Integer> defense(int boots, int legs, int chest, int helmet, int body) {
		// Map.of is immutable and has no set iteration order. Copying it into an EnumMap gives
		// ArmorType order. Map.of rejects duplicate keys, which cannot occur here because the five
		// keys are distinct.
		return Maps.newEnumMap(Map.of(ArmorType.BOOTS, boots, ArmorType.LEGGINGS, legs, ArmorType.CHESTPLATE, chest, ArmorType.HELMET, helmet, ArmorType.BODY, body));
	}

	/**
	 * The arguments are a durability multiplier, per-slot defense, enchantability, equip sound,
	 * toughness, knockback resistance, repair tag and asset key. ArmorType scales the multiplier
	 * per piece: 18 gives a chestplate 18 × 16 = 288 and boots 18 × 13 = 234.
	 */
	public static final ArmorMaterial SANGUINITE_ARMOR = new ArmorMaterial(18, defense(2, 5, 7, 2, 6), 16, SoundEvents.ARMOR_EQUIP_IRON, 0.5F, 0.0F, SANGUINITE_REPAIR, SANGUINITE_ASSET);
	public static final ArmorMaterial FROSTITE_ARMOR = new ArmorMaterial(22, defense(2, 6, 7, 2, 7), 12, SoundEvents.ARMOR_EQUIP_DIAMOND, 1.0F, 0.0F, FROSTITE_REPAIR, FROSTITE_ASSET);
	/**
	 * Knockback resistance is a fraction applied per piece, so four pieces at 0.05 give 0.2 in
	 * total.
	 */
	public static final ArmorMaterial CINDERITE_ARMOR = new ArmorMaterial(30, defense(3, 6, 8, 3, 9), 12, SoundEvents.ARMOR_EQUIP_NETHERITE, 2.0F, 0.05F, CINDERITE_REPAIR, CINDERITE_ASSET);
	/**
	 * BODY is the slot for animal body armor, so its 15 does not add to the worn set. Boots,
	 * leggings, chestplate and helmet together give 3 + 7 + 9 + 3 = 22.
	 */
	public static final ArmorMaterial VOIDSTEEL_ARMOR = new ArmorMaterial(42, defense(3, 7, 9, 3, 15), 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3.5F, 0.1F, VOIDSTEEL_REPAIR, VOIDSTEEL_ASSET);
	/**
	 * Among the armor rows, SUPREMIUM has the highest multiplier, defense, toughness and knockback
	 * resistance.
	 */
	public static final ArmorMaterial SUPREMIUM_ARMOR = new ArmorMaterial(55, defense(4, 8, 10, 4, 19), 20, SoundEvents.ARMOR_EQUIP_NETHERITE, 5.0F, 0.15F, SUPREMIUM_REPAIR, SUPREMIUM_ASSET);
	// Miner armor is repaired with the gloomsilver tag.
	public static final ArmorMaterial MINER_ARMOR = new ArmorMaterial(16, defense(1, 4, 5, 2, 5), 10, SoundEvents.ARMOR_EQUIP_IRON, 0.0F, 0.0F, GLOOMSILVER_REPAIR, MINER_ASSET);
	public static final ArmorMaterial HIDE_ARMOR = new ArmorMaterial(13, defense(1, 3, 4, 1, 4), 14, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0F, 0.0F, HIDE_REPAIR, HIDE_ASSET);
	/**
	 * Ranger armor repairs with the hide tag while keeping its own asset key.
	 */
	public static final ArmorMaterial RANGER_ARMOR = new ArmorMaterial(15, defense(1, 3, 5, 2, 5), 16, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0F, 0.0F, HIDE_REPAIR, RANGER_ASSET);
	public static final ArmorMaterial CHITIN_ARMOR = new ArmorMaterial(19, defense(2, 5, 6, 2, 6), 12, SoundEvents.ARMOR_EQUIP_TURTLE, 0.5F, 0.0F, CHITIN_REPAIR, CHITIN_ASSET);
	public static final ArmorMaterial GLOOMSILVER_ARMOR = new ArmorMaterial(21, defense(2, 5, 7, 2, 6), 18, SoundEvents.ARMOR_EQUIP_IRON, 1.0F, 0.0F, GLOOMSILVER_REPAIR, GLOOMSILVER_ASSET);
	/**
	 * BONE has the same defense as SANGUINITE and GLOOMSILVER; only its durability,
	 * enchantability, toughness and sound set it apart.
	 */
	public static final ArmorMaterial BONE_ARMOR = new ArmorMaterial(24, defense(2, 5, 7, 2, 6), 9, SoundEvents.ARMOR_EQUIP_CHAIN, 1.0F, 0.0F, BONE_REPAIR, BONE_ASSET);
	public static final ArmorMaterial MAMMOTH_FUR_ARMOR = new ArmorMaterial(26, defense(2, 6, 7, 3, 7), 10, SoundEvents.ARMOR_EQUIP_LEATHER, 1.5F, 0.05F, MAMMOTH_FUR_REPAIR, MAMMOTH_FUR_ASSET);
	public static final ArmorMaterial PRIMAL_ARMOR = new ArmorMaterial(29, defense(3, 6, 8, 3, 8), 11, SoundEvents.ARMOR_EQUIP_LEATHER, 1.5F, 0.0F, PRIMAL_REPAIR, PRIMAL_ASSET);
	/**
	 * At 24, LUMITE has the highest enchantability among the armor rows.
	 */
	public static final ArmorMaterial LUMITE_ARMOR = new ArmorMaterial(25, defense(2, 4, 6, 2, 6), 24, SoundEvents.ARMOR_EQUIP_GOLD, 0.5F, 0.0F, LUMITE_REPAIR, LUMITE_ASSET);
	public static final ArmorMaterial CELESTINE_ARMOR = new ArmorMaterial(33, defense(3, 5, 7, 3, 9), 22, SoundEvents.ARMOR_EQUIP_DIAMOND, 2.0F, 0.0F, CELESTINE_REPAIR, CELESTINE_ASSET);
	public static final ArmorMaterial ADAMANTITE_ARMOR = new ArmorMaterial(38, defense(3, 7, 8, 3, 12), 12, SoundEvents.ARMOR_EQUIP_NETHERITE, 2.5F, 0.1F, ADAMANTITE_REPAIR, ADAMANTITE_ASSET);
	/**
	 * KNIGHTS_STEEL has the same multiplier as ADAMANTITE, 38, but less defense on leggings and
	 * body and no extra toughness.
	 */
	public static final ArmorMaterial KNIGHTS_STEEL_ARMOR = new ArmorMaterial(38, defense(3, 6, 8, 3, 10), 13, SoundEvents.ARMOR_EQUIP_IRON, 2.5F, 0.1F, KNIGHTS_STEEL_REPAIR, KNIGHTS_STEEL_ASSET);
	public static final ArmorMaterial UMBRAL_ARMOR = new ArmorMaterial(48, defense(3, 7, 9, 3, 16), 20, SoundEvents.ARMOR_EQUIP_NETHERITE, 4.0F, 0.05F, UMBRAL_REPAIR, UMBRAL_ASSET);
}
