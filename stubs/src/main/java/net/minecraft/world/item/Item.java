// Stand-in for Minecraft's Item: plain; its properties build the default components, and the use/attack hooks do the plain thing.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;
import org.jspecify.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    /** Burn ticks and compost chances (percent) the items were given, as the furnace and composter read them. */
    public static final Map<Item, Integer> FUEL = new HashMap<>(), COMPOST = new HashMap<>();
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");
    private final DataComponentMap components;
    private final String descriptionId;
    private final @Nullable Item useRemainder;

    public Item(Properties properties) {
        ResourceKey<Item> id = properties.id;
        // An item built without an id gets the fixed key item.unregistered here, whereas vanilla
        // fails because no item id was set.
        descriptionId = id == null ? "item.unregistered"
                : (properties.blockPrefix ? "block." : "item.") + id.identifier().getNamespace() + "." + id.identifier().getPath();
        DataComponentMap.Builder b = DataComponentMap.builder();
        properties.components.forEach((type, value) -> set(b, type, value));
        properties.delayed.forEach((type, init) -> set(b, type, init.apply(RegistryAccess.INSTANCE)));
        components = b.build();
        useRemainder = properties.useRemainder;
        if (properties.fuel != null) FUEL.put(this, ContextIntProviders.value(properties.fuel));
        if (properties.compost != null) COMPOST.put(this, ContextIntProviders.value(properties.compost));
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(DataComponentMap.Builder b, DataComponentType<T> type, Object value) {
        b.set(type, (T) value);
    }

    public DataComponentMap components() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        return components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public Component getName() {
        return Component.translatable(descriptionId);
    }

    public Component getName(ItemStack stack) {
        return getName();
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.has(DataComponents.CONSUMABLE)) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        // The swap here has no Curse of Binding check, no same-item check and no equip sound, all
        // of which vanilla's equippable swap has.
        if (equippable != null && equippable.swappable() && equippable.slot().getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
            ItemStack worn = player.getItemBySlot(equippable.slot());
            player.setItemSlot(equippable.slot(), stack.copy());
            player.setItemInHand(hand, worn.copy());
            return InteractionResult.SUCCESS;
        }
        if (stack.has(DataComponents.BLOCKS_ATTACKS)) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable == null) return stack;
        ItemStack rest = consumable.onConsume(level, entity, stack);
        if (useRemainder == null) return rest;
        ItemStack remainder = new ItemStack(useRemainder);
        if (rest.isEmpty()) return remainder;
        if (entity instanceof Player player && !player.getInventory().add(remainder)) player.drop(remainder, false);
        return rest;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return false;
    }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.consumeTicks() : stack.has(DataComponents.BLOCKS_ATTACKS) ? 72000 : 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.animation()
                : stack.has(DataComponents.BLOCKS_ATTACKS) ? ItemUseAnimation.BLOCK : ItemUseAnimation.NONE;
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {
    }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        Weapon weapon = stack.get(DataComponents.WEAPON);
        if (weapon != null) stack.hurtAndBreak(weapon.itemDamagePerAttack(), attacker, EquipmentSlot.MAINHAND);
    }

    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        Tool tool = stack.get(DataComponents.TOOL);
        // The tool wears even on blocks that break instantly, whereas vanilla skips the damage
        // when the block's destroy speed is zero.
        if (tool != null && !level.isClientSide() && tool.damagePerBlock() > 0) {
            stack.hurtAndBreak(tool.damagePerBlock(), miner, EquipmentSlot.MAINHAND);
        }
        return tool != null;
    }

    public boolean isFoil(ItemStack stack) {
        return stack.isEnchanted();
    }

    @Override
    public String toString() {
        return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this));
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        /**
         * Only a 64 stack size and common rarity are set as defaults, whereas vanilla's item
         * defaults also hold empty lore, enchantments and attribute modifiers and a zero repair
         * cost, so those components are absent here.
         */
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64, DataComponents.RARITY, Rarity.COMMON));
        final Map<DataComponentType<?>, Function<HolderLookup.Provider, ?>> delayed = new LinkedHashMap<>();
        @Nullable ResourceKey<Item> id;
        boolean blockPrefix;
        @Nullable Item useRemainder;
        @Nullable ResourceKey<ContextIntProvider> fuel, compost;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            blockPrefix = true;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public <T> Properties delayedComponent(DataComponentType<T> type, Function<HolderLookup.Provider, T> init) {
            delayed.put(type, init);
            return this;
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        public Properties durability(int max) {
            return stacksTo(1).component(DataComponents.MAX_DAMAGE, max).component(DataComponents.DAMAGE, 0);
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public Properties fireResistant() {
            // This does nothing here, whereas vanilla adds a damage-resistant component so that
            // the dropped item survives fire and lava.
            return this;
        }

        public Properties food(FoodProperties food) {
            return food(food, Consumables.DEFAULT_FOOD);
        }

        public Properties food(FoodProperties food, Consumable consumable) {
            return component(DataComponents.FOOD, food).component(DataComponents.CONSUMABLE, consumable);
        }

        public Properties usingConvertsTo(Item item) {
            // The remainder is kept on the item here, not set as the use-remainder component that
            // vanilla uses, so stacks cannot carry or change it.
            useRemainder = item;
            return this;
        }

        public Properties repairable(TagKey<Item> items) {
            // The tag is ignored here, whereas vanilla sets a repairable component from it.
            return this;
        }

        public Properties enchantable(int value) {
            // The value is ignored here, whereas vanilla sets an enchantable component from it.
            return this;
        }

        public Properties cookingFuel(ResourceKey<ContextIntProvider> burnTime) {
            fuel = burnTime;
            return this;
        }

        public Properties compostable(ResourceKey<ContextIntProvider> chance) {
            compost = chance;
            return this;
        }

        public Properties signText() {
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            return component(DataComponents.ENTITY_DATA, TypedEntityData.of(type, new CompoundTag()));
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        public Properties equippable(EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE, Equippable.builder(slot).build());
        }

        public Properties equippableUnswappable(EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE, Equippable.builder(slot).setSwappable(false).build());
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            return durability(type.getDurability(material.durability())).attributes(material.createAttributes(type))
                    .component(DataComponents.EQUIPPABLE, Equippable.builder(type.getSlot())
                            .setEquipSound(material.equipSound()).setAsset(material.assetId()).build());
        }

        public Properties horseArmor(ArmorMaterial material) {
            return stacksTo(1).attributes(material.createAttributes(ArmorType.BODY))
                    .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.BODY)
                            .setEquipSound(material.equipSound()).setAsset(material.assetId()).setDamageOnHurt(false).build());
        }

        private Properties tool(ToolMaterial m, @Nullable TagKey<Block> mineable, float damage, float speed, int wear) {
            List<Tool.Rule> rules = mineable == null ? List.of()
                    : List.of(new Tool.Rule(m.incorrectBlocksForDrops(), java.util.Optional.empty(), java.util.Optional.of(false)),
                    new Tool.Rule(mineable, java.util.Optional.of(m.speed()), java.util.Optional.of(true)));
            return durability(m.durability()).component(DataComponents.TOOL, new Tool(rules, 1.0F, wear))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID,
                                    damage + m.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, speed,
                                    AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND).build());
        }

        public Properties sword(ToolMaterial material, float damage, float speed) {
            // Swords get no mining rules here, whereas vanilla swords mine cobwebs fast, count as
            // the correct tool for them and speed up on the sword-efficient tag.
            return tool(material, null, damage, speed, 2).component(DataComponents.WEAPON, new Weapon(1));
        }

        public Properties pickaxe(ToolMaterial material, float damage, float speed) {
            return tool(material, BlockTags.MINEABLE_WITH_PICKAXE, damage, speed, 1).component(DataComponents.WEAPON, new Weapon(2));
        }

        public Properties axe(ToolMaterial material, float damage, float speed) {
            return tool(material, BlockTags.MINEABLE_WITH_AXE, damage, speed, 1).component(DataComponents.WEAPON, new Weapon(2, 5.0F));
        }

        public Properties shovel(ToolMaterial material, float damage, float speed) {
            return tool(material, BlockTags.MINEABLE_WITH_SHOVEL, damage, speed, 1).component(DataComponents.WEAPON, new Weapon(2));
        }

        public Properties hoe(ToolMaterial material, float damage, float speed) {
            return tool(material, BlockTags.MINEABLE_WITH_HOE, damage, speed, 1).component(DataComponents.WEAPON, new Weapon(2));
        }

        public Properties spear(ToolMaterial material, float attackDuration, float damageMultiplier, float delay,
                float dismountTime, float dismountThreshold, float knockbackTime, float knockbackThreshold,
                float damageTime, float damageThreshold) {
            return tool(material, null, 2.0F * damageMultiplier, 4.0F / attackDuration - 4.0F, 1)
                    .component(DataComponents.WEAPON, new Weapon(1));
        }
    }
}
