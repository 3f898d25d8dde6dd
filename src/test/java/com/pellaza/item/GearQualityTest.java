/*
 * Checks gear quality across commands, loot, mob spawns and the anvil and grindstone. The /fbs
 * quality command sets or clears the QUALITY component on the held item, and the test compares
 * attack damage, durability and arrow damage against the plain item. roll() samples loot tables at
 * x 7000 to show which tables add qualities and that the gear_quality rule gates them. Zombies
 * spawned holding a dagger show the same rule at spawn, and the menu outputs show how two
 * qualities merge. Cleanup turns the rule back on, ends any draw, empties both hands and removes
 * arrows around the firing spot.
 */
package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.pellaza.FBSupreme;
import com.pellaza.mechanic.GearQuality;
import com.pellaza.mixin.AbstractArrowAccessor;
import com.pellaza.registry.ModComponents;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 14: gear quality rolled into loot and mob gear, set by command, scaling stats and arrows; merges. */
class GearQualityTest {

    @AfterEach
    void cleanup() {
        var p = player();
        p.level().getGameRules().set(ModGameRules.GEAR_QUALITY, true);
        // Ends any bow draw left from the arrow test before the hands are emptied.
        p.stopUsingItem();
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        // The same box the arrow test searches, around the firing spot at 7000.5, 8000.5.
        p.level().getEntitiesOfClass(AbstractArrow.class, new AABB(6990, 0, 7990, 7010, 128, 8100)).forEach(AbstractArrow::discard);
        p.snapTo(0.5, 64, 0.5, 0, 0);
        tick(1);
        sent();
    }

    /** Twenty rolls of the table at x = 7000 (tier V); returns the qualities of the gear that came out. */
    private static List<GearQuality.Level> roll(LootTable table) {
        var level = player().level();
        List<GearQuality.Level> out = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // The x 7000 origin is what makes these rolls tier V. A fresh LootParams is built for
            // each of the twenty rolls.
            LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, new Vec3(7000, 64, 8000)).create("chest");
            table.getRandomItems(params).stream().filter(GearQuality::isGear)
                    .forEach(s -> out.add(s.has(ModComponents.QUALITY) ? GearQuality.of(s) : null));
        }
        return out;
    }

    @Test
    void qualityCommandScalesStatsAndArrows() {
        var p = player();
        ItemStack sword = new ItemStack(ModItems.SUPREMIUM_SWORD);
        p.setItemInHand(InteractionHand.MAIN_HAND, sword);
        // One tick lets the held sword's damage reach the player's attribute before it is read as
        // the baseline.
        tick(1);
        double damage = p.getAttributeValue(Attributes.ATTACK_DAMAGE);
        int durability = sword.getMaxDamage();
        // The command returns 1 on success and 0 when the held item isn't gear, as the coin case
        // below shows.
        assertEquals(1, run("/fbs quality masterwork"));
        assertEquals(GearQuality.Level.MASTERWORK, GearQuality.of(sword));
        String set = Component.translatable("command.fbsupreme.quality.set", sword.getDisplayName(),
                GearQuality.Level.MASTERWORK.displayName()).getString();
        // Feedback lines carry a prefix such as "[chat] ", so the message is matched by its
        // ending.
        assertTrue(sent().stream().anyMatch(s -> s.endsWith(set)));
        tick(1);
        // Masterwork scales attack damage and max durability by 1.25; for example, 1000 durability
        // would become 1250, rounded to a whole number.
        assertEquals(damage * 1.25, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
        assertEquals(Math.round(durability * 1.25), sword.getMaxDamage());
        // Setting common removes the component entirely instead of storing COMMON, and damage
        // returns exactly to the baseline.
        assertEquals(1, run("/fbs quality common"));
        tick(1);
        assertEquals(damage, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertFalse(sword.has(ModComponents.QUALITY));

        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COIN));
        assertEquals(0, run("/fbs quality fine"));
        assertTrue(sent().contains("[chat] " + Component.translatable("command.fbsupreme.quality.not_gear").getString()));

        ItemStack bow = new ItemStack(ModItems.RANGED.get("iron_longbow"));
        p.snapTo(7000.5, 64, 8000.5, 0, 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, bow);
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.ARROW, 4));
        // The quality goes on the bow in hand. After a 30-tick draw its arrow carries 2.5 base
        // damage, the iron longbow's 2.0 × 1.25.
        run("/fbs quality masterwork");
        bow.use(p.level(), p, InteractionHand.MAIN_HAND);
        tick(30);
        p.releaseUsingItem();
        AbstractArrow arrow = p.level().getEntitiesOfClass(AbstractArrow.class, new AABB(6990, 0, 7990, 7010, 128, 8100)).get(0);
        assertEquals(2.5, ((AbstractArrowAccessor) arrow).fbsupreme$getBaseDamage(), 1e-6, "masterwork arrows hit 25% harder");
    }

    @Test
    void lootRollsQualityWhileTheRuleIsOn() {
        var rules = player().level().getGameRules();
        // Two tables are sampled: the castle armory, and a vanilla dungeon chest table rebuilt
        // here to hold only an iron greatsword so every roll yields gear. Across twenty rolls,
        // each must produce some quality other than common.
        LootTable armory = LootTable.get(LootTable.key(FBSupreme.id("chests/castle_armory")));
        var json = JsonParser.parseString("{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"item\",\"name\":\"fbsupreme:iron_greatsword\"}]}]}")
                .getAsJsonObject();
        LootTable vanillaChest = LootTable.modified(LootTable.key(Identifier.parse("minecraft:chests/simple_dungeon")), LootTable.parse(json));
        // The same one-item pool under a mob's loot key must never get a quality.
        LootTable vanillaMob = LootTable.modified(LootTable.key(Identifier.parse("minecraft:entities/zombie")), LootTable.parse(json));
        for (LootTable table : List.of(armory, vanillaChest)) {
            List<GearQuality.Level> rolled = roll(table);
            assertFalse(rolled.isEmpty());
            assertTrue(rolled.stream().anyMatch(q -> q != null && q != GearQuality.Level.COMMON), rolled.toString());
        }
        assertTrue(roll(vanillaMob).stream().allMatch(q -> q == null), "only the game's chest tables get the roll");
        // With the rule off, armory gear carries no component at all.
        rules.set(ModGameRules.GEAR_QUALITY, false);
        assertTrue(roll(armory).stream().allMatch(q -> q == null), "gear_quality off");
    }

    @Test
    void mobGearRollsQualityAtSpawn() {
        var level = player().level();
        var rules = level.getGameRules();
        List<Mob> mobs = new ArrayList<>();
        try {
            // Two passes of twelve zombies each. With the rule on at least one dagger must come
            // out with a quality, and with it off none may; each dagger is checked after
            // addFreshEntity adds its zombie.
            for (boolean on : new boolean[] {true, false}) {
                rules.set(ModGameRules.GEAR_QUALITY, on);
                int rolled = 0;
                for (int i = 0; i < 12; i++) {
                    Mob zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
                    // Each zombie is shifted one block further along x so the twelve don't share a
                    // spot.
                    zombie.snapTo(7000.5 + i, 64, 8010.5);
                    zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WEAPONS.get("iron_dagger")));
                    level.addFreshEntity(zombie);
                    mobs.add(zombie);
                    if (zombie.getMainHandItem().has(ModComponents.QUALITY)) rolled++;
                }
                assertEquals(on, rolled > 0, "rolled " + rolled);
                // Each pass discards its zombies; the finally block repeats this if an assertion
                // fails midway.
                mobs.forEach(Mob::discard);
            }
        } finally {
            mobs.forEach(Mob::discard);
        }
    }

    @Test
    void anvilAndGrindstoneMergesKeepSharedQualityElseCommon() {
        assertNotNull(player());
        var sword = ModItems.WEAPONS.get("iron_greatsword");
        ItemStack fine = GearQuality.apply(new ItemStack(sword), GearQuality.Level.FINE);
        ItemStack fine2 = GearQuality.apply(new ItemStack(sword), GearQuality.Level.FINE);
        ItemStack worn = GearQuality.apply(new ItemStack(sword), GearQuality.Level.WORN);
        // The left input is damaged so the anvil has a repair to perform with a matching sword.
        fine.setDamageValue(100);
        AnvilMenu anvil = new AnvilMenu(0, player().getInventory());
        anvil.setItem(0, 0, fine);
        anvil.setItem(1, 0, fine2);
        // Slot 2 is the anvil's output: fine plus fine stays fine.
        assertEquals(GearQuality.Level.FINE, GearQuality.of(anvil.getItems().get(2)));
        // Swapping the right input for a worn sword recomputes the output. Mixed qualities leave
        // no component, and max durability falls back to the plain sword's.
        anvil.setItem(1, 0, worn);
        ItemStack mixed = anvil.getItems().get(2);
        assertFalse(mixed.has(ModComponents.QUALITY));
        assertEquals(new ItemStack(sword).getMaxDamage(), mixed.getMaxDamage());

        GrindstoneMenu grindstone = new GrindstoneMenu(0, player().getInventory());
        // Worn plus worn keeps worn, worn plus fine gives common, and a worn piece alone keeps
        // worn. Copies keep the grindstone's inputs apart from the stacks used on the anvil.
        grindstone.setItem(0, 0, worn.copy());
        grindstone.setItem(1, 0, worn.copy());
        assertEquals(GearQuality.Level.WORN, GearQuality.of(grindstone.getItems().get(2)));
        grindstone.setItem(1, 0, fine.copy());
        assertEquals(GearQuality.Level.COMMON, GearQuality.of(grindstone.getItems().get(2)));
        grindstone.setItem(1, 0, ItemStack.EMPTY);
        assertEquals(GearQuality.Level.WORN, GearQuality.of(grindstone.getItems().get(2)), "a single piece keeps its quality");
    }
}
