// Stand-in for Minecraft's Items: plain; the vanilla items the mod names (plus AIR, ARROW and the items of the vanilla blocks a player breaks or places for the mod's jobs), registered under minecraft:.
package net.minecraft.world.item;

import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private static final ArmorMaterial LEATHER = armor(5, 1, 2, 3, 1, 3, 15, 0.0F, 0.0F, "leather");
    private static final ArmorMaterial NETHERITE = armor(37, 3, 6, 8, 3, 11, 15, 3.0F, 0.1F, "netherite");
    private static final ArmorMaterial IRON = armor(15, 2, 5, 6, 2, 5, 9, 0.0F, 0.0F, "iron");
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item ARROW = register("arrow", new Item.Properties());
    public static final Item BEEF = register("beef", new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3F).build()));
    public static final Item BLAZE_ROD = register("blaze_rod", new Item.Properties());
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item BONE_MEAL = register("bone_meal", BoneMealItem::new, new Item.Properties());
    public static final Item BOW = register("bow", BowItem::new, new Item.Properties().durability(384));
    public static final Item BOWL = register("bowl", new Item.Properties());
    public static final Item BREEZE_ROD = register("breeze_rod", new Item.Properties());
    /**
     * Diamond block, fern, glowstone, large fern and both leaves are plain items with no block
     * here, so they place nothing, unlike Minecraft's block items.
     */
    public static final Item DIAMOND_BLOCK = register("diamond_block", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    /**
     * A plain item that does nothing when used, unlike Minecraft's ender eye, which is thrown or
     * placed into end portal frames.
     */
    public static final Item ENDER_EYE = register("ender_eye", new Item.Properties());
    public static final Item END_ROD = block(Blocks.END_ROD);
    public static final Item FERN = register("fern", new Item.Properties());
    /**
     * A plain item here; Minecraft's glass bottle fills with water or collects dragon's breath
     * when used.
     */
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLOWSTONE = register("glowstone", new Item.Properties());
    /**
     * Only the food values are set, so eating gives no regeneration or absorption effects as it
     * does in Minecraft.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties().rarity(Rarity.RARE)
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build()));
    public static final Item HAY_BLOCK = block(Blocks.HAY_BLOCK);
    public static final Item JACK_O_LANTERN = block(Blocks.JACK_O_LANTERN);
    public static final Item IRON_HELMET = armor("iron_helmet", IRON, ArmorType.HELMET);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", IRON, ArmorType.CHESTPLATE);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", IRON, ArmorType.LEGGINGS);
    public static final Item IRON_BOOTS = armor("iron_boots", IRON, ArmorType.BOOTS);
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().sword(ToolMaterial.IRON, 3.0F, -2.4F));
    public static final Item LANTERN = block(Blocks.LANTERN);
    public static final Item LARGE_FERN = register("large_fern", new Item.Properties());
    public static final Item LEATHER_HELMET = armor("leather_helmet", LEATHER, ArmorType.HELMET);
    public static final Item LEATHER_CHESTPLATE = armor("leather_chestplate", LEATHER, ArmorType.CHESTPLATE);
    public static final Item LEATHER_LEGGINGS = armor("leather_leggings", LEATHER, ArmorType.LEGGINGS);
    public static final Item LEATHER_BOOTS = armor("leather_boots", LEATHER, ArmorType.BOOTS);
    public static final Item MELON_SLICE = register("melon_slice",
            new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties().fireResistant());
    public static final Item NETHERITE_HELMET = armor("netherite_helmet", NETHERITE, ArmorType.HELMET);
    public static final Item NETHERITE_CHESTPLATE = armor("netherite_chestplate", NETHERITE, ArmorType.CHESTPLATE);
    public static final Item NETHERITE_LEGGINGS = armor("netherite_leggings", NETHERITE, ArmorType.LEGGINGS);
    public static final Item NETHERITE_BOOTS = armor("netherite_boots", NETHERITE, ArmorType.BOOTS);
    public static final Item SADDLE = register("saddle", new Item.Properties().stacksTo(1)
            .component(net.minecraft.core.component.DataComponents.EQUIPPABLE, net.minecraft.world.item.equipment.Equippable
                    .builder(net.minecraft.world.entity.EquipmentSlot.SADDLE).setEquipSound(SoundEvents.HORSE_SADDLE)
                    .setAllowedEntities(BuiltInRegistries.ENTITY_TYPE.getOrThrow(net.minecraft.tags.EntityTypeTags.CAN_EQUIP_SADDLE))
                    .setEquipOnInteract(true).setCanBeSheared(true).setShearingSound(SoundEvents.SADDLE_UNEQUIP).build()));
    public static final Item SHROOMLIGHT = block(Blocks.SHROOMLIGHT);
    public static final Item SOUL_LANTERN = block(Blocks.SOUL_LANTERN);
    public static final Item SOUL_TORCH = block(Blocks.SOUL_TORCH);
    public static final Item SPRUCE_LEAVES = register("spruce_leaves", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item TORCH = register("torch", p -> new StandingAndWallBlockItem(Blocks.TORCH, Blocks.WALL_TORCH, Direction.DOWN, p),
            new Item.Properties().useBlockDescriptionPrefix());
    public static final Item WHEAT = register("wheat", new Item.Properties());
    /**
     * Wheat seeds, carrot and sweet berries are plain items here; in Minecraft each one plants its
     * crop, and carrots and sweet berries are also food.
     */
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());
    public static final Item CARROT = register("carrot", new Item.Properties());
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item.Properties());
    public static final Item ACACIA_LEAVES = register("acacia_leaves", new Item.Properties());
    /**
     * A plain item, so using it opens no book, unlike Minecraft's written book.
     */
    public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(16));

    static {
        // These block items get a registry entry and a BY_BLOCK link through block(), but no
        // field; Minecraft has an Items constant for each.
        for (Block b : new Block[] {Blocks.STONE, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COAL_ORE, Blocks.COPPER_ORE, Blocks.IRON_ORE,
                Blocks.GOLD_ORE, Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.DEEPSLATE_IRON_ORE, Blocks.DEEPSLATE_REDSTONE_ORE,
                Blocks.CAMPFIRE, Blocks.SOUL_CAMPFIRE}) block(b);
    }

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, Item::new, properties);
    }

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), p -> new BlockItem(block, p),
                new Item.Properties().useBlockDescriptionPrefix());
    }

    private static Item armor(String name, ArmorMaterial material, ArmorType type) {
        Item.Properties properties = new Item.Properties().humanoidArmor(material, type);
        return register(name, material == NETHERITE ? properties.fireResistant() : properties);
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        Item item = factory.apply(properties.setId(key));
        if (item instanceof BlockItem blockItem) blockItem.registerBlocks(Item.BY_BLOCK, item);
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }

    private static ArmorMaterial armor(int durability, int boots, int legs, int chest, int helmet, int body,
            int enchantment, float toughness, float knockback, String name) {
        // Every material not named leather gets the netherite equip sound, so iron armour sounds
        // like netherite here. Minecraft gives iron its own iron equip sound.
        return new ArmorMaterial(durability, Map.of(ArmorType.BOOTS, boots, ArmorType.LEGGINGS, legs, ArmorType.CHESTPLATE, chest,
                ArmorType.HELMET, helmet, ArmorType.BODY, body), enchantment,
                name.equals("leather") ? SoundEvents.ARMOR_EQUIP_LEATHER : SoundEvents.ARMOR_EQUIP_NETHERITE, toughness, knockback,
                TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_" + name + "_armor")),
                ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.withDefaultNamespace(name)));
    }
}
