/*
 * Covers how mounts come to be owned and what a wild one does. Wargs bond after three meals, yaks
 * are tamed by riding, tamed mammoths breed an owned calf, and a wild raptor near a bed keeps the
 * player awake. spawn lines mobs up along z from (8000, 64, 20), records each one and puts the
 * player beside them, and hold loads the main hand and returns it for interactOn. cleanUp unmounts
 * and wakes the player, empties every equipment slot, discards mounts in the pen box and every
 * recorded mob, and turns DEADLY_NIGHTS back on.
 */
package com.pellaza.entity.mount;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.entity.animal.Mammoth;
import com.pellaza.entity.animal.Raptor;
import com.pellaza.entity.animal.Triceratops;
import com.pellaza.entity.animal.Yak;
import com.pellaza.entity.monster.Warg;
import com.pellaza.mechanic.GearEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 3, 4 and the sleeping rule of 10: bonding by food, taming by riding, breeding, wild mounts near a bed. */
class TamingTest {
    /**
     * Every mob from spawn, plus the bred calf, is kept here so cleanUp can discard it even
     * outside the pen box.
     */
    private final List<Entity> spawned = new ArrayList<>();

    /**
     * dz keeps the mobs apart along z; the player at (8002.5, 20.5) stays within reach of the ones
     * these tests use.
     */
    private <T extends Mob> T spawn(EntityType<T> type, int dz) {
        T mob = type.spawn(SERVER.overworld(), new BlockPos(8000, 64, 20 + dz), EntitySpawnReason.COMMAND);
        player().snapTo(8002.5, 64, 20.5, 0, 0);
        spawned.add(mob);
        return mob;
    }

    private static InteractionHand hold(Item item, int count) {
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        return InteractionHand.MAIN_HAND;
    }

    @AfterEach
    void cleanUp() {
        ServerPlayer p = player();
        p.stopRiding();
        p.stopSleeping();
        for (EquipmentSlot slot : EquipmentSlot.VALUES) p.setItemSlot(slot, ItemStack.EMPTY);
        // Also catches mounts never added to spawned, inside the box from x 7980 to 8020 and z 0
        // to 60.
        SERVER.overworld().getEntitiesOfClass(RideableMount.class, new AABB(7980, 50, 0, 8020, 80, 60), m -> true).forEach(Entity::discard);
        spawned.forEach(Entity::discard);
        SERVER.overworld().getGameRules().set(ModGameRules.DEADLY_NIGHTS, true);
        sent();
    }

    @Test
    void threeMealsBondAWargToTheFeeder() {
        Warg warg = spawn(ModEntities.WARG, 0);
        // Below full health, unlike the tamed warg in bondingAndMountingRefusals that leaves its
        // food.
        warg.setHealth(10);
        InteractionHand hand = hold(Items.BEEF, 3);
        player().interactOn(warg, hand);
        player().interactOn(warg, hand);
        assertFalse(warg.isTamed());
        // Counts the action bar lines sent so far: one bond-progress message for each of the two
        // meals.
        assertEquals(2, sent().stream().filter(s -> s.startsWith("[actionbar]")).count(), "bond progress shown each meal");
        player().interactOn(warg, hand);
        // The third meal tames the warg to the feeder, uses up the last beef and drops any target
        // it had.
        assertTrue(warg.isTamed());
        assertTrue(warg.isOwnedBy(player()));
        assertTrue(player().getMainHandItem().isEmpty());
        assertNull(warg.getTarget());
    }

    @Test
    void bondingAndMountingRefusals() {
        Triceratops wild = spawn(ModEntities.TRICERATOPS, 0);
        player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player().interactOn(wild, InteractionHand.MAIN_HAND);
        assertNull(player().getVehicle(), "a wild triceratops is not tamed by riding");

        Raptor raptor = spawn(ModEntities.RAPTOR, 6);
        // Raptor health is lowered too, so a refusal can't come from it being at full health.
        raptor.setHealth(5);
        InteractionHand hand = hold(Items.BEEF, 3);
        for (int i = 0; i < 3; i++) player().interactOn(raptor, hand);
        assertFalse(raptor.isTamed(), "raptors don't bond by food");

        Warg pup = spawn(ModEntities.WARG, 12);
        pup.setBaby(true);
        // A fresh single beef each time, so three meals are offered to the pup.
        for (int i = 0; i < 3; i++) player().interactOn(pup, hold(Items.BEEF, 1));
        assertFalse(pup.isTamed(), "the young don't bond");

        Warg full = spawn(ModEntities.WARG, 18);
        full.tameTo(player().getUUID());
        player().interactOn(full, hold(Items.BEEF, 1));
        assertEquals(1, player().getMainHandItem().getCount(), "a sated warg leaves the food");
    }

    @Test
    void ridingAWildYakTamesItAndRoarArmorWarmsItFaster() {
        Yak yak = spawn(ModEntities.YAK, 0);
        player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Up to 20,000 ticks; whenever the yak has thrown the player off, the loop remounts it on
        // the next tick until the yak is tamed.
        for (int t = 0; t < 20000 && !yak.isTamed(); t++) {
            if (player().getVehicle() == null) player().interactOn(yak, InteractionHand.MAIN_HAND);
            tick(1);
        }
        assertTrue(yak.isTamed());
        assertTrue(yak.isOwnedBy(player()));

        Yak other = spawn(ModEntities.YAK, 10);
        player().startRiding(other);
        // Puts each piece of the "primal" set into the slot its equippable component names.
        for (Item piece : ModItems.NEW_SETS.get("primal")) player().setItemSlot(piece.getDefaultInstance().get(DataComponents.EQUIPPABLE).slot(), new ItemStack(piece));
        other.setTemper(0);
        // Temper starts at 0, and one tickPlayer call must raise it to exactly 3.
        GearEffects.tickPlayer(player());
        assertEquals(3, other.getTemper(), "a ROAR rider adds 3 temper a second, once");
    }

    @Test
    void tamedMammothsBreedABredCalfOfTheirOwner() {
        Mammoth a = spawn(ModEntities.MAMMOTH, 0), b = spawn(ModEntities.MAMMOTH, 4);
        Yak wild = spawn(ModEntities.YAK, 10);
        a.tameTo(player().getUUID());
        b.tameTo(player().getUUID());
        player().interactOn(a, hold(Items.WHEAT, 1));
        player().interactOn(b, hold(Items.WHEAT, 1));
        // The two tamed mammoths each eat their wheat, but the wild yak leaves the stack at 1.
        player().interactOn(wild, hold(Items.WHEAT, 1));
        assertFalse(wild.isInLove(), "wild yaks are not put in love");
        assertEquals(1, player().getMainHandItem().getCount());
        player().stopRiding();
        assertTrue(a.isInLove() && b.isInLove());
        Mammoth calf = null;
        // Up to 400 ticks, scanning the pen box each tick for a baby mammoth.
        for (int t = 0; t < 400 && calf == null; t++) {
            tick(1);
            calf = SERVER.overworld().getEntitiesOfClass(Mammoth.class, new AABB(7980, 50, 0, 8020, 80, 60), Mammoth::isBaby)
                    .stream().findFirst().orElse(null);
        }
        assertNotNull(calf);
        // The calf didn't come from spawn, so it is recorded here for cleanUp.
        spawned.add(calf);
        assertTrue(calf.isBred());
        assertTrue(calf.isOwnedBy(player()));
        // Only the calf is marked as bred, not its parent.
        assertFalse(a.isBred());
    }

    @Test
    void aWildHostileMountNearTheBedKeepsYouAwake() {
        SERVER.overworld().getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
        Raptor raptor = spawn(ModEntities.RAPTOR, 5);
        BlockPos bed = new BlockPos(8000, 64, 20);
        // A non-null result means the player was kept awake with the wild raptor 5 blocks from the
        // bed; after taming, null means sleep began.
        assertNotNull(player().startSleepInBed(bed));
        assertFalse(player().isSleeping());
        raptor.tameTo(player().getUUID());
        assertNull(player().startSleepInBed(bed));
        assertTrue(player().isSleeping());
    }
}
