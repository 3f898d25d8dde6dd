/*
 * Runs gryphon scenarios near x 8000 between z 60 and 200. They cover bonding a wild adult,
 * raising a chick by feeding it over in-game days, a tamed chick defending its owner, saddled
 * flight on stamina, gryphon eggs that crack when dropped or in water, and the wild gryphon boss's
 * phases, boss bar and trip home. The spawn helper first moves the player near the chosen spawn
 * point. cleanUp clears client input, dismounts and stops the player, turns off creative building,
 * heals, empties every inventory slot, discards non-player entities in AREA and drops pending
 * messages.
 */
package com.pellaza.entity.mount;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.FBSupreme;
import com.pellaza.entity.animal.Deer;
import com.pellaza.entity.monster.WildGryphon;
import com.pellaza.entity.monster.WildGryphon.Phase;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;
import java.util.EnumSet;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 5, 8 and 12: gryphon bonding, rearing and flight; egg cracking; the wild gryphon boss. */
class GryphonTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    /**
     * Covers z 40 to 200 and heights 40 to 140, room for the flight climb and for the boss's
     * patrol around z 150.
     */
    private static final AABB AREA = new AABB(7900, 40, 40, 8300, 140, 200);

    /**
     * Moves the player to x 8003.5 at the given z and then spawns the mob at block x 8000, a few
     * blocks west of the player.
     */
    private <T extends Mob> T spawn(EntityType<T> type, int z) {
        player().snapTo(8003.5, 64, z + 0.5, 0, 0);
        return type.spawn(SERVER.overworld(), new BlockPos(8000, 64, z), EntitySpawnReason.COMMAND);
    }

    @AfterEach
    void cleanUp() {
        ServerPlayer p = player();
        // Clears the forward and jump input the flight test holds, so the next test does not start
        // with the player still pressing them.
        p.setLastClientInput(Input.EMPTY);
        p.stopRiding();
        p.setDeltaMovement(Vec3.ZERO);
        // instabuild is the creative building flag that the bonding test turns on.
        p.getAbilities().instabuild = false;
        p.setHealth(p.getMaxHealth());
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) p.getInventory().setItem(i, ItemStack.EMPTY);
        SERVER.overworld().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
        sent();
    }

    @Test
    void onlyACreativePlayerBondsAWildAdult() {
        Gryphon gryphon = spawn(ModEntities.GRYPHON, 60);
        player().setItemInHand(HAND, ItemStack.EMPTY);
        // With an empty hand and no creative flag, this interaction must leave the gryphon
        // untamed.
        player().interactOn(gryphon, HAND);
        assertFalse(gryphon.isTamed());
        player().getAbilities().instabuild = true;
        player().interactOn(gryphon, HAND);
        assertTrue(gryphon.isOwnedBy(player()));
    }

    @Test
    void aChickFedOnFourDaysFledgesAndItsOwnerHearsHowItGoes() {
        ServerLevel level = SERVER.overworld();
        BlockPos ground = new BlockPos(8000, 63, 70);
        player().snapTo(8003.5, 64, 70.5, 0, 0);
        player().setItemInHand(HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(FBSupreme.id("gryphon_chick_spawn_egg"))));
        player().gameMode.useItemOn(player(), level, player().getMainHandItem(), HAND,
                new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false));
        // Takes the first gryphon in the area, which at this point must be the freshly hatched
        // chick.
        Gryphon chick = level.getEntitiesOfClass(Gryphon.class, AREA, g -> true).get(0);
        assertTrue(chick.isBaby());

        // Five days numbered 0 to 4; day 1 gets no food, so four days are fed.
        for (int day = 0; day < 5; day++) {
            if (day != 1) {
                player().setItemInHand(HAND, new ItemStack(ModItems.COOKED_DINO_MEAT));
                player().interactOn(chick, HAND);
                assertTrue(chick.isOwnedBy(player()));
                assertTrue(player().getMainHandItem().isEmpty(), "the chick ate");
            }
            sent();
            player().setItemInHand(HAND, ItemStack.EMPTY);
            player().interactOn(chick, HAND);
            // The empty-hand interaction must produce exactly one action bar message.
            assertEquals(1, sent().stream().filter(s -> s.startsWith("[actionbar]")).count(), "the owner checks progress");
            // Calls the chick's own tick 24,000 times, one in-game day, without ticking the rest
            // of the server.
            for (int t = 0; t < 24_000; t++) chick.tick();
            List<String> told = sent();
            // The chick must still be a baby after days 0 to 3 and grown after the ticks of day 4.
            assertEquals(day < 4, chick.isBaby(), "day " + day);
            assertFalse(told.isEmpty(), "the owner is told how day " + day + " went");
        }
        assertEquals(4, chick.fedDays(), "the hungry day did not count");
    }

    @Test
    void aTamedChickPecksIntrudersButSparesItsOwner() {
        Gryphon chick = spawn(ModEntities.GRYPHON, 80);
        chick.setBaby(true);
        chick.tameTo(player().getUUID());
        // The owner stands one block east of the chick and the deer two blocks south of it; within
        // ten ticks the deer must be hurt while the owner's health stays unchanged.
        player().snapTo(8001.5, 64, 80.5, 0, 0);
        Deer deer = ModEntities.DEER.spawn(SERVER.overworld(), new BlockPos(8000, 64, 82), EntitySpawnReason.COMMAND);
        float owner = player().getHealth();
        tick(10);
        assertTrue(deer.getHealth() < deer.getMaxHealth(), "pecked");
        assertEquals(owner, player().getHealth());
    }

    @Test
    void aSkySaddledGryphonFliesOnStaminaAndTakesNoFallDamage() {
        Gryphon gryphon = spawn(ModEntities.GRYPHON, 90);
        gryphon.tameTo(player().getUUID());
        player().setItemInHand(HAND, new ItemStack(ModItems.SKY_SADDLE));
        // The first interaction with the saddle in hand saddles the gryphon, and the second one
        // mounts the player.
        player().interactOn(gryphon, HAND);
        assertTrue(gryphon.isSaddled());
        player().interactOn(gryphon, HAND);
        assertSame(gryphon, player().getVehicle());

        tick(5);
        assertTrue(gryphon.onGround());
        // Stamina ten below TAKEOFF_MIN must keep the gryphon on the ground even with takeoff
        // input held.
        gryphon.setStamina(Gryphon.TAKEOFF_MIN - 10);
        // Input with forward and jump held.
        player().setLastClientInput(new Input(true, false, false, false, true, false, false));
        tick(5);
        assertTrue(gryphon.onGround(), "too tired to take off");
        // With stamina back at the gryphon's maximum, forty ticks of the same input must lift it
        // above y 70 and use up some stamina.
        gryphon.setStamina(MountKind.GRYPHON.maxStamina());
        tick(40);
        assertTrue(gryphon.getY() > 70, "flew up: " + gryphon.getY());
        assertTrue(gryphon.getStamina() < MountKind.GRYPHON.maxStamina());

        player().setLastClientInput(Input.EMPTY);
        // Dismounted in the air, the gryphon falls for up to 200 ticks, and its health on landing
        // must equal its health before the fall.
        player().stopRiding();
        float health = gryphon.getHealth();
        for (int t = 0; t < 200 && !gryphon.onGround(); t++) tick(1);
        assertTrue(gryphon.onGround());
        assertEquals(health, gryphon.getHealth());
    }

    @Test
    void gryphonEggsCrackWhenDroppedOrCarriedIntoWater() {
        player().snapTo(8003.5, 64, 100.5, 0, 0);
        // drop may return no entity at all or one already removed, and either result counts as
        // cracked.
        ItemEntity dropped = player().drop(new ItemStack(ModItems.GRYPHON_EGG), false);
        assertTrue(dropped == null || dropped.isRemoved(), "a dropped egg cracks");

        player().getInventory().add(new ItemStack(ModItems.GRYPHON_EGG));
        tick(20);
        assertTrue(player().getInventory().contains(new ItemStack(ModItems.GRYPHON_EGG)), "safe on dry land");
        BlockPos feet = player().blockPosition();
        // Flag 3 sends block updates and informs clients; water replaces the block at the player's
        // feet, and the finally block sets it back to air.
        SERVER.overworld().setBlock(feet, Blocks.WATER.defaultBlockState(), 3);
        try {
            tick(20);
            assertFalse(player().getInventory().contains(new ItemStack(ModItems.GRYPHON_EGG)), "cracked in water " + player().position());
            // Cracking must also send an action bar message.
            assertTrue(sent().stream().anyMatch(s -> s.startsWith("[actionbar]")));
        } finally {
            SERVER.overworld().setBlock(feet, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    @Test
    void theWildGryphonPatrolsAttacksIsStunnedAndReturnsHomeWithABossBar() {
        WildGryphon boss = spawn(ModEntities.WILD_GRYPHON, 150);
        // The boss's home must be set right after spawning; the return check later measures
        // distance to it.
        BlockPos home = boss.home();
        assertNotNull(home);
        player().snapTo(8000.5, 64, 160.5, 0, 0);
        EnumSet<Phase> seen = EnumSet.noneOf(Phase.class);
        // Up to 1200 ticks, recording each phase seen and healing the player each tick, stopping
        // once the boss is stunned.
        for (int t = 0; t < 1200 && !seen.contains(Phase.STUNNED); t++) {
            tick(1);
            player().setHealth(player().getMaxHealth());
            seen.add(boss.phase());
        }
        assertTrue(boss.barWatchers().contains(player()), "boss bar shown");
        assertTrue(seen.containsAll(EnumSet.of(Phase.PATROL, Phase.SWOOP, Phase.CLIMB, Phase.DIVE, Phase.STUNNED)), "phases: " + seen);
        // Sending the player to the nether at 1000.5, 64, 20.5 must take them off the bar within
        // ten ticks.
        player().teleport(new TeleportTransition(SERVER.getLevel(Level.NETHER), new Vec3(1000.5, 64, 20.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        tick(10);
        assertFalse(boss.barWatchers().contains(player()), "bar gone in another dimension");
        // A stunned gryphon sits out its stun before it heads home.
        for (int t = 0; t < WildGryphon.STUN_TICKS && boss.phase() == Phase.STUNNED; t++) tick(1);

        // The player comes back at z 400.5 and the boss is moved to z 200, about 200 blocks apart;
        // a single tick must then switch the boss to RETURN.
        player().teleport(new TeleportTransition(SERVER.overworld(), new Vec3(8000.5, 64, 400.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        boss.snapTo(8000, 80, 200);
        tick(1);
        assertEquals(Phase.RETURN, boss.phase());
        // Gives the boss up to 400 ticks to get home; it must end in PATROL, less than 24 blocks
        // from home.
        for (int t = 0; t < 400 && boss.phase() == Phase.RETURN; t++) tick(1);
        assertEquals(Phase.PATROL, boss.phase());
        assertTrue(boss.homeDistance(boss) < 24);
        tick(10);
        // Even in the same dimension, the player far off at z 400.5 must no longer be watching the
        // bar.
        assertFalse(boss.barWatchers().contains(player()), "bar gone out of range");
    }
}
