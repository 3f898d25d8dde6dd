/*
 * Checks drops, flammability, fuel and compost values, boat placement and sign editing at one
 * block spot, AT. breakWith places a state there, gives the player a tool, breaks it through the
 * player's game mode and reports the item entities within 2 blocks as "count id" strings,
 * discarding them so the next break starts clean. cleanUp discards every non-player entity within
 * 12 blocks and empties the hand after each test, so boats, dispensed entities and leftover drops
 * don't reach the next test.
 */
package com.pellaza.block;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModItems;
import com.pellaza.registry.RedwoodBoats;

import java.util.List;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 13: block drops by loot table and tool tier, flammability, the redwood boat by hand and from a dispenser. */
class BlockDropTest {
    /**
     * Far from spawn, so the tests' blocks and entities stay clear of the area the player starts
     * in.
     */
    private static final BlockPos AT = new BlockPos(3900, 64, 0);

    @AfterEach
    void cleanUp() {
        var p = player();
        // 12 blocks covers the boat near AT and the dispenser six blocks south.
        p.level().getEntitiesOfClass(Entity.class, new AABB(AT).inflate(12), e -> !(e instanceof Player)).forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /** Breaks the given state at AT as the player holding the tool; returns what dropped, as "count id". */
    private static List<String> breakWith(BlockState state, Item tool) {
        var p = player();
        p.level().setBlockAndUpdate(AT, state);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(tool));
        // The break itself must succeed; only the drops differ between tools.
        assertTrue(p.gameMode.destroyBlock(AT));
        // Discarding before returning keeps a later breakWith at the same spot from counting these
        // drops again.
        var drops = p.level().getEntitiesOfClass(ItemEntity.class, new AABB(AT).inflate(2));
        drops.forEach(Entity::discard);
        // For example a double redwood slab yields "2 fbsupreme:redwood_slab".
        return drops.stream().map(e -> e.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(e.getItem().getItem())).toList();
    }

    @Test
    void oresDropTheirRawItemOnlyForTheRightTier() {
        var sanguinite = ModBlocks.SANGUINITE_ORE.defaultBlockState();
        var adamantite = ModBlocks.ADAMANTITE_ORE.defaultBlockState();
        assertTrue(sanguinite.is(TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"))));
        // Frostberries stand in for an empty-handed break: not a tool of any tier.
        assertEquals(List.of(), breakWith(sanguinite, ModItems.FROSTBERRIES), "no pickaxe, no drop");
        assertEquals(List.of("1 fbsupreme:sanguinite"), breakWith(sanguinite, ModItems.SANGUINITE_PICKAXE));
        // The same pickaxe that drops sanguinite gets nothing from adamantite, so the tier needed
        // lies between the two ores.
        assertEquals(List.of(), breakWith(adamantite, ModItems.SANGUINITE_PICKAXE), "an iron-tier pickaxe is too weak for adamantite");
        assertEquals(List.of("1 fbsupreme:raw_adamantite"), breakWith(adamantite, ModItems.VOIDSTEEL_PICKAXE));
    }

    @Test
    void blocksDropWhatTheirLootTablesSay() {
        Item none = ModItems.FROSTBERRIES;
        assertEquals(List.of("1 fbsupreme:redwood_planks"), breakWith(ModBlocks.REDWOOD_PLANKS.defaultBlockState(), none));
        // A double slab is one block but two items.
        assertEquals(List.of("2 fbsupreme:redwood_slab"),
                breakWith(ModBlocks.REDWOOD_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.DOUBLE), none));
        assertEquals(List.of(), breakWith(ModBlocks.REDWOOD_DOOR.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), none),
                "only the lower half of a door drops it");
        assertEquals(List.of("1 fbsupreme:rope"), breakWith(ModBlocks.ROPE.defaultBlockState(), none));
        assertEquals(List.of(), breakWith(ModBlocks.FLARE_LIGHT.defaultBlockState(), none), "a flare's light drops nothing");
        // Redwood logs and leaves must be in the game's own logs and leaves tags.
        assertTrue(ModBlocks.REDWOOD_LOG.defaultBlockState().is(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("logs"))));
        assertTrue(ModBlocks.REDWOOD_LEAVES.defaultBlockState().is(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("leaves"))));
    }

    @Test
    void woodBurnsAndTheRedwoodBoatIsPlacedByHandAndDispenser() {
        // A non-null entry means the block can catch fire and burn.
        var fire = FlammableBlockRegistry.ENTRIES;
        for (var block : List.of(ModBlocks.REDWOOD_LOG, ModBlocks.REDWOOD_PLANKS, ModBlocks.REDWOOD_LEAVES, ModBlocks.ROPE)) {
            assertNotNull(fire.get(block), block + " burns");
        }
        assertNull(fire.get(ModBlocks.REDWOOD_DOOR));
        // 300 is the plank burn time in ticks and 30 the compost chance; gloomwood leaves have no
        // compost entry at all.
        assertEquals(300, Item.FUEL.get(ModBlocks.REDWOOD_PLANKS.asItem()));
        assertEquals(30, Item.COMPOST.get(ModBlocks.REDWOOD_LEAVES.asItem()));
        assertNull(Item.COMPOST.get(ModBlocks.GLOOMWOOD_LEAVES.asItem()));
        var p = player();
        // Standing over AT makes the boat land within 4 blocks of it, where the count looks.
        p.snapTo(AT.getX() + 0.5, 64, AT.getZ() + 0.5);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(RedwoodBoats.BOAT_ITEM));
        assertTrue(p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(1, p.level().getEntitiesOfClass(Entity.class, new AABB(AT).inflate(4), e -> e.getType() == RedwoodBoats.BOAT).size());
        // The one boat in hand was used up by placing it.
        assertTrue(p.getMainHandItem().isEmpty());
        p.snapTo(0.5, 64, 0.5);
        BlockPos at = AT.south(6);
        var level = (ServerLevel) p.level();
        // Flag 3 updates neighbours and clients; facing up puts the dispensed boat at at.above().
        level.setBlock(at, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.UP), 3);
        ((DispenserBlockEntity) level.getBlockEntity(at)).setItem(4, new ItemStack(RedwoodBoats.CHEST_BOAT_ITEM));
        // Slot 4 is the only filled slot, so it is the one dispensed from.
        DispenserBlock.dispenseFrom(level, at);
        assertEquals(1, level.getEntitiesOfClass(Entity.class, new AABB(at.above()).inflate(1), e -> e.getType() == RedwoodBoats.CHEST_BOAT).size());
        assertTrue(((DispenserBlockEntity) level.getBlockEntity(at)).getItem(4).isEmpty());
        level.removeBlock(at, false);
    }

    @Test
    void aRedwoodSignPlacedByHandOpensItsTextEditor() {
        var level = player().level();
        // Drains earlier messages so the check below sees only what this click sends.
        sent();
        // Clicking the top face of the block below places the sign at AT.
        assertTrue(use(AT.below(), new ItemStack(ModBlocks.REDWOOD_SIGN_ITEM)).consumesAction());
        assertTrue(level.getBlockState(AT).is(ModBlocks.REDWOOD_SIGN));
        assertTrue(sent().contains("[sign editor] " + AT.getX() + " " + AT.getY() + " " + AT.getZ()), "the editor opens");
        level.removeBlock(AT, false);
    }
}
