/*
 * Creates every item and registers it in the built-in item registry while this class initializes.
 * Every field and every generated family goes through item(), which keys the properties, builds
 * the item, links block items back to their block, registers the item and appends it to ITEMS.
 * Java runs the field initializers and static blocks from top to bottom, and that order matters
 * here: weaponSet must fill WEAPON_TOOL_MATERIALS before the shield, throwing and bow loops read
 * it, and each map must be declared above the block that fills it. Set builders file each family
 * under a string key in an insertion-ordered map. init() has no body; calling it only forces this
 * initialization, which must happen while the item registry still accepts new entries.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.pellaza.item.AreaToolItem;
import com.pellaza.item.BombItem;
import com.pellaza.item.HeartCrystalItem;
import com.pellaza.item.HeavyCrossbowItem;
import com.pellaza.item.LongbowItem;
import com.pellaza.item.MountWhistleItem;
import com.pellaza.item.ProspectorsPickItem;
import com.pellaza.item.RiftKeyItem;
import com.pellaza.item.SaddlebagsItem;
import com.pellaza.item.SeekersCompassItem;
import com.pellaza.item.StaffItem;
import com.pellaza.item.ThrowingWeaponItem;
import com.pellaza.mechanic.ArmorClass;
import com.pellaza.mechanic.RangedWeapons;
import com.pellaza.mechanic.WeaponTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.consume_effects.RemoveStatusEffectsConsumeEffect;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;

/**
 * All members are static. A field initializer or static block may only rely on fields declared
 * above it, because a field further down is not yet set when it runs.
 */
public final class ModItems {
    /** All registered items, in registration order. */
    public static final List<Item> ITEMS = new ArrayList<>();

    // --- Crafting materials ---
    public static final Item SANGUINITE = simple("sanguinite");
    /**
     * Built by simple() with default properties, so these materials stack to 64 and are destroyed
     * by fire or lava like ordinary items.
     */
    public static final Item FROSTITE_SHARD = simple("frostite_shard");
    public static final Item RAW_CINDERITE = simple("raw_cinderite");
    /**
     * fireResistant() lets the dropped item survive fire and lava. The tool, armor and set
     * builders below turn on this same flag.
     */
    public static final Item CINDERITE_INGOT =
            item("cinderite_ingot", Item::new, new Item.Properties().fireResistant());
    /**
     * Rarity only sets the colour of the item name; this group steps up through UNCOMMON, RARE and
     * EPIC.
     */
    public static final Item VOID_SHARD =
            item("void_shard", Item::new, new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item VOIDSTEEL_INGOT =
            item("voidsteel_ingot", Item::new, new Item.Properties().rarity(Rarity.RARE).fireResistant());
    public static final Item SUPREMIUM_INGOT =
            item("supremium_ingot", Item::new, new Item.Properties().rarity(Rarity.EPIC).fireResistant());
    public static final Item ELITE_ESSENCE =
            item("elite_essence", Item::new, new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final Item BLIGHT_SHARD = simple("blight_shard");
    public static final Item RAW_GLOOMSILVER = simple("raw_gloomsilver");
    public static final Item GLOOMSILVER_INGOT = simple("gloomsilver_ingot");
    public static final Item LUMITE_SHARD = simple("lumite_shard");
    public static final Item SULFUR = simple("sulfur");
    /**
     * Raw and refined adamantite differ only in rarity. Neither is fire resistant, unlike
     * KNIGHTS_STEEL_INGOT and UMBRAL_SHARD below.
     */
    public static final Item RAW_ADAMANTITE =
            item("raw_adamantite", Item::new, new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item ADAMANTITE_INGOT =
            item("adamantite_ingot", Item::new, new Item.Properties().rarity(Rarity.RARE));
    public static final Item CELESTINE_SHARD =
            item("celestine_shard", Item::new, new Item.Properties().rarity(Rarity.UNCOMMON));

    // --- Beast materials ---
    public static final Item HIDE = simple("hide");
    /**
     * Plain beast materials built with simple() defaults.
     */
    public static final Item CHITIN = simple("chitin");
    public static final Item MAMMOTH_FUR = simple("mammoth_fur");
    public static final Item PRIMAL_SCALE =
            item("primal_scale", Item::new, new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item BONE_PLATE = simple("bone_plate");

    /**
     * Knight's steel and umbral are the fire-resistant materials in this section, and their armor
     * and weapon sets further down also pass fireproof true.
     */
    public static final Item KNIGHTS_STEEL_INGOT =
            item("knights_steel_ingot", Item::new, new Item.Properties().rarity(Rarity.RARE).fireResistant());
    public static final Item UMBRAL_SHARD =
            item("umbral_shard", Item::new, new Item.Properties().rarity(Rarity.EPIC).fireResistant());

    // --- Mob drops ---
    public static final Item DREAD_ESSENCE = simple("dread_essence");
    public static final Item GHOUL_CLAW = simple("ghoul_claw");
    public static final Item LURKER_HIDE = simple("lurker_hide");
    public static final Item FROZEN_BONE = simple("frozen_bone");
    public static final Item CRAWLER_VENOM_SAC = simple("crawler_venom_sac");
    public static final Item SCARAB_SHELL = simple("scarab_shell");
    /**
     * DARK_TOME is the only mob drop with a lower stack limit, 16 instead of the default 64.
     */
    public static final Item DARK_TOME =
            item("dark_tome", Item::new, new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON));
    public static final Item HEXED_SHARD = simple("hexed_shard");
    public static final Item WARG_PELT = simple("warg_pelt");
    /**
     * The ember and magma cores differ from the other drops only in surviving fire and lava.
     */
    public static final Item EMBER_CORE =
            item("ember_core", Item::new, new Item.Properties().fireResistant());
    public static final Item MAGMA_CORE =
            item("magma_core", Item::new, new Item.Properties().fireResistant());
    public static final Item STALKER_EYE = simple("stalker_eye");
    public static final Item WATCHER_LENS = simple("watcher_lens");

    // --- Beast parts ---
    public static final Item ANTLER = simple("antler");
    public static final Item BOAR_TUSK = simple("boar_tusk");
    public static final Item YAK_FUR = simple("yak_fur");
    public static final Item LION_PELT = simple("lion_pelt");
    public static final Item BEAR_PELT = simple("bear_pelt");
    /**
     * The tusk and the tooth have a rarity colour but otherwise behave as plain stackable items.
     */
    public static final Item MAMMOTH_TUSK =
            item("mammoth_tusk", Item::new, new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item RAPTOR_CLAW = simple("raptor_claw");
    public static final Item REX_TOOTH =
            item("rex_tooth", Item::new, new Item.Properties().rarity(Rarity.RARE));

    // --- Trophies ---
    public static final Item TYRANT_SKULL = trophy("tyrant_skull");
    public static final Item FROZEN_HEART = trophy("frozen_heart");
    public static final Item INFERNAL_CORE = trophy("infernal_core");
    public static final Item HOLLOW_CROWN = trophy("hollow_crown");
    public static final Item HEXED_SIGNET = trophy("hexed_signet");
    public static final Item FORGE_HEART = trophy("forge_heart");

    // --- Effigies ---
    public static final Item BONE_EFFIGY = effigy("bone_effigy");
    public static final Item FROST_EFFIGY = effigy("frost_effigy");
    public static final Item INFERNAL_EFFIGY = effigy("infernal_effigy");
    public static final Item HOLLOW_EFFIGY = effigy("hollow_effigy");

    // --- Food ---
    public static final Item VENISON = food("venison", 3, 0.3F);
    /**
     * Raw meats give 2 to 4 nutrition at 0.3 saturation, and cooked ones give 6 to 8. Saturation
     * restored is nutrition × modifier × 2, so cooked venison gives 7 × 0.85 × 2 = 11.9.
     */
    public static final Item COOKED_VENISON = food("cooked_venison", 7, 0.85F);
    public static final Item BOAR_MEAT = food("boar_meat", 3, 0.3F);
    public static final Item COOKED_BOAR_MEAT = food("cooked_boar_meat", 8, 0.8F);
    public static final Item RAW_DUCK = food("raw_duck", 2, 0.3F);
    public static final Item COOKED_DUCK = food("cooked_duck", 6, 0.6F);
    public static final Item DINO_MEAT = food("dino_meat", 4, 0.3F);
    /**
     * Strength is applied for 900 ticks, which is 45 seconds at 20 ticks per second, at amplifier
     * 0 (level I). onConsume adds the effect on top of the default eating behaviour, and the crops
     * and stews below use the same pattern. Saturation is 10 × 0.9 × 2 = 18.
     */
    public static final Item COOKED_DINO_MEAT = item("cooked_dino_meat", Item::new, new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(10).saturationModifier(0.9F).build(),
                    Consumables.defaultFood()
                            .onConsume(new ApplyStatusEffectsConsumeEffect(
                                    new MobEffectInstance(MobEffects.STRENGTH, 900, 0))).build()));

    // --- Crops ---
    public static final Item EMBER_PEPPER = item("ember_pepper", Item::new, new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).alwaysEdible().build(),
                    Consumables.defaultFood()
                            .onConsume(new ApplyStatusEffectsConsumeEffect(
                                    new MobEffectInstance(ModEffects.WARMTH, 2400, 0))).build()));
    /**
     * The pepper above is alwaysEdible, so it can be eaten on a full hunger bar, and it grants
     * WARMTH for 2400 ticks (2 minutes). The seeds are a BlockItem for the crop block, and item()
     * records them in BY_BLOCK so the crop maps back to this item.
     */
    public static final Item EMBER_PEPPER_SEEDS = item("ember_pepper_seeds",
            p -> new BlockItem(ModBlocks.EMBER_PEPPER_CROP, p), new Item.Properties());
    /**
     * This one item both plants the bush, as a BlockItem, and can be eaten for CHILL over 2400
     * ticks. BlockItem receives whatever ModBlocks.FROSTBERRY_BUSH holds when this line runs, so
     * that block must already exist.
     */
    public static final Item FROSTBERRIES = item("frostberries",
            p -> new BlockItem(ModBlocks.FROSTBERRY_BUSH, p), new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).alwaysEdible().build(),
                    Consumables.defaultFood()
                            .onConsume(new ApplyStatusEffectsConsumeEffect(
                                    new MobEffectInstance(ModEffects.CHILL, 2400, 0))).build()));

    // --- Stews and remedies ---
    public static final Item HEARTY_STEW = item("hearty_stew", Item::new, new Item.Properties()
            .stacksTo(1).usingConvertsTo(Items.BOWL)
            .food(new FoodProperties.Builder().nutrition(12).saturationModifier(1.0F).build(),
                    Consumables.defaultFood()
                            .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                                    new MobEffectInstance(MobEffects.REGENERATION, 240, 0),
                                    new MobEffectInstance(ModEffects.WARMTH, 4800, 0)))).build()));
    public static final Item BANDAGE = item("bandage", Item::new, new Item.Properties()
            .stacksTo(16).component(DataComponents.CONSUMABLE,
                    Consumable.builder()
                            .consumeSeconds(2.0F)
                            .animation(ItemUseAnimation.BRUSH)
                            .sound(SoundEvents.ARMOR_EQUIP_LEATHER)
                            .hasConsumeParticles(false)
                            .onConsume(new RemoveStatusEffectsConsumeEffect(ModEffects.BLEEDING))
                            .onConsume(new ApplyStatusEffectsConsumeEffect(
                                    new MobEffectInstance(MobEffects.REGENERATION, 120, 0))).build()));
    /**
     * Uses the drink preset without a FOOD component. A single remove effect strips every effect
     * in the direct holder set at once, mixing this project's effects with built-in ones, so a new
     * ailment it should cure has to be added to this list.
     */
    public static final Item PURIFYING_SALVE = item("purifying_salve", Item::new, new Item.Properties()
            .stacksTo(16).rarity(Rarity.UNCOMMON)
            .component(DataComponents.CONSUMABLE, Consumables.defaultDrink()
                    .onConsume(new RemoveStatusEffectsConsumeEffect(HolderSet.direct(
                            ModEffects.DREAD, ModEffects.BLEEDING, ModEffects.FROSTBITE, ModEffects.HEATSTROKE,
                            ModEffects.SUNDERED,
                            MobEffects.POISON, MobEffects.WITHER, MobEffects.HUNGER, MobEffects.WEAKNESS,
                            MobEffects.DARKNESS))).build()));
    /**
     * The use behaviour comes from HeartCrystalItem, built through the factory. These properties
     * only set a stack size of 16 and RARE.
     */
    public static final Item HEART_CRYSTAL =
            item("heart_crystal", HeartCrystalItem::new, new Item.Properties().stacksTo(16).rarity(Rarity.RARE));
    public static final Item COIN = simple("coin");

    // --- Tools ---
    public static final Item SANGUINITE_SWORD = sword("sanguinite_sword", ModMaterials.SANGUINITE);
    /**
     * Every tool family calls the same five helpers with one ToolMaterial. The helpers fix the
     * damage and speed pairs, so tiers differ only by the material's stats and by
     * fireproofIfHighTier.
     */
    public static final Item SANGUINITE_PICKAXE = pickaxe("sanguinite_pickaxe", ModMaterials.SANGUINITE);
    public static final Item SANGUINITE_AXE = axe("sanguinite_axe", ModMaterials.SANGUINITE);
    public static final Item SANGUINITE_SHOVEL = shovel("sanguinite_shovel", ModMaterials.SANGUINITE);
    public static final Item SANGUINITE_HOE = hoe("sanguinite_hoe", ModMaterials.SANGUINITE);

    public static final Item FROSTITE_SWORD = sword("frostite_sword", ModMaterials.FROSTITE);
    public static final Item FROSTITE_PICKAXE = pickaxe("frostite_pickaxe", ModMaterials.FROSTITE);
    public static final Item FROSTITE_AXE = axe("frostite_axe", ModMaterials.FROSTITE);
    public static final Item FROSTITE_SHOVEL = shovel("frostite_shovel", ModMaterials.FROSTITE);
    public static final Item FROSTITE_HOE = hoe("frostite_hoe", ModMaterials.FROSTITE);

    /**
     * Cinderite, voidsteel and supremium tools come out fire resistant because fireproofIfHighTier
     * matches exactly these three materials.
     */
    public static final Item CINDERITE_SWORD = sword("cinderite_sword", ModMaterials.CINDERITE);
    public static final Item CINDERITE_PICKAXE = pickaxe("cinderite_pickaxe", ModMaterials.CINDERITE);
    public static final Item CINDERITE_AXE = axe("cinderite_axe", ModMaterials.CINDERITE);
    public static final Item CINDERITE_SHOVEL = shovel("cinderite_shovel", ModMaterials.CINDERITE);
    public static final Item CINDERITE_HOE = hoe("cinderite_hoe", ModMaterials.CINDERITE);

    public static final Item VOIDSTEEL_SWORD = sword("voidsteel_sword", ModMaterials.VOIDSTEEL);
    public static final Item VOIDSTEEL_PICKAXE = pickaxe("voidsteel_pickaxe", ModMaterials.VOIDSTEEL);
    public static final Item VOIDSTEEL_AXE = axe("voidsteel_axe", ModMaterials.VOIDSTEEL);
    public static final Item VOIDSTEEL_SHOVEL = shovel("voidsteel_shovel", ModMaterials.VOIDSTEEL);
    public static final Item VOIDSTEEL_HOE = hoe("voidsteel_hoe", ModMaterials.VOIDSTEEL);

    public static final Item SUPREMIUM_SWORD = sword("supremium_sword", ModMaterials.SUPREMIUM);
    public static final Item SUPREMIUM_PICKAXE = pickaxe("supremium_pickaxe", ModMaterials.SUPREMIUM);
    public static final Item SUPREMIUM_AXE = axe("supremium_axe", ModMaterials.SUPREMIUM);
    public static final Item SUPREMIUM_SHOVEL = shovel("supremium_shovel", ModMaterials.SUPREMIUM);
    public static final Item SUPREMIUM_HOE = hoe("supremium_hoe", ModMaterials.SUPREMIUM);

    // --- Armor ---
    public static final Item SANGUINITE_HELMET =
            armor("sanguinite_helmet", ModMaterials.SANGUINITE_ARMOR, ArmorType.HELMET);
    public static final Item SANGUINITE_CHESTPLATE =
            armor("sanguinite_chestplate", ModMaterials.SANGUINITE_ARMOR, ArmorType.CHESTPLATE);
    public static final Item SANGUINITE_LEGGINGS =
            armor("sanguinite_leggings", ModMaterials.SANGUINITE_ARMOR, ArmorType.LEGGINGS);
    public static final Item SANGUINITE_BOOTS =
            armor("sanguinite_boots", ModMaterials.SANGUINITE_ARMOR, ArmorType.BOOTS);

    /**
     * armor() excludes frostite, like sanguinite, so these pieces burn. Every other material
     * passed to armor() is made fire resistant.
     */
    public static final Item FROSTITE_HELMET =
            armor("frostite_helmet", ModMaterials.FROSTITE_ARMOR, ArmorType.HELMET);
    public static final Item FROSTITE_CHESTPLATE =
            armor("frostite_chestplate", ModMaterials.FROSTITE_ARMOR, ArmorType.CHESTPLATE);
    public static final Item FROSTITE_LEGGINGS =
            armor("frostite_leggings", ModMaterials.FROSTITE_ARMOR, ArmorType.LEGGINGS);
    public static final Item FROSTITE_BOOTS =
            armor("frostite_boots", ModMaterials.FROSTITE_ARMOR, ArmorType.BOOTS);

    public static final Item CINDERITE_HELMET =
            armor("cinderite_helmet", ModMaterials.CINDERITE_ARMOR, ArmorType.HELMET);
    public static final Item CINDERITE_CHESTPLATE =
            armor("cinderite_chestplate", ModMaterials.CINDERITE_ARMOR, ArmorType.CHESTPLATE);
    public static final Item CINDERITE_LEGGINGS =
            armor("cinderite_leggings", ModMaterials.CINDERITE_ARMOR, ArmorType.LEGGINGS);
    public static final Item CINDERITE_BOOTS =
            armor("cinderite_boots", ModMaterials.CINDERITE_ARMOR, ArmorType.BOOTS);

    public static final Item VOIDSTEEL_HELMET =
            armor("voidsteel_helmet", ModMaterials.VOIDSTEEL_ARMOR, ArmorType.HELMET);
    public static final Item VOIDSTEEL_CHESTPLATE =
            armor("voidsteel_chestplate", ModMaterials.VOIDSTEEL_ARMOR, ArmorType.CHESTPLATE);
    public static final Item VOIDSTEEL_LEGGINGS =
            armor("voidsteel_leggings", ModMaterials.VOIDSTEEL_ARMOR, ArmorType.LEGGINGS);
    public static final Item VOIDSTEEL_BOOTS =
            armor("voidsteel_boots", ModMaterials.VOIDSTEEL_ARMOR, ArmorType.BOOTS);

    public static final Item SUPREMIUM_HELMET =
            armor("supremium_helmet", ModMaterials.SUPREMIUM_ARMOR, ArmorType.HELMET);
    public static final Item SUPREMIUM_CHESTPLATE =
            armor("supremium_chestplate", ModMaterials.SUPREMIUM_ARMOR, ArmorType.CHESTPLATE);
    public static final Item SUPREMIUM_LEGGINGS =
            armor("supremium_leggings", ModMaterials.SUPREMIUM_ARMOR, ArmorType.LEGGINGS);
    public static final Item SUPREMIUM_BOOTS =
            armor("supremium_boots", ModMaterials.SUPREMIUM_ARMOR, ArmorType.BOOTS);

    // --- Generated armor sets ---
    public static final Map<String, Item[]> NEW_SETS = new LinkedHashMap<>();

    static {
        // Each newSet call builds four pieces. The ArmorClass chooses the per-piece movement-speed
        // modifier and the boolean decides fire resistance. The map key is the bare name: "hide"
        // maps to the hide helmet, chestplate, leggings and boots in that order.
        newSet("hide", ModMaterials.HIDE_ARMOR, ArmorClass.LIGHT, false);
        newSet("ranger", ModMaterials.RANGER_ARMOR, ArmorClass.LIGHT, false);
        newSet("chitin", ModMaterials.CHITIN_ARMOR, ArmorClass.MEDIUM, true);
        newSet("gloomsilver", ModMaterials.GLOOMSILVER_ARMOR, ArmorClass.MEDIUM, false);
        newSet("bone", ModMaterials.BONE_ARMOR, ArmorClass.MEDIUM, false);
        newSet("mammoth_fur", ModMaterials.MAMMOTH_FUR_ARMOR, ArmorClass.MEDIUM, false);
        newSet("primal", ModMaterials.PRIMAL_ARMOR, ArmorClass.MEDIUM, false);
        newSet("lumite", ModMaterials.LUMITE_ARMOR, ArmorClass.LIGHT, false);
        newSet("celestine", ModMaterials.CELESTINE_ARMOR, ArmorClass.LIGHT, true);
        // HEAVY is used only for adamantite and knights_steel.
        newSet("adamantite", ModMaterials.ADAMANTITE_ARMOR, ArmorClass.HEAVY, true);
        newSet("knights_steel", ModMaterials.KNIGHTS_STEEL_ARMOR, ArmorClass.HEAVY, true);
        newSet("umbral", ModMaterials.UMBRAL_ARMOR, ArmorClass.MEDIUM, true);
    }

    // --- Generated weapons, one set per material ---
    public static final Map<String, Item> WEAPONS = new LinkedHashMap<>();

    /**
     * Pairs a weapon set's material with its fireproof flag. Shields, throwing weapons and bows
     * registered later for the same id reuse both values instead of repeating them.
     */
    public record WeaponMaterial(ToolMaterial material, boolean fireproof) {
    }

    /**
     * weaponSet fills this map, and shieldSet, throwingSet and bowSet read it in later static
     * blocks. Every id they ask for must already be here; otherwise get() returns null and the
     * record access throws while the class initializes.
     */
    public static final Map<String, WeaponMaterial> WEAPON_TOOL_MATERIALS = new LinkedHashMap<>();

    static {
        // The arguments are id, tool material, spear class, fireproof, and whether to make a
        // spear. Iron passes false, so its 0.0 spear class is never read, and iron gets only the
        // dagger, greatsword, warhammer and battleaxe.
        weaponSet("iron", ToolMaterial.IRON, 0.0F, false, false);
        weaponSet("sanguinite", ModMaterials.SANGUINITE, 0.25F, false, true);
        weaponSet("frostite", ModMaterials.FROSTITE, 0.3F, false, true);
        weaponSet("gloomsilver", ModMaterials.GLOOMSILVER, 0.3F, false, true);
        // The spear class rises with the tier from 0.25 to 1.25. Values above 1 push
        // spearProperties past the second value of each pair (see lerp).
        weaponSet("primal", ModMaterials.PRIMAL, 0.55F, false, true);
        weaponSet("cinderite", ModMaterials.CINDERITE, 0.55F, true, true);
        weaponSet("knights_steel", ModMaterials.KNIGHTS_STEEL, 0.7F, true, true);
        // Adamantite weapons use ADAMANTITE_WEAPON, which is a different ToolMaterial from the one
        // ADAMANTITE_PICKAXE uses.
        weaponSet("adamantite", ModMaterials.ADAMANTITE_WEAPON, 0.75F, true, true);
        weaponSet("voidsteel", ModMaterials.VOIDSTEEL, 1.0F, true, true);
        weaponSet("umbral", ModMaterials.UMBRAL, 1.1F, true, true);
        weaponSet("supremium", ModMaterials.SUPREMIUM, 1.25F, true, true);
    }

    /** Materials that get shields and throwing weapons. */
    public static final List<String> WEAPON_MATERIALS = List.of(
            "iron", "sanguinite", "frostite", "gloomsilver", "primal", "cinderite", "knights_steel", "adamantite",
            "voidsteel", "umbral", "supremium");

    // --- Generated shields, throwing weapons and bows ---
    public static final Map<String, Item> RANGED = new LinkedHashMap<>();

    /** Materials that get longbows and heavy crossbows. */
    public static final List<String> BOW_MATERIALS = List.of(
            "iron", "gloomsilver", "primal", "cinderite", "adamantite", "voidsteel", "umbral", "supremium");

    static {
        // Depends on the weaponSet block above. For each id, items register in the order tower
        // shield, buckler, throwing knife, javelin. Bows follow for the shorter list, and ITEMS
        // order follows these loops.
        for (String id : WEAPON_MATERIALS) {
            shieldSet(id);
            throwingSet(id);
        }
        // Every id in BOW_MATERIALS needs a weaponSet entry and a RangedWeapons.BOW_TIERS entry,
        // because bowSet reads both.
        for (String id : BOW_MATERIALS) {
            bowSet(id);
        }
    }

    // --- Taming gear ---
    public static final Item RAPTOR_EGG = item("raptor_egg", Item::new, new Item.Properties()
            .stacksTo(1).rarity(Rarity.RARE));
    /**
     * Both taming tools stack to one, and their behaviour comes from their own Item subclasses.
     */
    public static final Item MOUNT_WHISTLE = item("mount_whistle", MountWhistleItem::new, new Item.Properties()
            .stacksTo(1).rarity(Rarity.UNCOMMON));
    public static final Item SADDLEBAGS = item("saddlebags", SaddlebagsItem::new, new Item.Properties()
            .stacksTo(1));

    // --- Gryphon ---
    public static final Item GRYPHON_EGG = item("gryphon_egg", Item::new, new Item.Properties()
            .stacksTo(1).rarity(Rarity.EPIC));
    /**
     * The feather has a rarity only; unlike the egg, it keeps the default stack size.
     */
    public static final Item GRYPHON_FEATHER = item("gryphon_feather", Item::new, new Item.Properties()
            .rarity(Rarity.RARE));
    // Entity types that can wear the sky saddle.
    public static final TagKey<EntityType<?>> TAKES_SKY_SADDLE =
            TagKey.create(Registries.ENTITY_TYPE,
                    FBSupreme.id("takes_sky_saddle"));
    /**
     * The saddle-slot equippable resolves TAKES_SKY_SADDLE through the bootstrap lookup of the
     * entity type registry, so the tag key must be declared above this field. Which entities
     * qualify comes from the tag's data. The saddle is put on by interacting with the mob and can
     * be removed with shears, which plays the unequip sound.
     */
    public static final Item SKY_SADDLE = item("sky_saddle", Item::new, new Item.Properties()
            .stacksTo(1).rarity(Rarity.EPIC)
            .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.SADDLE)
                    .setEquipSound(SoundEvents.HORSE_SADDLE)
                    .setAllowedEntities(BuiltInRegistries
                            .acquireBootstrapRegistrationLookup(BuiltInRegistries.ENTITY_TYPE)
                            .getOrThrow(TAKES_SKY_SADDLE)).setEquipOnInteract(true)
                    .setCanBeSheared(true).setShearingSound(SoundEvents.SADDLE_UNEQUIP)
                    .build()));

    // --- Mount barding ---
    public static final Map<String, Item> BARDING = new LinkedHashMap<>();
    /**
     * Stores each barding's fireproof flag under the bare material id. BARDING is keyed by the
     * full item id, so "chitin" here matches "chitin_barding" there.
     */
    public static final Map<String, Boolean> BARDING_MATERIALS = new LinkedHashMap<>();

    static {
        // bardingSet takes horse-armor properties from each ArmorMaterial. These fireproof flags
        // are set here independently of the armor and weapon sets for the same material.
        bardingSet("hide", ModMaterials.HIDE_ARMOR, false);
        bardingSet("chitin", ModMaterials.CHITIN_ARMOR, true);
        bardingSet("gloomsilver", ModMaterials.GLOOMSILVER_ARMOR, false);
        bardingSet("mammoth_fur", ModMaterials.MAMMOTH_FUR_ARMOR, false);
        bardingSet("primal", ModMaterials.PRIMAL_ARMOR, false);
        bardingSet("cinderite", ModMaterials.CINDERITE_ARMOR, true);
        bardingSet("celestine", ModMaterials.CELESTINE_ARMOR, true);
        bardingSet("adamantite", ModMaterials.ADAMANTITE_ARMOR, true);
        bardingSet("voidsteel", ModMaterials.VOIDSTEEL_ARMOR, true);
        bardingSet("umbral", ModMaterials.UMBRAL_ARMOR, true);
        bardingSet("supremium", ModMaterials.SUPREMIUM_ARMOR, true);
    }

    // --- Boss weapons ---
    public static final Item BONE_SCYTHE = item("bone_scythe", Item::new, new Item.Properties()
            .sword(ModMaterials.BOSS_WEAPON, 5.0F, -2.8F).rarity(Rarity.EPIC));
    /**
     * Boss weapons call the platform builders directly instead of the helpers, so each gets its
     * own numbers. Here the sword builder receives 4.0 and -2.3, against 3.0 and -2.4 in sword().
     * Only the ones that call fireResistant() themselves resist fire.
     */
    public static final Item FROSTBRAND = item("frostbrand", Item::new, new Item.Properties()
            .sword(ModMaterials.BOSS_WEAPON, 4.0F, -2.3F).rarity(Rarity.EPIC));
    public static final Item INFERNAL_CLEAVER = item("infernal_cleaver", Item::new, new Item.Properties()
            .axe(ModMaterials.BOSS_WEAPON, 7.0F, -3.0F).rarity(Rarity.EPIC).fireResistant());
    /**
     * An AreaToolItem like the hammers, on ADAMANTITE_HAMMER, but with 9.0 damage and -3.2 speed
     * instead of hammer()'s 5.0 and -3.4.
     */
    public static final Item EARTHSHAKER = item("earthshaker", AreaToolItem::new, new Item.Properties()
            .pickaxe(ModMaterials.ADAMANTITE_HAMMER, 9.0F, -3.2F).rarity(Rarity.EPIC).fireResistant());
    public static final Item OATHBREAKER = item("oathbreaker", Item::new, new Item.Properties()
            .sword(ModMaterials.BOSS_WEAPON, 5.0F, -2.6F).rarity(Rarity.EPIC));
    /**
     * Reuses the SUPREMIUM tool material. FANGBLADE below is the only RARE item in this group; the
     * others are EPIC.
     */
    public static final Item HOLLOW_REAVER = item("hollow_reaver", Item::new, new Item.Properties()
            .sword(ModMaterials.SUPREMIUM, 5.0F, -2.3F).rarity(Rarity.EPIC).fireResistant());
    public static final Item FANGBLADE = item("fangblade", Item::new, new Item.Properties()
            .sword(ModMaterials.FANG, 3.0F, -2.2F).rarity(Rarity.RARE));

    // --- Bombs ---
    public static final Item BLAST_BOMB = item("blast_bomb", p -> new BombItem(() -> ModEntities.BLAST_BOMB, p),
            new Item.Properties().stacksTo(16));
    /**
     * The supplier delays reading ModEntities until BombItem calls it, so these items can be built
     * before the entity-type fields are set. MINING_CHARGE and LUMITE_FLARE further down use the
     * same pattern.
     */
    public static final Item FROST_BOMB = item("frost_bomb", p -> new BombItem(() -> ModEntities.FROST_BOMB, p),
            new Item.Properties().stacksTo(16));

    // --- Staves ---
    public static final Item EMBER_STAFF = item("ember_staff", p -> new StaffItem(StaffItem.Spell.EMBER, p),
            new Item.Properties().durability(240).rarity(Rarity.RARE).fireResistant());
    /**
     * Durability items stack to one. The staves differ only in the spell passed to StaffItem,
     * their durability (void has 120, the others 240), rarity, and fire resistance, which only
     * ember has.
     */
    public static final Item FROST_STAFF = item("frost_staff", p -> new StaffItem(StaffItem.Spell.FROST, p),
            new Item.Properties().durability(240).rarity(Rarity.RARE));
    public static final Item VOID_STAFF = item("void_staff", p -> new StaffItem(StaffItem.Spell.VOID, p),
            new Item.Properties().durability(120).rarity(Rarity.EPIC));
    public static final Item SANGUINE_STAFF = item("sanguine_staff", p -> new StaffItem(StaffItem.Spell.SANGUINE, p),
            new Item.Properties().durability(240).rarity(Rarity.RARE));

    // --- Rift key and mining tools ---
    public static final Item RIFT_KEY = item("rift_key", RiftKeyItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant());
    /**
     * A plain pickaxe on ModMaterials.ADAMANTITE with the same 1.0 and -2.8 as pickaxe(). It is
     * built directly, so it skips fireproofIfHighTier.
     */
    public static final Item ADAMANTITE_PICKAXE = item("adamantite_pickaxe", Item::new,
            new Item.Properties().pickaxe(ModMaterials.ADAMANTITE, 1.0F, -2.8F).rarity(Rarity.RARE));
    /**
     * Hammers and excavators share three tool materials; they differ only in whether hammer() or
     * excavator() builds them as a pickaxe or a shovel.
     */
    public static final Item IRON_HAMMER = hammer("iron_hammer", ModMaterials.IRON_HAMMER);
    public static final Item DIAMOND_HAMMER = hammer("diamond_hammer", ModMaterials.DIAMOND_HAMMER);
    public static final Item ADAMANTITE_HAMMER = hammer("adamantite_hammer", ModMaterials.ADAMANTITE_HAMMER);
    public static final Item IRON_EXCAVATOR = excavator("iron_excavator", ModMaterials.IRON_HAMMER);
    public static final Item DIAMOND_EXCAVATOR = excavator("diamond_excavator", ModMaterials.DIAMOND_HAMMER);
    public static final Item ADAMANTITE_EXCAVATOR = excavator("adamantite_excavator", ModMaterials.ADAMANTITE_HAMMER);

    // --- Prospecting ---
    public static final Item PROSPECTORS_PICK = item("prospectors_pick", ProspectorsPickItem::new,
            new Item.Properties().durability(160));
    /**
     * Like the pick above, the compass has a durability pool, 24 here, so it also stacks to one.
     */
    public static final Item SEEKERS_COMPASS = item("seekers_compass", SeekersCompassItem::new,
            new Item.Properties().durability(24).rarity(Rarity.UNCOMMON));

    // --- Miner's kit ---
    public static final Item MINERS_HELMET = item("miners_helmet", Item::new, new Item.Properties()
            .humanoidArmor(ModMaterials.MINER_ARMOR, ArmorType.HELMET));
    /**
     * MINERS_HELMET above is a single helmet on MINER_ARMOR. It bypasses armor() and newSet, so it
     * gets no fire resistance and no armor-class modifier.
     */
    public static final Item MINING_CHARGE = item("mining_charge",
            p -> new BombItem(() -> ModEntities.MINING_CHARGE, p), new Item.Properties().stacksTo(16));
    public static final Item LUMITE_FLARE = item("lumite_flare",
            p -> new BombItem(() -> ModEntities.LUMITE_FLARE, p), new Item.Properties().stacksTo(16));
    public static final Item MINERS_STEW = item("miners_stew", Item::new, new Item.Properties()
            .stacksTo(1).usingConvertsTo(Items.BOWL)
            .food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build(),
                    Consumables.defaultFood()
                            .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                                    new MobEffectInstance(MobEffects.HASTE, 4800, 0),
                                    new MobEffectInstance(MobEffects.NIGHT_VISION, 1800, 0)))).build()));

    /**
     * Holder class; no instances are made.
     */
    private ModItems() {
    }

    /**
     * Default properties, the common case for materials and drops.
     */
    private static Item simple(String id) {
        return item(id, Item::new, new Item.Properties());
    }

    /**
     * Preset for boss trophies: stacks of 16, EPIC rarity and fire resistance.
     */
    private static Item trophy(String id) {
        return item(id, Item::new, new Item.Properties().stacksTo(16).rarity(Rarity.EPIC).fireResistant());
    }

    /**
     * Preset for effigies: a stack of one, RARE rarity and fire resistance.
     */
    private static Item effigy(String id) {
        return item(id, Item::new, new Item.Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant());
    }

    /**
     * Item.Properties.food(...) adds the default eating consumable next to the given
     * FoodProperties, so these foods have no extra effect.
     */
    private static Item food(String id, int nutrition, float saturation) {
        return item(id, Item::new, new Item.Properties().food(
                new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build()));
    }

    /**
     * Each tool helper passes a fixed base damage and attack-speed pair to the matching builder,
     * which adds the material's own damage bonus. fireproofIfHighTier then decides fire
     * resistance.
     */
    private static Item sword(String id, ToolMaterial material) {
        return item(id, Item::new, fireproofIfHighTier(new Item.Properties().sword(material, 3.0F, -2.4F), material));
    }

    private static Item pickaxe(String id, ToolMaterial material) {
        return item(id, Item::new, fireproofIfHighTier(new Item.Properties().pickaxe(material, 1.0F, -2.8F), material));
    }

    /**
     * Axes take 5.5 and -3.05 for every material, not numbers set per material.
     */
    private static Item axe(String id, ToolMaterial material) {
        return item(id, Item::new, fireproofIfHighTier(new Item.Properties().axe(material, 5.5F, -3.05F), material));
    }

    private static Item shovel(String id, ToolMaterial material) {
        return item(id, Item::new, fireproofIfHighTier(new Item.Properties().shovel(material, 1.5F, -3.0F), material));
    }

    /**
     * The hoe pair is negative on damage: -2.5 plus the material bonus, with an attack-speed
     * modifier of -0.5.
     */
    private static Item hoe(String id, ToolMaterial material) {
        return item(id, Item::new, fireproofIfHighTier(new Item.Properties().hoe(material, -2.5F, -0.5F), material));
    }

    /**
     * Hammers are pickaxes and excavators are shovels, both built as AreaToolItem. Neither goes
     * through fireproofIfHighTier, so none of them resists fire.
     */
    private static Item hammer(String id, ToolMaterial material) {
        return item(id, AreaToolItem::new, new Item.Properties().pickaxe(material, 5.0F, -3.4F));
    }

    private static Item excavator(String id, ToolMaterial material) {
        return item(id, AreaToolItem::new, new Item.Properties().shovel(material, 4.0F, -3.3F));
    }

    /**
     * Compares by reference with three ModMaterials constants, so a copied or newly built
     * ToolMaterial such as a battleaxe tier never matches. FROSTITE returns the properties
     * unchanged, while CINDERITE adds fire resistance.
     */
    private static Item.Properties fireproofIfHighTier(Item.Properties properties, ToolMaterial material) {
        return material == ModMaterials.CINDERITE || material == ModMaterials.VOIDSTEEL
                || material == ModMaterials.SUPREMIUM ? properties.fireResistant() : properties;
    }

    /**
     * Registers up to five items for one material, in the order spear, dagger, greatsword,
     * warhammer, battleaxe, each under id plus a suffix in WEAPONS. The material entry is stored
     * first because the shield, throwing and bow blocks look it up later.
     */
    private static void weaponSet(String id, ToolMaterial material,
            float spearClass, boolean fireproof, boolean spear) {
        WEAPON_TOOL_MATERIALS.put(id, new WeaponMaterial(material, fireproof));
        if (spear) {
            weapon(id + "_spear", spearProperties(material, spearClass), fireproof);
        }
        // Dagger and greatsword are swords with fixed pairs: 0.5 damage at -1.6 speed, and 5.5 at
        // -3.0.
        weapon(id + "_dagger", new Item.Properties().sword(material, 0.5F, -1.6F), fireproof);
        weapon(id + "_greatsword", new Item.Properties().sword(material, 5.5F, -3.0F), fireproof);

        // Warhammer: plain item with its own attack attributes instead of a tool kind.
        ItemAttributeModifiers warhammerMods = ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, 8.5F + material.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, -3.2F, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
        // The warhammer adds 8.5 plus the material bonus under the base attack damage id, and -3.2
        // speed, in the main hand only. With a player base damage of 1 and a bonus of 2.0, a hit
        // deals 11.5, and base speed 4 minus 3.2 gives 0.8 attacks per second. Durability, repair
        // items and enchantability come straight from the material, and Weapon(1) makes each hit
        // cost one durability.
        weapon(id + "_warhammer", new Item.Properties()
                .durability(material.durability())
                .repairable(material.repairItems())
                .enchantable(material.enchantmentValue())
                .attributes(warhammerMods)
                .component(DataComponents.WEAPON, new Weapon(1)), fireproof);

        // Battleaxe: an axe on a copy of the material that mines at 60% speed.
        ToolMaterial battleaxeTier = new ToolMaterial(material.incorrectBlocksForDrops(), material.durability(),
                material.speed() * 0.6F, material.attackDamageBonus(), material.enchantmentValue(),
                material.repairItems());
        // The battleaxe is an axe on a copied ToolMaterial with 0.6 times the speed and every
        // other field kept, so a speed of 8.0 becomes 4.8. The WEAPON component is set after
        // axe(), so it replaces any the builder set: each hit costs 2 durability and disables a
        // blocking shield for 8 seconds.
        weapon(id + "_battleaxe", new Item.Properties()
                .axe(battleaxeTier, 9.0F, -3.0F)
                .component(DataComponents.WEAPON, new Weapon(2, 8.0F)), fireproof);
    }

    /**
     * Reads the material entry left by weaponSet, so the id must have had a weaponSet call. The
     * tower shield and buckler share the material's repair items and the set's fire resistance.
     */
    private static void shieldSet(String id) {
        WeaponMaterial spec = WEAPON_TOOL_MATERIALS.get(id);
        // The tower shield has the material durability plus 150, and multiplies movement speed by
        // 0.85 in whichever hand holds it, because ADD_MULTIPLIED_TOTAL multiplies by 1 + amount.
        // Each hand has its own modifier id, so two tower shields give 0.85 × 0.85 = 0.7225. With
        // iron (durability 250) the tower shield gets 400, and the buckler gets round(250 × 0.55)
        // + 100 = 138 + 100 = 238.
        ToolMaterial material = spec.material();

        // Tower shields slow the carrier in either hand.
        ItemAttributeModifiers towerWeight = ItemAttributeModifiers.builder()
                .add(Attributes.MOVEMENT_SPEED, new AttributeModifier(
                        FBSupreme.id("tower_shield_weight_main_hand"), -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.MOVEMENT_SPEED, new AttributeModifier(
                        FBSupreme.id("tower_shield_weight_off_hand"), -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
                        EquipmentSlotGroup.OFFHAND)
                .build();
        // Tower shield: wide arc and full soak, but slow to raise.
        ranged(id + "_tower_shield", ShieldItem::new, shield(
                material.durability() + 150, material, 0.40F, 0.5F, 130.0F, 1.0F, 1.0F, 0.15F)
                .attributes(towerWeight), spec.fireproof());
        // Buckler: instant raise, narrow arc, partial soak.
        ranged(id + "_buckler", ShieldItem::new, shield(
                Math.round(material.durability() * 0.55F) + 100, material, 0.0F, 1.5F, 65.0F, 0.6F, 0.5F, 0.5F),
                spec.fireproof());
    }

    /**
     * The parameters map onto BlocksAttacks. readyAfter is the delay in seconds before blocking
     * takes effect, and disabledFor scales how long a disabling hit keeps the shield down.
     * arcDegrees is the horizontal blocking angle, and baseGuard is the fraction of damage
     * blocked, with a base of 0. A 10-damage hit leaves 0 through a tower shield (1.0) and 4
     * through a buckler (0.6).
     */
    private static Item.Properties shield(int durability, ToolMaterial material,
                                          float readyAfter, float disabledFor, float arcDegrees, float baseGuard, float wearScale, float drawSpeed) {
        // The shield is off-hand equipment that is not swapped in on use. BlocksAttacks is a
        // delayed component because resolving the BYPASSES_SHIELD tag needs the registry lookup
        // the context supplies. ItemDamageFunction(3, 1, wearScale) charges nothing for hits under
        // 3 damage and otherwise 1 plus wearScale times the damage, so a 10-damage hit costs a
        // tower shield about 11 durability and a buckler about 6.
        return new Item.Properties()
                .durability(durability)
                .repairable(material.repairItems())
                .equippableUnswappable(EquipmentSlot.OFFHAND)
                .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK)
                .component(DataComponents.USE_EFFECTS,
                        new UseEffects(false, true, drawSpeed))
                .delayedComponent(DataComponents.BLOCKS_ATTACKS, context -> new BlocksAttacks(
                        readyAfter, disabledFor,
                        List.of(new BlocksAttacks.DamageReduction(arcDegrees, Optional.empty(),
                                0.0F, baseGuard)),
                        new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, wearScale),
                        Optional.of(context.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                        Optional.of(SoundEvents.SHIELD_BLOCK),
                        Optional.of(SoundEvents.SHIELD_BREAK)));
    }

    /**
     * The knife stacks to 16 and the javelin to 8; the boolean given to ThrowingWeaponItem is the
     * only difference in construction. Fire resistance follows the weapon set's flag.
     */
    private static void throwingSet(String id) {
        boolean fireproof = WEAPON_TOOL_MATERIALS.get(id).fireproof();
        ranged(id + "_throwing_knife", p -> new ThrowingWeaponItem(false, p),
                new Item.Properties().stacksTo(16), fireproof);
        ranged(id + "_javelin", p -> new ThrowingWeaponItem(true, p),
                new Item.Properties().stacksTo(8), fireproof);
    }

    /**
     * Longbow and heavy crossbow share one durability taken from RangedWeapons.BOW_TIERS, plus the
     * material's enchantability and repair items.
     */
    private static void bowSet(String id) {
        WeaponMaterial spec = WEAPON_TOOL_MATERIALS.get(id);
        ToolMaterial material = spec.material();
        int durability = RangedWeapons.BOW_TIERS.get(id).durability();
        ranged(id + "_longbow", LongbowItem::new, new Item.Properties()
                .durability(durability)
                .enchantable(material.enchantmentValue())
                .repairable(material.repairItems()), spec.fireproof());
        // Heavy crossbows start out with an empty charge.
        ranged(id + "_heavy_crossbow", HeavyCrossbowItem::new, new Item.Properties()
                .durability(durability)
                .enchantable(material.enchantmentValue())
                .repairable(material.repairItems())
                .component(DataComponents.CHARGED_PROJECTILES,
                        ChargedProjectiles.EMPTY), spec.fireproof());
    }

    /**
     * Registers one horse-armor item per material as id_barding. The fireproof flag goes into
     * BARDING_MATERIALS and the item into BARDING.
     */
    private static void bardingSet(String id, ArmorMaterial material, boolean fireproof) {
        Item.Properties properties = new Item.Properties().horseArmor(material);
        BARDING_MATERIALS.put(id, fireproof);
        BARDING.put(id + "_barding", item(id + "_barding", Item::new,
                fireproof ? properties.fireResistant() : properties));
    }

    /**
     * Shared sink for shields, throwing weapons and bows, keyed by the full item id, so
     * RANGED.get("iron_longbow") returns the registered longbow.
     */
    private static void ranged(String id, Function<Item.Properties, Item> factory,
                               Item.Properties settings, boolean fireproof) {
        RANGED.put(id, item(id, factory, fireproof ? settings.fireResistant() : settings));
    }

    /**
     * The spear stats blend linearly over spearClass. For example, class 0.5 gives a first value of
     * lerp(0.95, 1.15, 0.5) = 1.05. The attack range's maximum is the class reach plus 2.
     */
    private static Item.Properties spearProperties(ToolMaterial material, float spearClass) {
        // The reach comes from WeaponTypes.spearReach for the same class. Each stat pair is
        // blended by lerp: supremium's class of 1.25 gives lerp(11.0, 9.0, 1.25) = 8.5 and
        // lerp(0.95, 1.15, 1.25) = 1.2. The values 2.5, 5.1 and 4.6 are the same for every class.
        float reach = WeaponTypes.spearReach(spearClass);
        return new Item.Properties().spear(material, lerp(0.95F, 1.15F, spearClass),
                lerp(0.95F, 1.2F, spearClass), lerp(0.6F, 0.4F, spearClass), 2.5F, lerp(11.0F, 9.0F, spearClass),
                lerp(6.75F, 5.5F, spearClass), 5.1F, lerp(11.25F, 8.75F, spearClass), 4.6F)
                .component(DataComponents.ATTACK_RANGE, new AttackRange(2.0F, reach, 2.0F, reach + 2.0F, 0.125F, 0.5F));
    }

    /**
     * t is not clamped, so values above 1 extrapolate, as spear classes up to 1.25 do. For
     * example, lerp(0.6, 0.4, 0.25) = 0.6 - 0.2 × 0.25 = 0.55.
     */
    private static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }

    /**
     * Sink for the melee weapon sets: registers the item under the full id and files it in WEAPONS
     * under that same id.
     */
    private static void weapon(String id, Item.Properties properties, boolean fireproof) {
        WEAPONS.put(id, item(id, Item::new, fireproof ? properties.fireResistant() : properties));
    }

    /**
     * Builds the helmet, chestplate, leggings and boots at indexes 0 to 3 in that order, and
     * stores the array under the bare name.
     */
    private static void newSet(String name, ArmorMaterial material, ArmorClass armorClass, boolean fireproof) {
        ArmorType[] types = {ArmorType.HELMET, ArmorType.CHESTPLATE, ArmorType.LEGGINGS, ArmorType.BOOTS};
        // slots gives the id suffix for the entry of types at the same index.
        String[] slots = {"helmet", "chestplate", "leggings", "boots"};
        Item[] pieces = new Item[4];
        for (int i = 0; i < 4; i++) {
            // humanoidArmor sets the material's attribute modifiers, and the later attributes()
            // call replaces that component. The base entries, such as armor and toughness, are
            // therefore copied into the new builder first; skipping the copy would strip them.
            ItemAttributeModifiers base = material.createAttributes(types[i]);
            ItemAttributeModifiers.Builder mods = ItemAttributeModifiers.builder();
            for (ItemAttributeModifiers.Entry entry : base.modifiers()) {
                mods.add(entry.attribute(), entry.modifier(), entry.slot());
            }
            // Armor class: each piece adds the class's movement-speed modifier.
            if (armorClass.speedPerPiece() != 0.0) {
                // Reached only when speedPerPiece is not 0. The id includes the piece type name,
                // so the four pieces carry distinct modifiers, each multiplying final speed by 1 +
                // speedPerPiece in its own slot. A value of -0.02 on all four pieces gives 0.98 to
                // the fourth power, about 0.922.
                mods.add(Attributes.MOVEMENT_SPEED, new AttributeModifier(
                        FBSupreme.id("armor_class." + types[i].getName()), armorClass.speedPerPiece(),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.bySlot(types[i].getSlot()));
            }
            Item.Properties properties = new Item.Properties().humanoidArmor(material, types[i]).attributes(mods.build());
            // fireResistant() changes the builder in place, so its return value is not needed.
            if (fireproof) {
                properties.fireResistant();
            }
            // Item ids are the name plus the slot word, for example "adamantite_chestplate".
            pieces[i] = item(name + "_" + slots[i], Item::new, properties);
        }
        NEW_SETS.put(name, pieces);
    }

    /**
     * Fire resistance is decided by excluding SANGUINITE_ARMOR and FROSTITE_ARMOR. Any other
     * material passed in, including a new one, comes out fire resistant.
     */
    private static Item armor(String id, ArmorMaterial material, ArmorType type) {
        Item.Properties properties = new Item.Properties().humanoidArmor(material, type);
        // Fireproof covers the tiers from Cinderite up.
        if (material != ModMaterials.SANGUINITE_ARMOR && material != ModMaterials.FROSTITE_ARMOR) {
            properties.fireResistant();
        }
        return item(id, Item::new, properties);
    }

    /** Registers an item, wiring block items back to their block. */
    public static Item item(String id, Function<Item.Properties, Item> factory, Item.Properties properties) {
        // Keys the item under FBSupreme.id(id) in the item registry. setId runs before the factory
        // because the Item constructor reads the id from its properties.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, FBSupreme.id(id));
        Item item = factory.apply(properties.setId(key));
        // Block items are recorded in Item.BY_BLOCK so their block maps back to this item, as the
        // crop and bush above do.
        if (item instanceof BlockItem blockItem) {
            blockItem.registerBlocks(Item.BY_BLOCK, item);
        }
        // Registration fails once the item registry is frozen and also rejects a duplicate id, so
        // this class must finish initializing during setup.
        Registry.register(BuiltInRegistries.ITEM, key, item);
        // Appended only after register returns, so ITEMS follows registration order.
        ITEMS.add(item);
        return item;
    }

    /**
     * Has no body. Its first call loads the class, which runs every field initializer and static
     * block once; later calls do nothing.
     */
    public static void init() {
    }
}
