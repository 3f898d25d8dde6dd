/*
 * Checks shield blocking, buckler parry timing and battleaxe shield disabling on the shared test
 * server. setUp faces the player south (yaw 0) at z 5000.5 and places one villager 1.5 blocks
 * ahead and one 1.5 blocks behind. hit() re-poses the player and attacker and deals a fixed
 * 10-point mob attack, returning the health lost. raise() starts using a shield, so a test must
 * tick the server between raising and hitting for use time to build up. cleanup undoes the item,
 * use, health and position so later tests start from the same player.
 */
package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10 (shields, buckler parry) and the battleaxe's shield disabling (job 11). */
class ShieldsTest {
    /**
     * front stands inside the player's facing and behind outside it; hit() tells them apart by
     * identity.
     */
    private Villager front, behind;

    @BeforeEach
    void setUp() {
        var p = player();
        p.snapTo(7000.5, 64, 5000.5, 0, 0);
        // snapTo sets the body yaw only, so the head is turned south separately to match.
        p.yHeadRot = 0;
        front = EntityTypes.VILLAGER.create(p.level(), EntitySpawnReason.COMMAND);
        // Yaw 180 turns this villager north, toward the player.
        front.snapTo(7000.5, 64, 5002, 180, 0);
        behind = EntityTypes.VILLAGER.create(p.level(), EntitySpawnReason.COMMAND);
        behind.snapTo(7000.5, 64, 4999, 0, 0);
        p.level().addFreshEntity(front);
        p.level().addFreshEntity(behind);
    }

    @AfterEach
    void cleanup() {
        var p = player();
        front.discard();
        behind.discard();
        // Ends any raised shield so it does not carry into the next test.
        p.stopUsingItem();
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setHealth(p.getMaxHealth());
        p.snapTo(0.5, 64, 0.5, 0, 0);
        // One tick lets the changes apply, and the output queued so far is read and dropped.
        tick(1);
        sent();
    }

    /** A melee blow of 10 from the attacker on the fresh, full-health player; returns the damage taken. */
    private float hit(LivingEntity attacker) {
        var p = player();
        // Full health first, so the returned loss is this blow alone.
        p.setHealth(p.getMaxHealth());
        // Clears invulnerability left by an earlier blow, which would otherwise absorb or shrink
        // this one.
        p.damageCooldownTime = 0;
        p.snapTo(7000.5, 64, 5000.5, 0, 0);
        p.setDeltaMovement(Vec3.ZERO);
        // The three-argument snap keeps the attacker's yaw and only moves it back to its own spot.
        attacker.snapTo(7000.5, 64, attacker == front ? 5002 : 4999);
        p.hurtServer(p.level(), p.damageSources().mobAttack(attacker), 10);
        return p.getMaxHealth() - p.getHealth();
    }

    private static ItemStack raise(String shield) {
        var p = player();
        // Ends the current use, so use() below starts a new raise with its timer at zero.
        p.releaseUsingItem();
        // If that shield is already held, the same stack is raised again instead of being swapped
        // for a new one.
        ItemStack stack = p.getMainHandItem().is(ModItems.RANGED.get(shield)) ? p.getMainHandItem()
                : new ItemStack(ModItems.RANGED.get(shield));
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        stack.use(p.level(), p, InteractionHand.MAIN_HAND);
        return stack;
    }

    @Test
    void towerShieldBlocksByItsComponent() {
        float full = hit(front);
        assertTrue(full > 0);
        raise("iron_tower_shield");
        assertEquals(full, hit(front), 1e-4, "not raised yet (0.4 s)");
        // 8 ticks at 20 per second is the 0.4 s raise time.
        tick(8);
        assertEquals(0, hit(front), 1e-4);
        assertEquals(full, hit(behind), 1e-4, "outside the arc");
    }

    @Test
    void bucklerParriesInsideTheWindowOnly() {
        float full = hit(front);
        // Letting 40 ticks pass first keeps the earlier hit from affecting the parry checks.
        tick(40);
        raise("iron_buckler");
        // Hitting straight after raise falls inside the parry window.
        assertEquals(0, hit(front), 1e-4, "parried: all blocked");
        assertTrue(front.hasEffect(MobEffects.SLOWNESS), "the attacker is staggered");
        front.removeEffect(MobEffects.SLOWNESS);

        // 21 ticks after the parry, a fresh raise only blocks 60%, so the blow costs 0.4 of full.
        tick(21);
        raise("iron_buckler");
        assertEquals(full * 0.4F, hit(front), 1e-3, "parry cooldown: a plain 60% block");
        assertFalse(front.hasEffect(MobEffects.SLOWNESS));
        // 42 ticks after the first parry, with a plain block in between, parrying works again.
        tick(21);
        raise("iron_buckler");
        assertEquals(0, hit(front), 1e-4, "the cooldown has passed");

        tick(31);
        raise("iron_buckler");
        // Raising a second time at once counts as a re-raise and gets no parry.
        raise("iron_buckler");
        assertEquals(full * 0.4F, hit(front), 1e-3, "re-raised too soon");

        tick(40);
        raise("iron_buckler");
        // Six ticks of holding passes the 5-tick window before the hit.
        tick(6);
        assertEquals(full * 0.4F, hit(front), 1e-3, "held past the 5-tick window");
    }

    @Test
    void battleaxeDisablesARaisedShield() {
        var p = player();
        front.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WEAPONS.get("iron_battleaxe")));
        behind.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WEAPONS.get("iron_greatsword")));
        ItemStack shield = raise("iron_tower_shield");
        tick(8);
        assertEquals(0, hit(front), 1e-4);
        assertFalse(p.isUsingItem(), "knocked down");
        assertTrue(p.getCooldowns().isOnCooldown(shield));
        // The cooldown began at the blow; it is still on after 79 ticks and ends at 80, which is 4
        // s.
        tick(79);
        assertTrue(p.getCooldowns().isOnCooldown(shield), "8 s x 0.5 for a tower shield");
        tick(1);
        assertFalse(p.getCooldowns().isOnCooldown(shield));

        behind.snapTo(7000.5, 64, 5002, 180, 0);
        // The cooldown has run out, so the shield can be raised again.
        raise("iron_tower_shield");
        tick(8);
        hit(behind);
        assertTrue(p.isUsingItem(), "other weapons do not disable");
    }
}
