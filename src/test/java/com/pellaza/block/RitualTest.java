/*
 * Covers the ritual pedestal and altar, the dread spawner and the client-side item holder renderer
 * on a live test server. The circle helper builds an altar with ingredient pedestals around it,
 * loads the catalyst and parks the player beside it. A plain click on the altar then starts a
 * ritual, which runs for about RITUAL_TICKS before the result replaces the catalyst or a boss
 * appears. Messages are checked in the lines sent returns, each tagged with its channel such as
 * chat or actionbar. Cleanup resets sneaking, creative building, health and the held item, removes
 * non-player entities and drains pending messages.
 */
package com.pellaza.block;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.block.entity.DreadSpawnerBlockEntity;
import com.pellaza.block.entity.RitualAltarBlockEntity;
import com.pellaza.block.entity.RitualPedestalBlockEntity;
import com.pellaza.client.render.ItemHolderRenderer;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 1-4 and 15: the pedestal, craft and summon rituals, the dread spawner, the holder renderer. */
class RitualTest {
    /**
     * Base x coordinate; the tests sit 0 to 200 blocks east of it, inside the cleanup box from X -
     * 80 to X + 280.
     */
    private static final int X = 3000;

    @AfterEach
    void cleanUp() {
        var p = player();
        p.level().getEntitiesOfClass(Entity.class, new AABB(X - 80, 0, -80, X + 280, 200, 200), e -> !(e instanceof Player))
                .forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setShiftKeyDown(false);
        p.getAbilities().instabuild = false;
        p.setHealth(p.getMaxHealth());
        sent();
    }

    /**
     * Ingredient i goes three blocks east for even i and three blocks west for odd i, at z offset
     * i / 2 - 1, so six ingredients give pedestals at (3,-1), (-3,-1), (3,0), (-3,0), (3,1) and
     * (-3,1). A stack of three catalysts is offered so tests can check that only one goes on, and
     * the player ends three blocks south of the altar.
     */
    private static RitualAltarBlockEntity circle(BlockPos altar, Item catalyst, Item... ingredients) {
        var level = player().level();
        level.setBlockAndUpdate(altar, ModBlocks.RITUAL_ALTAR.defaultBlockState());
        for (int i = 0; i < ingredients.length; i++) {
            BlockPos pos = altar.offset(i % 2 == 0 ? 3 : -3, 0, i / 2 - 1);
            level.setBlockAndUpdate(pos, ModBlocks.RITUAL_PEDESTAL.defaultBlockState());
            use(pos, new ItemStack(ingredients[i]));
        }
        use(altar, new ItemStack(catalyst, 3));
        player().snapTo(altar.getX() + 0.5, 64, altar.getZ() + 3.5);
        return (RitualAltarBlockEntity) level.getBlockEntity(altar);
    }

    @Test
    void pedestalTakesOneItemAndGivesItBack() {
        var p = player();
        var level = p.level();
        BlockPos pos = new BlockPos(X, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.RITUAL_PEDESTAL.defaultBlockState());
        var pedestal = (RitualPedestalBlockEntity) level.getBlockEntity(pos);
        // The pedestal takes one bone from a stack of five and leaves four in hand.
        assertTrue(use(pos, new ItemStack(Items.BONE, 5)).consumesAction());
        assertTrue(pedestal.getItem().is(Items.BONE) && pedestal.getItem().getCount() == 1);
        assertEquals(4, p.getMainHandItem().getCount());
        use(pos, new ItemStack(Items.ENDER_EYE));
        assertTrue(pedestal.getItem().is(Items.BONE), "a filled pedestal keeps its item");
        assertEquals(1, p.getMainHandItem().getCount());
        use(pos, ItemStack.EMPTY);
        assertTrue(p.getMainHandItem().is(Items.BONE) && pedestal.getItem().isEmpty());
        use(pos, new ItemStack(Items.EMERALD));
        // Breaking without block drops means the emerald found afterwards must come from the
        // pedestal's contents.
        level.destroyBlock(pos, false);
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2)).stream()
                .anyMatch(e -> e.getItem().is(Items.EMERALD)), "a broken pedestal drops its item");
    }

    @Test
    void craftRitualTurnsCatalystIntoResult() {
        var p = player();
        var altar = circle(new BlockPos(X + 20, 64, 0), Items.GOLDEN_APPLE, ModItems.SANGUINITE, ModItems.SANGUINITE,
                ModItems.ELITE_ESSENCE, ModItems.ELITE_ESSENCE, ModItems.BLIGHT_SHARD, ModItems.BLIGHT_SHARD);
        assertEquals(1, altar.getItem().getCount(), "exactly one catalyst goes on");
        // A plain click starts the ritual; the sneaking click that follows tries to take the
        // catalyst, which the active altar refuses.
        use(altar.getBlockPos(), ItemStack.EMPTY);
        assertTrue(altar.isActive());
        p.setShiftKeyDown(true);
        use(altar.getBlockPos(), ItemStack.EMPTY);
        p.setShiftKeyDown(false);
        assertTrue(altar.getItem().is(Items.GOLDEN_APPLE) && p.getMainHandItem().isEmpty(), "nothing comes off while active");
        // After RITUAL_TICKS - 2 ticks the catalyst is still there; three more ticks, RITUAL_TICKS
        // + 1 in all, finish the ritual.
        tick(RitualAltarBlockEntity.RITUAL_TICKS - 2);
        assertTrue(altar.isActive() && altar.getItem().is(Items.GOLDEN_APPLE));
        tick(3);
        assertTrue(altar.getItem().is(ModItems.HEART_CRYSTAL), "result: " + altar.getItem());
        assertFalse(altar.isActive());
        assertTrue(altar.pedestals().stream().allMatch(pd -> pd.getItem().isEmpty()), "ingredients are used up");
        p.setShiftKeyDown(true);
        use(altar.getBlockPos(), ItemStack.EMPTY);
        p.setShiftKeyDown(false);
        assertTrue(p.getMainHandItem().is(ModItems.HEART_CRYSTAL));
    }

    @Test
    void wrongSetFarPedestalAndMidRitualRemovalFail() {
        String noMatch = "[actionbar] " + Component.translatable("message.fbsupreme.ritual.no_match").getString();
        // Only two ingredients are set, and the assertions show this set matches no recipe.
        var wrong = circle(new BlockPos(X + 40, 64, 0), Items.GOLDEN_APPLE, ModItems.SANGUINITE, ModItems.BLIGHT_SHARD);
        // Drains earlier messages so the actionbar check sees only this click's reply.
        sent();
        use(wrong.getBlockPos(), ItemStack.EMPTY);
        assertFalse(wrong.isActive());
        assertTrue(sent().contains(noMatch));

        // Every ingredient but one blight shard, which sits one block beyond the 9x9 range.
        var far = circle(new BlockPos(X + 60, 64, 0), Items.EMERALD, ModItems.DREAD_ESSENCE, ModItems.DREAD_ESSENCE);
        // Five blocks south puts the third ingredient one block past the altar's reach of four,
        // while the pedestal just north of it, four blocks out, is inside that reach.
        BlockPos out = far.getBlockPos().offset(0, 0, 5);
        player().level().setBlockAndUpdate(out, ModBlocks.RITUAL_PEDESTAL.defaultBlockState());
        use(out, new ItemStack(ModItems.BLIGHT_SHARD));
        sent();
        use(far.getBlockPos(), ItemStack.EMPTY);
        assertFalse(far.isActive());
        assertTrue(sent().contains(noMatch));
        player().level().setBlockAndUpdate(out.north(), ModBlocks.RITUAL_PEDESTAL.defaultBlockState());
        use(out.north(), new ItemStack(ModItems.BLIGHT_SHARD));
        use(far.getBlockPos(), ItemStack.EMPTY);
        assertTrue(far.isActive(), "a pedestal four blocks out counts");

        // Thirty ticks in, an empty-hand click takes the dread essence from the pedestal at
        // (3,-1); two ticks later the ritual has failed.
        tick(30);
        use(far.getBlockPos().offset(3, 0, -1), ItemStack.EMPTY);
        tick(2);
        assertFalse(far.isActive(), "taking an item off mid-ritual fails it");
        assertTrue(far.getItem().is(Items.EMERALD));
        // The other dread essence, at (-3,-1), is still in place.
        assertTrue(player().level().getBlockEntity(far.getBlockPos().offset(-3, 0, -1)) instanceof RitualPedestalBlockEntity pd
                && pd.getItem().is(ModItems.DREAD_ESSENCE), "a failed ritual uses nothing up");
    }

    @Test
    void summonRitualCallsBossAboveAltarAndTellsNearbyPlayers() {
        var p = player();
        var level = p.level();
        // The summon circle has no ingredients, so the bone effigy alone calls the boss.
        var near = circle(new BlockPos(X + 100, 64, 0), ModItems.BONE_EFFIGY);
        use(near.getBlockPos(), ItemStack.EMPTY);
        tick(RitualAltarBlockEntity.RITUAL_TICKS - 1);
        var bosses = level.getEntitiesOfClass(Entity.class, new AABB(near.getBlockPos()).inflate(3),
                e -> e.getType() == ModEntities.BONE_TYRANT);
        assertEquals(1, bosses.size());
        // The boss stands two blocks above the altar.
        assertEquals(near.getBlockPos().above(2), bosses.get(0).blockPosition());
        assertTrue(near.getItem().isEmpty(), "the effigy is used up");
        assertTrue(sent().stream().anyMatch(l -> l.startsWith("[chat] ")
                && l.contains(bosses.get(0).getDisplayName().getString())), "players within 48 blocks are told");

        var far = circle(new BlockPos(X + 200, 64, 0), ModItems.BONE_EFFIGY);
        use(far.getBlockPos(), ItemStack.EMPTY);
        // The player moves 50 blocks south of the altar after the start, beyond the 48-block
        // notice radius.
        p.snapTo(X + 200.5, 64, 50.5);
        sent();
        tick(RitualAltarBlockEntity.RITUAL_TICKS + 1);
        assertTrue(far.getItem().isEmpty());
        assertTrue(sent().stream().noneMatch(l -> l.startsWith("[chat] ")), "a player 50 blocks away is not told");
    }

    @Test
    void dreadSpawnerWakesForSurvivalPlayerInRangeOnce() {
        var p = player();
        var level = p.level();
        BlockPos pos = new BlockPos(X + 140, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.DREAD_SPAWNER.defaultBlockState());
        assertInstanceOf(DreadSpawnerBlockEntity.class, level.getBlockEntity(pos));
        assertFalse(p.gameMode.destroyBlock(pos), "unbreakable");
        // Thirteen blocks south of the spawner, too far to wake it.
        p.snapTo(X + 140.5, 64, 13.5);
        tick(20);
        assertTrue(level.getBlockState(pos).is(ModBlocks.DREAD_SPAWNER), "13 blocks away is out of range");
        p.snapTo(X + 140.5, 64, 5.5);
        // Creative building is turned on, and later off, so the only change between the two
        // in-range checks is the game mode.
        p.getAbilities().instabuild = true;
        tick(20);
        assertTrue(level.getBlockState(pos).is(ModBlocks.DREAD_SPAWNER), "a creative player does not wake it");
        p.getAbilities().instabuild = false;
        sent();
        tick(20);
        assertTrue(level.getBlockState(pos).is(ModBlocks.SPENT_DREAD_SPAWNER));
        assertEquals(1, level.getEntitiesOfClass(Entity.class, new AABB(pos).inflate(4),
                e -> e.getType() == ModEntities.BONE_TYRANT).size());
        assertTrue(sent().stream().anyMatch(l -> l.startsWith("[chat] ")));
    }

    @Test
    void clientRenderStateHoldsTheItem() {
        var level = player().level();
        BlockPos pos = new BlockPos(X + 160, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.RITUAL_PEDESTAL.defaultBlockState());
        level.setBlockAndUpdate(pos.east(), ModBlocks.HATCHING_NEST.defaultBlockState());
        use(pos, new ItemStack(Items.ENDER_EYE));
        use(pos.east(), new ItemStack(ModItems.RAPTOR_EGG));
        for (BlockPos at : List.of(pos, pos.east())) {
            // Asks the client for each holder's render state at partial tick 0.5: the pedestal's
            // item sits at height 1.05 and the nest's egg at 0.3.
            ItemHolderRenderer.State state = Minecraft.getInstance().renderBlockEntity(level.getBlockEntity(at), 0.5F);
            assertTrue(state.item.is(at == pos ? Items.ENDER_EYE : ModItems.RAPTOR_EGG));
            assertEquals(at == pos ? 1.05F : 0.3F, state.height);
        }
        // After three ticks the nest's egg still has zero spin.
        tick(3);
        ItemHolderRenderer.State nest = Minecraft.getInstance().renderBlockEntity(level.getBlockEntity(pos.east()), 0.5F);
        assertEquals(0F, nest.spin, "the egg rests still");
    }
}
