/*
 * Registers the redwood boat and chest boat entity types, the items that place them, and in init()
 * the dispenser behaviour for those items. Static fields initialize top to bottom, so the entity
 * types exist before the items built from them. The entities reach their items only through
 * supplier methods that run later, when a boat is created. Calling init() first triggers class
 * initialization, so every registration has run before the dispenser behaviours are added.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;

import net.minecraft.core.Registry;
import net.minecraft.core.dispenser.BoatDispenseItemBehavior;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/**
 * Redwood boats and chest boats: their entity types, items and dispenser
 * behaviour.
 */
public final class RedwoodBoats {

	private RedwoodBoats() {
	}

	// Resolve the boat item lazily: during static init of BOAT, BOAT_ITEM is still a null class field.
	public static final EntityType<Boat> BOAT = entity("redwood_boat",
			(type, level) -> new Boat(type, level, () -> boatItem()));
	public static final EntityType<ChestBoat> CHEST_BOAT = entity("redwood_chest_boat",
			(type, level) -> new ChestBoat(type, level, () -> chestBoatItem()));

	/**
	 * This is read only when a boat entity is constructed. By then class initialization has set
	 * BOAT_ITEM, so the boat gets a real item rather than null.
	 */
	private static Item boatItem() {
		return BOAT_ITEM;
	}

	private static Item chestBoatItem() {
		return CHEST_BOAT_ITEM;
	}

	public static final Item BOAT_ITEM = item("redwood_boat", BOAT);
	public static final Item CHEST_BOAT_ITEM = item("redwood_chest_boat", CHEST_BOAT);

	/**
	 * Both boat kinds share the vanilla boat hitbox, 1.375 wide by 0.5625 tall, with eyes at the
	 * top and a client tracking range of 10 chunks. noLootTable skips the loot table lookup.
	 */
	private static <T extends AbstractBoat> EntityType<T> entity(String name, EntityType.EntityFactory<T> factory) {
		ResourceKey<EntityType<?>> id = ResourceKey.create(Registries.ENTITY_TYPE, FBSupreme.id(name));
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, id,
				EntityType.Builder.of(factory, MobCategory.MISC)
						.noLootTable()
						.sized(1.375F, 0.5625F)
						.eyeHeight(0.5625F)
						.clientTrackingRange(10)
						.build(id));
	}

	private static Item item(String name, EntityType<? extends AbstractBoat> boat) {
		ResourceKey<Item> id = ResourceKey.create(Registries.ITEM, FBSupreme.id(name));
		// The id is set on the properties before the Item is constructed, which Item requires.
		// cookingFuel lets the boat burn in furnaces for the boat fuel time, and stacksTo(1) keeps
		// boats unstackable.
		Item item = new BoatItem(boat, new Item.Properties()
				.setId(id)
				.cookingFuel(ContextIntProviders.COOKING_TIME_BOATS)
				.stacksTo(1));
		return Registry.register(BuiltInRegistries.ITEM, id, item);
	}

	/** Dispensers place redwood boats like vanilla ones. */
	public static void init() {
		// Each behaviour is bound to the matching entity type, so a dispensed redwood item places
		// a redwood boat on water in front of the dispenser.
		DispenserBlock.registerBehavior(BOAT_ITEM, new BoatDispenseItemBehavior(BOAT));
		DispenserBlock.registerBehavior(CHEST_BOAT_ITEM, new BoatDispenseItemBehavior(CHEST_BOAT));
	}
}
