/*
 * Checks that a player can tame, saddle, mount and steer the mounts, that extra riders fill only
 * the free seat, and that sprinting spends stamina, winds the mount and shows on the client HUD.
 * Each test spawns one mob near (8000, 0) through spawn, which puts the player beside it and
 * records it in spawned for cleanUp. cleanUp clears the player's input, seat and inventory,
 * discards that mob and turns MOUNT_STAMINA back on.
 */
package com.pellaza.entity.mount;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.client.MountHud;
import com.pellaza.entity.animal.Mammoth;
import com.pellaza.entity.animal.Raptor;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: saddling, riding and steering; seats; sprint stamina and its HUD bar. */
class RidingTest {
    static final Input FORWARD = new Input(true, false, false, false, false, false, false);
    /**
     * Forward plus the last flag, sprint.
     */
    static final Input SPRINT = new Input(true, false, false, false, false, false, true);

    /**
     * Holds only the last mob spawned; each test here spawns one.
     */
    private Mob spawned;

    private <T extends Mob> T spawn(EntityType<T> type) {
        ServerLevel level = SERVER.overworld();
        T mob = type.spawn(level, new BlockPos(8000, 64, 0), EntitySpawnReason.COMMAND);
        // The player stands 2.5 blocks east of the mob with yaw 0, within reach to interact.
        player().snapTo(8002.5, 64, 0.5, 0, 0);
        spawned = mob;
        return mob;
    }

    @AfterEach
    void cleanUp() {
        ServerPlayer p = player();
        p.setLastClientInput(Input.EMPTY);
        p.stopRiding();
        // Empties every inventory slot so hay, saddles or other held items don't carry into the
        // next test.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) p.getInventory().setItem(i, ItemStack.EMPTY);
        if (spawned != null) spawned.discard();
        SERVER.overworld().getGameRules().set(ModGameRules.MOUNT_STAMINA, true);
        sent();
    }

    @Test
    void playerTamesSaddlesRidesAndSteersAMammothThatSeatsTwo() {
        Mammoth mammoth = spawn(ModEntities.MAMMOTH);
        ServerPlayer p = player();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.HAY_BLOCK, 3));
        // One hay block per interaction; the mammoth must be owned after the third.
        for (int i = 0; i < 3; i++) p.interactOn(mammoth, InteractionHand.MAIN_HAND);
        assertTrue(mammoth.isOwnedBy(p));
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        // The saddle interaction must report that it consumed the action, and 234 checks the
        // saddle was used up.
        assertTrue(p.interactOn(mammoth, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(mammoth.isSaddled());
        assertTrue(p.getMainHandItem().isEmpty());
        // With an empty hand the same interaction now mounts the owner.
        p.interactOn(mammoth, InteractionHand.MAIN_HAND);
        assertSame(mammoth, p.getVehicle());
        assertSame(p, mammoth.getControllingPassenger());

        double z = mammoth.getZ();
        // Yaw 0 with forward input must move the mammoth more than one block toward +z in 20
        // ticks.
        p.setYRot(0);
        p.setLastClientInput(FORWARD);
        tick(20);
        assertTrue(mammoth.getZ() > z + 1, "steered forward (+z): " + (mammoth.getZ() - z));

        ServerPlayer friend = new ServerPlayer(SERVER, SERVER.overworld(), "Friend");
        ServerPlayer third = new ServerPlayer(SERVER, SERVER.overworld(), "Third");
        // The first extra player takes the free seat and the second finds none, while the owner
        // stays the one steering.
        friend.interactOn(mammoth, InteractionHand.MAIN_HAND);
        third.interactOn(mammoth, InteractionHand.MAIN_HAND);
        assertSame(mammoth, friend.getVehicle());
        assertNull(third.getVehicle());
        assertSame(p, mammoth.getControllingPassenger());
        // Frees the seat so the mammoth can be discarded cleanly.
        friend.stopRiding();
    }

    @Test
    void wildOrForeignMountRefusesTheSaddleAndTheRider() {
        Mammoth mammoth = spawn(ModEntities.MAMMOTH);
        ServerPlayer p = player();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        // The mammoth is still wild, so the saddle must not go on and an empty hand must not mount
        // it.
        p.interactOn(mammoth, InteractionHand.MAIN_HAND);
        assertFalse(mammoth.isSaddled());
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.interactOn(mammoth, InteractionHand.MAIN_HAND);
        assertNull(p.getVehicle());
        // Owned by a random stranger, the mammoth still refuses this player.
        mammoth.tameTo(java.util.UUID.randomUUID());
        p.interactOn(mammoth, InteractionHand.MAIN_HAND);
        assertNull(p.getVehicle());
    }

    @Test
    void sprintDrainsStaminaUntilWindedThenItRecovers() {
        Raptor raptor = spawn(ModEntities.RAPTOR);
        raptor.tameTo(player().getUUID());
        raptor.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        player().startRiding(raptor);
        // Read before sprinting so the speed can be compared against it.
        double base = raptor.getAttributeValue(Attributes.MOVEMENT_SPEED);
        player().setLastClientInput(SPRINT);
        tick(2);
        // Sprinting multiplies speed by 1.65; a base of 0.3 would give 0.495, checked within 1e-4.
        assertEquals(base * 1.65, raptor.getSpeed(), 1e-4);
        assertTrue(raptor.getStamina() < MountKind.RAPTOR.maxStamina());
        // Ten stamina is low enough that ten more ticks of sprinting leave the raptor winded and
        // back at base speed.
        raptor.setStamina(10);
        tick(10);
        assertTrue(raptor.isWinded());
        assertEquals(base, raptor.getSpeed(), 1e-4, "a winded mount can't sprint");
        // Renders one client frame and looks for a fill drawn in the colour of the winded bar.
        Minecraft.getInstance().renderFrame();
        assertTrue(Minecraft.getInstance().frame.fills.stream().anyMatch(f -> f.color() == 0xFFE04030), "red winded bar");

        player().setLastClientInput(Input.EMPTY);
        player().stopRiding();
        int before = raptor.getStamina();
        tick(10);
        // Off the mount and idle, stamina rises by REGEN_RESTING every tick, so ten ticks add 10
        // times REGEN_RESTING.
        assertEquals(before + 10 * RideableMount.REGEN_RESTING, raptor.getStamina());
        tick(40);
        assertFalse(raptor.isWinded(), "sprint returns at half stamina");
    }

    @Test
    void staminaStaysFullWithTheGameRuleOff() {
        Raptor raptor = spawn(ModEntities.RAPTOR);
        raptor.tameTo(player().getUUID());
        raptor.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        player().startRiding(raptor);
        SERVER.overworld().getGameRules().set(ModGameRules.MOUNT_STAMINA, false);
        player().setLastClientInput(SPRINT);
        tick(30);
        // The rule is turned off after mounting, and 30 ticks of sprinting must leave stamina at
        // its maximum.
        assertEquals(MountKind.RAPTOR.maxStamina(), raptor.getStamina());
        assertFalse(raptor.isWinded());
    }
}
