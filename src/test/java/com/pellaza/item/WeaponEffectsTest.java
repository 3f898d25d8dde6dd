/*
 * Swings each weapon once at a fresh villager and compares the damage, effects or armor wear it
 * causes. strike holds the weapon for 30 ticks first, so the swing is not weakened by a
 * part-charged attack. It then spawns the victim facing south at z 6000.5 and sets the player dz
 * away, facing it. Positive dz is in front of the victim and negative dz behind it. Player and
 * victim health before the swing are recorded in fields, and every spawned entity is kept in
 * spawned so cleanup can discard it and dismount the player.
 */
package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 11 (weapon classes) and 12 (material and legendary effects on a melee hit). */
class WeaponEffectsTest {
    private final List<Entity> spawned = new ArrayList<>();
    /**
     * Written by each strike and read afterwards: before is the player's health, and victimHp is
     * the victim's health, both taken before the swing.
     */
    private float before, victimHp;

    @AfterEach
    void cleanup() {
        var p = player();
        p.stopRiding();
        spawned.forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setHealth(p.getMaxHealth());
        p.snapTo(0.5, 64, 0.5, 0, 0);
        tick(1);
        sent();
    }

    /**
     * Readies the weapon, stands a fresh villager facing south at z = 6000 and the player dz from it
     * (unless riding), adds the bystanders and swings once at the villager.
     */
    private Villager strike(Item weapon, double dz, LivingEntity... bystanders) {
        var p = player();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(weapon));
        tick(30);
        Villager v = EntityTypes.VILLAGER.create(p.level(), EntitySpawnReason.COMMAND);
        v.snapTo(7000.5, 64, 6000.5, 0, 0);
        // The head is turned south along with the body, so front and back are the same for both.
        v.yHeadRot = 0;
        // A riding player is left where the mount stands; spearsHitHarderMounted places the horse
        // at the spot strike would use.
        if (!p.isPassenger()) p.snapTo(7000.5, 64, 6000.5 + dz, dz > 0 ? 180 : 0, 0);
        // Bystanders are added before the victim, so they are present for the sweep.
        for (LivingEntity e : bystanders) p.level().addFreshEntity(e);
        p.level().addFreshEntity(v);
        spawned.add(v);
        spawned.addAll(List.of(bystanders));
        before = p.getHealth();
        victimHp = v.getHealth();
        p.attack(v);
        return v;
    }

    private static float lost(LivingEntity e) {
        return e.getMaxHealth() - e.getHealth();
    }

    @Test
    void daggersHitHarderFromBehind() {
        Item dagger = ModItems.WEAPONS.get("iron_dagger");
        Villager front = strike(dagger, 1.5);
        // At most 17 ticks of invulnerability remain after a dagger hit.
        assertTrue(front.damageCooldownTime <= 17, "daggers cap the hit window");
        Villager back = strike(dagger, -1.5);
        // Dagger damage from behind is 1.5 times the damage from the front.
        assertEquals(lost(front) * 1.5F, lost(back), 1e-3);
    }

    @Test
    void greatswordsSweepHostilesInFront() {
        var level = player().level();
        LivingEntity side = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
        // Two east and one ahead of the player at z 5999, inside the forward arc.
        side.snapTo(7002.5, 64, 6001.5, 0, 0);
        LivingEntity rear = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
        // Two and a half blocks behind the player, who faces south.
        rear.snapTo(7000.5, 64, 5996.5, 0, 0);
        LivingEntity calm = EntityTypes.VILLAGER.create(level, EntitySpawnReason.COMMAND);
        // A villager in the arc, to the west, as the neutral control.
        calm.snapTo(6998.5, 64, 6001.5, 0, 0);
        Villager v = strike(ModItems.WEAPONS.get("iron_greatsword"), -1.5, side, rear, calm);
        assertTrue(lost(v) > 0);
        assertTrue(lost(side) > 0, "a hostile in the arc is swept");
        assertEquals(0, lost(rear), "behind the swing");
        assertEquals(0, lost(calm), "neutral mobs are spared");
    }

    @Test
    void warhammersSunderWearArmorAndStagger() {
        var level = player().level();
        Item hammer = ModItems.WEAPONS.get("iron_warhammer");
        Villager hit = strike(hammer, 1.5);
        // Amplifier 0 is the first level of sundered from one hammer hit.
        assertEquals(0, hit.getEffect(ModEffects.SUNDERED).getAmplifier());
        assertTrue(hit.hasEffect(MobEffects.SLOWNESS));

        Item[] adamantite = ModItems.NEW_SETS.get("adamantite");
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        Villager armored = EntityTypes.VILLAGER.create(level, EntitySpawnReason.COMMAND);
        // The set array is taken in head, chest, legs, feet order, to match slots.
        for (int i = 0; i < 4; i++) armored.setItemSlot(slots[i], new ItemStack(adamantite[i]));
        armored.snapTo(7003.5, 64, 6000.5, 0, 0);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(hammer));
        tick(30);
        level.addFreshEntity(armored);
        spawned.add(armored);
        // North-facing, 1.5 blocks south of the armored villager.
        player().snapTo(7003.5, 64, 6002, 180, 0);
        player().attack(armored);
        assertTrue(armored.hasEffect(ModEffects.SUNDERED));
        assertFalse(armored.hasEffect(MobEffects.SLOWNESS), "Juggernaut wearers are stagger-proof");
        // A chest piece with 2 or more damage shows the wear on the armor.
        assertTrue(armored.getItemBySlot(EquipmentSlot.CHEST).getDamageValue() >= 2, "1 + tier wear per piece");
    }

    @Test
    void spearsHitHarderMounted() {
        var p = player();
        Item spear = ModItems.WEAPONS.get("sanguinite_spear");
        Villager walking = strike(spear, 1.5);
        var horse = EntityTypes.HORSE.create(p.level(), EntitySpawnReason.COMMAND);
        horse.snapTo(7000.5, 64, 6002, 180, 0);
        horse.setTamed(true);
        p.level().addFreshEntity(horse);
        spawned.add(horse);
        // Forced mounting on a tamed horse, so the ride does not depend on the horse accepting a
        // rider.
        assertTrue(p.startRiding(horse, true, true));
        Villager mounted = strike(spear, 1.5);
        // Same geometry as the walking strike, so the 1.3 ratio comes from being mounted alone.
        assertEquals(lost(walking) * 1.3F, lost(mounted), 1e-3);
    }

    @Test
    void materialAndLegendaryEffectsOnHit() {
        var p = player();
        // Low health leaves room below max health, so lifesteal healing is not cut off.
        p.setHealth(4);
        Villager v = strike(ModItems.SANGUINITE_SWORD, 1.5);
        // The player heals 0.15 of the damage dealt; 10 dealt from 4 health gives 5.5.
        assertEquals(before + lost(v) * 0.15F, p.getHealth(), 0.05, "sanguinite lifesteal");
        assertTrue(strike(ModItems.FROSTITE_SWORD, 1.5).hasEffect(ModEffects.FROSTBITE));
        assertTrue(strike(ModItems.CINDERITE_SWORD, 1.5).isOnFire());
        assertTrue(strike(ModItems.VOIDSTEEL_SWORD, 1.5).hasEffect(ModEffects.SUNDERED));
        Villager all = strike(ModItems.SUPREMIUM_SWORD, 1.5);
        assertTrue(all.hasEffect(ModEffects.FROSTBITE) && all.isOnFire());
        // The supremium sword applies all three material effects, with sundered at amplifier 1.
        assertEquals(1, all.getEffect(ModEffects.SUNDERED).getAmplifier());
        assertTrue(strike(ModItems.FANGBLADE, 1.5).hasEffect(ModEffects.BLEEDING));
        assertEquals(1, strike(ModItems.FROSTBRAND, 1.5).getEffect(ModEffects.FROSTBITE).getAmplifier());
        assertTrue(strike(ModItems.BONE_SCYTHE, 1.5).hasEffect(MobEffects.WITHER));

        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HOLLOW_REAVER));
        tick(30);
        // The attack damage is read while the reaver is held, so it includes the weapon's own
        // bonus.
        float plain = (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE);
        Villager reaved = strike(ModItems.HOLLOW_REAVER, 1.5);
        // victimHp is the health just before the blow; a plain 8 would take 10 in total.
        assertEquals(plain * 1.25F, victimHp - reaved.getHealth(), 0.01, "a void strike of a quarter lands on top of the blow");
        assertTrue(reaved.hasEffect(ModEffects.DREAD));
    }
}
