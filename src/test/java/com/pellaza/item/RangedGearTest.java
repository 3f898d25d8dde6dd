/*
 * Checks staffs, longbows and heavy crossbows on the test server near x 7000, z 3000. hold() puts
 * a fresh stack in the main hand at the firing spot, facing south, and uses it once. The tests
 * then count projectiles in AREA, read durability and cooldowns, or release a draw after a set
 * number of ticks and read the arrow's base damage through the accessor. Arrows come from a stack
 * in the off hand. Cleanup discards every non-player entity in AREA, ends any draw and empties the
 * armor slots and both hands.
 */
package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mixin.AbstractArrowAccessor;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 6 (staffs) and 7 (longbows and heavy crossbows). */
class RangedGearTest {
    private static final AABB AREA = new AABB(6950, 0, 2950, 7050, 128, 3150);
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    @AfterEach
    void cleanup() {
        var p = player();
        p.level().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        p.stopUsingItem();
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        for (EquipmentSlot slot : ARMOR) p.setItemSlot(slot, ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        p.snapTo(0.5, 64, 0.5, 0, 0);
        tick(1);
        sent();
    }

    /** Holds a fresh stack of the item at the test spot and uses it. */
    private static ItemStack hold(Item item) {
        var p = player();
        p.snapTo(7000.5, 64, 3000.5, 0, 0);
        ItemStack stack = new ItemStack(item);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Staffs fire on this call, as the projectile checks right after show; bows and crossbows
        // only begin drawing, and the caller ticks and releases.
        stack.use(p.level(), p, InteractionHand.MAIN_HAND);
        return stack;
    }

    private static List<AbstractArrow> arrows() {
        return player().level().getEntitiesOfClass(AbstractArrow.class, AREA);
    }

    @Test
    void staffsCastCostDurabilityAndCoolDown() {
        var p = player();
        var level = p.level();
        ItemStack frost = hold(ModItems.FROST_STAFF);
        // One cast spawns one frost bolt and costs one point of durability.
        assertEquals(1, level.getEntitiesOfClass(Entity.class, AREA, e -> e.getType() == ModEntities.FROST_BOLT).size());
        assertEquals(1, frost.getDamageValue());
        // The cooldown lasts 25 ticks: still on after 24, gone after 25.
        tick(24);
        assertTrue(p.getCooldowns().isOnCooldown(frost), "frost staff: 25 ticks");
        frost.use(level, p, InteractionHand.MAIN_HAND);
        assertEquals(1, frost.getDamageValue(), "no cast while cooling down");
        tick(1);
        assertFalse(p.getCooldowns().isOnCooldown(frost));

        ItemStack ember = hold(ModItems.EMBER_STAFF);
        assertFalse(level.getEntitiesOfClass(SmallFireball.class, AREA).isEmpty());
        assertEquals(1, ember.getDamageValue());
        hold(ModItems.VOID_STAFF);
        hold(ModItems.SANGUINE_STAFF);
        assertEquals(1, level.getEntitiesOfClass(Entity.class, AREA, e -> e.getType() == ModEntities.VOID_ORB).size());
        assertEquals(1, level.getEntitiesOfClass(Entity.class, AREA, e -> e.getType() == ModEntities.SANGUINE_BOLT).size());

        Item[] celestine = ModItems.NEW_SETS.get("celestine");
        for (int i = 0; i < 4; i++) p.setItemSlot(ARMOR[i], new ItemStack(celestine[i]));
        p.getCooldowns().addCooldown(frost, 0);
        frost = hold(ModItems.FROST_STAFF);
        // With the full celestine set the 25-tick cooldown drops to 60%, which is 15 ticks: on
        // after 14, off after 15.
        tick(14);
        assertTrue(p.getCooldowns().isOnCooldown(frost));
        tick(1);
        assertFalse(p.getCooldowns().isOnCooldown(frost), "set wearers cool down in 60%");

        ItemStack worn = new ItemStack(ModItems.VOID_STAFF);
        // One point short of max damage, so the next cast uses up the last of the durability.
        worn.setDamageValue(worn.getMaxDamage() - 1);
        // The void staff was cast only a few ticks earlier, so its cooldown is cleared to let this
        // stack cast.
        p.getCooldowns().addCooldown(worn, 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, worn);
        worn.use(level, p, InteractionHand.MAIN_HAND);
        assertTrue(worn.isEmpty(), "the last charge breaks the staff");
    }

    @Test
    void longbowsShootHarderFasterArrowsByMaterial() {
        var p = player();
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.ARROW, 8));
        hold(ModItems.RANGED.get("supremium_longbow"));
        // A 2-tick draw is released too early to fire.
        tick(2);
        p.releaseUsingItem();
        assertTrue(arrows().isEmpty(), "a tap shoots nothing");

        hold(ModItems.RANGED.get("supremium_longbow"));
        tick(30);
        p.releaseUsingItem();
        AbstractArrow arrow = arrows().get(0);
        // After a full 30-tick draw the supremium longbow's arrow carries 3.7 base damage and
        // leaves at about 3.9 blocks per tick. The iron longbow's arrow carries 2.0.
        assertEquals(3.7, ((AbstractArrowAccessor) arrow).fbsupreme$getBaseDamage(), 1e-6);
        assertEquals(3.9, arrow.getDeltaMovement().length(), 0.1);
        // The first arrow is discarded so that arrows().get(0) below finds the iron bow's arrow.
        arrow.discard();

        hold(ModItems.RANGED.get("iron_longbow"));
        tick(30);
        p.releaseUsingItem();
        assertEquals(2.0, ((AbstractArrowAccessor) arrows().get(0)).fbsupreme$getBaseDamage(), 1e-6);
    }

    @Test
    void heavyCrossbowsReloadSlowlyAndHitHarder() {
        var p = player();
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.ARROW, 8));
        ItemStack bow = hold(ModItems.RANGED.get("supremium_heavy_crossbow"));
        // Using an unloaded crossbow starts loading rather than firing.
        assertFalse(CrossbowItem.isCharged(bow));
        tick(30);
        p.releaseUsingItem();
        assertFalse(CrossbowItem.isCharged(bow), "released before the 45-tick reload: still empty");

        // A second draw held the full 45 ticks loads it; using it again fires and empties it.
        bow.use(p.level(), p, InteractionHand.MAIN_HAND);
        tick(45);
        p.releaseUsingItem();
        assertTrue(CrossbowItem.isCharged(bow));
        bow.use(p.level(), p, InteractionHand.MAIN_HAND);
        assertFalse(CrossbowItem.isCharged(bow));
        // The fired arrow's base damage is 2.0 × 1.6 × 1.85 = 5.92.
        assertEquals(2.0 * 1.6 * 1.85, ((AbstractArrowAccessor) arrows().get(0)).fbsupreme$getBaseDamage(), 1e-6);
    }
}
