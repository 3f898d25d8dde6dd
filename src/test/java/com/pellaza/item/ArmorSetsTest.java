/*
 * Checks the armor-set features on the running test server: per-piece speed changes for light and
 * heavy armor, the two- and four-piece set bonuses, damage rules and auras, poison refusal with
 * faster sand digging, the set header in tooltips, and staff mending tied to the game clock. Every
 * test dresses the player through wear(), which rewrites all four armor slots and then advances
 * one tick before anything is measured. The combat test works near x 7000, z 7000, and cleanup
 * returns the player to the spawn spot with armor, leftover effects and health reset.
 */
package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 13: armor set bonuses at 2 and 4 pieces, and armor class speed. */
class ArmorSetsTest {
    /**
     * wear() puts pieces[i] into SLOTS[i], so each set array in ModItems.NEW_SETS is read in the
     * order helmet, chestplate, leggings, boots; the tooltip test relies on index 0 being the
     * helmet.
     */
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    @AfterEach
    void cleanup() {
        // With n = 0 the pieces array is never indexed, so the empty set name only serves to clear
        // all four slots.
        wear("", 0);
        var p = player();
        // Removes the effects these tests can leave behind (frostbite from Rime, fire resistance
        // from the cinder set, poison from the chitin test), then heals to full.
        for (var e : List.of(ModEffects.FROSTBITE, MobEffects.FIRE_RESISTANCE, MobEffects.POISON)) p.removeEffect(e);
        p.setHealth(p.getMaxHealth());
        p.snapTo(0.5, 64, 0.5, 0, 0);
        sent();
    }

    /** Puts the first n pieces of the set on the player (and clears the rest), then lets a tick pass. */
    private static void wear(String set, int n) {
        Item[] pieces = ModItems.NEW_SETS.get(set);
        // Slots at index n and above get EMPTY, so a call with a smaller n takes pieces off
        // instead of leaving earlier ones on; an n above 4 behaves like 4.
        for (int i = 0; i < 4; i++) player().setItemSlot(SLOTS[i], i < n ? new ItemStack(pieces[i]) : ItemStack.EMPTY);
        // The tick lets the server process the new equipment before the caller reads attributes or
        // effects.
        tick(1);
    }

    @Test
    void attributeBonusesAndArmorClassSpeed() {
        var p = player();
        // Speed with no armor; every speed expectation below is a product of it.
        double base = p.getAttributeValue(Attributes.MOVEMENT_SPEED);
        wear("ranger", 1);
        // Each light piece multiplies speed by 1.0125. At two pieces the Swift bonus adds a factor
        // of 1.08, so a base of 0.1 becomes 0.1 × 1.0125 × 1.0125 × 1.08 ≈ 0.11072.
        assertEquals(base * 1.0125, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "one light piece");
        wear("ranger", 2);
        assertEquals(base * 1.0125 * 1.0125 * 1.08, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "Swift at two");
        // Heavy pieces slow by 0.9875 each, so two adamantite pieces give base × 0.97515625.
        // Knockback resistance stays below the 1.0 that the four-piece Juggernaut bonus reaches.
        wear("adamantite", 2);
        assertTrue(p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) < 1.0);
        assertEquals(base * 0.9875 * 0.9875, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "heavy pieces slow");
        // Toughness at two pieces is the reference that four pieces must exceed.
        double toughness = p.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        wear("adamantite", 4);
        assertTrue(p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) >= 1.0, "Juggernaut");
        assertTrue(p.getAttributeValue(Attributes.ARMOR_TOUGHNESS) > toughness);
        // Taking everything off must return speed exactly to base and knockback resistance to
        // zero, so no modifier may linger.
        wear("", 0);
        assertEquals(base, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0, p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-9);
    }

    @Test
    void damageRulesAurasAndTicks() {
        var p = player();
        var level = p.level();
        // The villager only serves as the entity behind the mob-attack damage sources; it stands
        // 1.5 blocks south of the player.
        Villager attacker = EntityTypes.VILLAGER.create(level, EntitySpawnReason.COMMAND);
        attacker.snapTo(7000.5, 64, 7002, 180, 0);
        level.addFreshEntity(attacker);
        p.snapTo(7000.5, 64, 7000.5, 0, 0);
        try {
            wear("adamantite", 4);
            // Zeroing the damage cooldown lets each hurtServer call count instead of being
            // swallowed by the cooldown left from an earlier hit.
            p.damageCooldownTime = 0;
            p.hurtServer(level, p.damageSources().mobAttack(attacker), 100);
            // Juggernaut caps one blow at a third of max health. With 20 max health, a 100-point
            // hit leaves about 13.33, within the 0.5 tolerance.
            assertEquals(p.getMaxHealth() * 2 / 3, p.getHealth(), 0.5, "Juggernaut caps a blow at a third");

            wear("mammoth_fur", 4);
            p.setHealth(p.getMaxHealth());
            p.damageCooldownTime = 0;
            // With the full mammoth fur set, freeze damage is refused outright and hurtServer
            // returns false. The melee hit that follows must put frostbite on the attacker.
            assertFalse(p.hurtServer(level, p.damageSources().freeze(), 2), "cold immunity");
            p.hurtServer(level, p.damageSources().mobAttack(attacker), 1);
            assertTrue(attacker.hasEffect(ModEffects.FROSTBITE), "Rime frosts a melee attacker");

            wear("mammoth_fur", 1);
            p.damageCooldownTime = 0;
            assertTrue(p.hurtServer(level, p.damageSources().freeze(), 2), "one piece: no immunity");

            // The cinder set is put on slot by slot instead of through wear(). It gets 20 ticks
            // because its fire resistance comes from the set's tick rather than from equipping
            // alone.
            p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.CINDERITE_CHESTPLATE));
            p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.CINDERITE_HELMET));
            p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.CINDERITE_LEGGINGS));
            p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.CINDERITE_BOOTS));
            tick(20);
            assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE), "the cinder set's tick");
        } finally {
            // Runs even when an assertion fails, so the villager doesn't stay in the world for
            // later tests.
            attacker.discard();
        }
    }

    @Test
    void venomproofRefusesPoisonAndDigsSandFaster() {
        var p = player();
        // The supremium shovel's speed on sand is measured with no armor on. The four-piece chitin
        // bonus must multiply it by exactly 2.5, while on dirt the player digs at the shovel's own
        // speed.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SUPREMIUM_SHOVEL));
        float plain = p.getDestroySpeed(Blocks.SAND.defaultBlockState());
        wear("chitin", 4);
        // addEffect returns false when the effect is refused.
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0)));
        assertEquals(plain * 2.5F, p.getDestroySpeed(Blocks.SAND.defaultBlockState()), 1e-4);
        assertEquals(p.getMainHandItem().getDestroySpeed(Blocks.DIRT.defaultBlockState()),
                p.getDestroySpeed(Blocks.DIRT.defaultBlockState()), 1e-4);
        // At two pieces the poison refusal is gone, so it belongs to the four-piece bonus.
        wear("chitin", 2);
        assertTrue(p.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0)));
        // Cleanup doesn't touch the main hand, so the shovel is removed here.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void setPiecesShowTheSetInTheirTooltip() {
        assertNotNull(player(), "the game is running, with the client's tooltip callback");
        Item helmet = ModItems.NEW_SETS.get("ranger")[0];
        wear("ranger", 2);
        tick(1);
        List<String> lines = new ItemStack(helmet).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The expected header is built from the same translation keys as the tooltip: the set
        // name, 2 worn of 4 pieces, and the light armor class. The test therefore follows whatever
        // the language file says.
        String header = Component.translatable("armorset.fbsupreme.header", Component.translatable("armorset.fbsupreme.ranger"),
                2, 4, Component.translatable("armorclass.fbsupreme.light")).getString();
        assertTrue(lines.contains(header), lines.toString());
        // A hide helmet must not carry the ranger header, even while ranger pieces are worn.
        assertFalse(new ItemStack(ModItems.NEW_SETS.get("hide")[0]).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList().contains(header), "another set's piece");
    }

    @Test
    void starLeapMendsStavesOnTheGameClockWhateverThePlayersAge() {
        var p = player();
        wear("celestine", 4);
        ItemStack staff = new ItemStack(ModItems.FROST_STAFF);
        // A frost staff with ten points of damage sits in inventory slot 20, outside the hotbar,
        // so mending has to reach the whole inventory.
        staff.setDamageValue(10);
        p.getInventory().setItem(20, staff);
        try {
            // Setting tickCount 7 ahead of the game time means a mend keyed to the player's age
            // would fall on different ticks than one keyed to the clock.
            p.tickCount = (int) SERVER.overworld().getGameTime() + 7; // out of step with the clock, as after a respawn
            tick(80);
            // 80 ticks at one point per 40 ticks repair exactly 2 points, taking the damage from
            // 10 to 8.
            assertEquals(8, staff.getDamageValue(), "one point every 40 game ticks");
        } finally {
            p.getInventory().setItem(20, ItemStack.EMPTY);
        }
    }
}
