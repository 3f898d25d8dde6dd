/*
 * Hatches every monster, every boss and the ranger from its spawn egg near x 4000, z 300, then
 * checks its base health and kills it repeatedly until its signature item drops. It sets melee
 * monsters on the player until their effect or damage shows, and watches the imp and the ranger
 * shoot. A last test reads the registered natural spawns and placement rules. hatch is the common
 * entry point: it finds the egg for a type, uses it on the ground through the player's game mode
 * and returns the mob that appeared. Elite mobs are off during each test, and cleanUp turns them
 * back on and clears the player and area.
 */
package com.pellaza.entity.monster;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 1: every monster, boss and the ranger from its egg, with its attributes, its fighting and its loot; natural spawn rules. */
class MonsterSpawnTest {
    private static final int X = 4000, Z = 300;
    private static final AABB AREA = new AABB(X - 60, -64, Z - 60, X + 60, 320, Z + 60);

    @BeforeEach
    void noElites() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false); // a random Explosive or Phasing elite would muddle the fight
    }

    @AfterEach
    void cleanUp() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
        ServerPlayer p = player();
        p.level().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        for (Holder<MobEffect> e : java.util.List.of(ModEffects.SUNDERED, ModEffects.FROSTBITE, ModEffects.DREAD, ModEffects.BLEEDING, MobEffects.POISON))
            p.removeEffect(e);
        p.clearFire();
        p.setHealth(p.getMaxHealth());
        sent();
    }

    /** Uses the type's spawn egg on the ground at x, through the host's use path, and returns what hatched. */
    private static Mob hatch(EntityType<?> type, int x) {
        ServerPlayer p = player();
        // Searches the mod's spawn eggs for the one whose stack reports the wanted type;
        // orElseThrow fails the test when a type has no egg.
        Item egg = ModEntities.SPAWN_EGGS.stream()
                .filter(e -> ((SpawnEggItem) e).getType(new ItemStack(e)) == type).findFirst().orElseThrow();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(egg));
        BlockPos ground = new BlockPos(x, 63, Z);
        // The use must consume the action, and the type's name labels the failure.
        assertTrue(p.gameMode.useItemOn(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)).consumesAction(), type.toString());
        // Searches the ground block grown by one block on each side and three up and down; get(0)
        // throws if nothing of the type hatched there.
        return p.level().getEntitiesOfClass(Mob.class, new AABB(ground).inflate(1, 3, 1), m -> m.getType() == type).get(0);
    }

    @Test
    void everyEggHatchesItsMobWithItsAttributesAndItDropsItsLoot() {
        // A LinkedHashMap keeps insertion order, so the mobs are hatched and killed in the order
        // listed.
        Map<EntityType<?>, Item> drops = new LinkedHashMap<>();
        drops.put(ModEntities.GHOUL, ModItems.GHOUL_CLAW);
        drops.put(ModEntities.HEXED_KNIGHT, ModItems.HEXED_SHARD);
        drops.put(ModEntities.FROST_REVENANT, ModItems.FROZEN_BONE);
        drops.put(ModEntities.WRAITH, ModItems.DREAD_ESSENCE);
        drops.put(ModEntities.CAVE_CRAWLER, ModItems.CRAWLER_VENOM_SAC);
        drops.put(ModEntities.SCARAB, ModItems.SCARAB_SHELL);
        drops.put(ModEntities.NIGHT_STALKER, ModItems.STALKER_EYE);
        drops.put(ModEntities.VOID_STALKER, ModItems.STALKER_EYE);
        drops.put(ModEntities.CINDER_IMP, ModItems.EMBER_CORE);
        drops.put(ModEntities.MAGMA_BRUTE, ModItems.MAGMA_CORE);
        drops.put(ModEntities.NECROMANCER, ModItems.DREAD_ESSENCE);
        drops.put(ModEntities.BOG_LURKER, ModItems.LURKER_HIDE);
        drops.put(ModEntities.HOLLOW_WATCHER, ModItems.WATCHER_LENS);
        drops.put(ModEntities.WARG, ModItems.WARG_PELT);
        drops.put(ModEntities.RANGER, Items.ARROW);
        drops.put(ModEntities.BONE_TYRANT, ModItems.TYRANT_SKULL);
        drops.put(ModEntities.FROST_COLOSSUS, ModItems.FROZEN_HEART);
        drops.put(ModEntities.INFERNAL_WARLORD, ModItems.INFERNAL_CORE);
        drops.put(ModEntities.FORGEMASTER, ModItems.FORGE_HEART);
        drops.put(ModEntities.HEXED_LORD, ModItems.HEXED_SIGNET);
        drops.put(ModEntities.HOLLOW_KING, ModItems.HOLLOW_CROWN);
        ServerPlayer p = player();
        ServerLevel level = (ServerLevel) p.level();
        for (var e : drops.entrySet()) {
            EntityType<?> type = e.getKey();
            Mob mob = hatch(type, X);
            // The expected health is the base MAX_HEALTH from the type's default attribute
            // supplier; the cast treats every listed type as a living entity type.
            double health = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type).getBaseValue(Attributes.MAX_HEALTH);
            assertEquals(health, mob.getAttribute(Attributes.MAX_HEALTH).getBaseValue(), type + " health");
            // Checked with at least rather than equals, so a mob with more than its base health
            // still passes.
            assertTrue(mob.getHealth() >= health, type + " starts full");
            // Kill until the signature drop shows (most pools roll 0..n): 30 tries make a miss vanishingly rare.
            boolean dropped = false;
            for (int i = 0; i < 30 && !dropped; i++) {
                // The first pass reuses the mob already hatched, and each later pass hatches a
                // fresh one at the same spot.
                Mob victim = i == 0 ? mob : hatch(type, X);
                victim.hurtServer(level, p.damageSources().playerAttack(p), 1.0e6f);
                assertFalse(victim.isAlive(), type + " dies");
                // Searches the whole area for the item; the discard on the next line after each
                // kill keeps one attempt's drops out of the next attempt's search.
                dropped = !level.getEntitiesOfClass(ItemEntity.class, AREA, it -> it.getItem().is(e.getValue())).isEmpty();
                level.getEntitiesOfClass(Entity.class, AREA, x -> !(x instanceof Player)).forEach(Entity::discard);
            }
            assertTrue(dropped, type + " drops " + e.getValue());
        }
    }

    @Test
    void meleeMonstersHitWithTheirEffectsAndRangedOnesShoot() {
        ServerPlayer p = player();
        ServerLevel level = (ServerLevel) p.level();
        // Maps each melee monster to a check on the player that shows its hit landed: an effect,
        // burning, or lost health for the ghoul and scarab.
        Map<EntityType<? extends Mob>, Predicate<ServerPlayer>> hits = new LinkedHashMap<>();
        hits.put(ModEntities.HEXED_KNIGHT, pl -> pl.hasEffect(ModEffects.SUNDERED));
        hits.put(ModEntities.FROST_REVENANT, pl -> pl.hasEffect(ModEffects.FROSTBITE));
        hits.put(ModEntities.WRAITH, pl -> pl.hasEffect(ModEffects.DREAD));
        hits.put(ModEntities.CAVE_CRAWLER, pl -> pl.hasEffect(MobEffects.POISON));
        hits.put(ModEntities.NIGHT_STALKER, pl -> pl.hasEffect(ModEffects.BLEEDING));
        hits.put(ModEntities.VOID_STALKER, pl -> pl.hasEffect(ModEffects.SUNDERED));
        hits.put(ModEntities.MAGMA_BRUTE, Entity::isOnFire);
        hits.put(ModEntities.GHOUL, pl -> pl.getHealth() < pl.getMaxHealth());
        hits.put(ModEntities.SCARAB, pl -> pl.getHealth() < pl.getMaxHealth());
        // Called directly so that the first monster also starts with a clean player and area.
        cleanUp();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        for (var e : hits.entrySet()) {
            // Each monster hatches one block east of the player and is aimed at them.
            Mob mob = hatch(e.getKey(), X + 1);
            mob.setTarget(p);
            boolean hit = false;
            // Up to 400 ticks. The player is healed before each tick, so a health check sees only
            // damage taken in that tick.
            for (int t = 0; t < 400 && !hit; t++) {
                p.setHealth(p.getMaxHealth());
                tick(1);
                hit = e.getValue().test(p);
            }
            assertTrue(hit, e.getKey() + " hits the player with its effect");
            // Clears effects, fire and mobs between monsters, so one monster's effect cannot
            // satisfy the next monster's check.
            cleanUp();
            p.snapTo(X + 0.5, 64, Z + 0.5);
        }
        // The imp hatches eight blocks east, and the loop waits up to 120 ticks for a small
        // fireball it owns.
        Mob imp = hatch(ModEntities.CINDER_IMP, X + 8);
        imp.setTarget(p);
        boolean shot = false;
        for (int t = 0; t < 120 && !shot; t++) {
            tick(1);
            shot = !level.getEntitiesOfClass(SmallFireball.class, AREA, f -> f.getOwner() == imp).isEmpty();
        }
        assertTrue(shot, "the imp throws fireballs");
        // The magma brute is checked through its entity type, because cleanUp has already
        // discarded the one hatched earlier.
        assertTrue(imp.fireImmune() && ModEntities.MAGMA_BRUTE.fireImmune());
        imp.discard();
        // The ranger is given no target; a zombie eight blocks further east, at x 4024, must
        // become its target even though the player stands nearer.
        Mob ranger = hatch(ModEntities.RANGER, X + 16);
        assertTrue(ranger.getMainHandItem().is(Items.BOW), "the ranger carries a bow");
        // The chest slot is compared with the item at index 1 of the ranger set's array.
        assertTrue(ranger.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.NEW_SETS.get("ranger")[1]), "and wears ranger gear");
        Mob zombie = EntityTypes.ZOMBIE.spawn(level, new BlockPos(X + 24, 64, Z), EntitySpawnReason.COMMAND);
        shot = false;
        // Waits up to 120 ticks for an arrow owned by the ranger.
        for (int t = 0; t < 120 && !shot; t++) {
            tick(1);
            shot = !level.getEntitiesOfClass(Arrow.class, AREA, a -> a.getOwner() == ranger).isEmpty();
        }
        assertEquals(zombie, ranger.getTarget(), "the ranger hunts enemies, never the player");
        assertTrue(shot, "the ranger shoots");
    }

    @Test
    void naturalSpawnsAndPlacementRulesAreRegistered() {
        ServerLevel level = (ServerLevel) player().level();
        Set<EntityType<?>> spawning = new HashSet<>();
        // Collects the entity type of each entry in BiomeModifications.SPAWNS.
        BiomeModifications.SPAWNS.forEach(s -> spawning.add(s.type()));
        // Each listed monster must both appear among those types and have a placement entry in
        // SpawnPlacements.
        for (EntityType<?> t : new EntityType<?>[]{ModEntities.GHOUL, ModEntities.WRAITH, ModEntities.CAVE_CRAWLER,
                ModEntities.NECROMANCER, ModEntities.FROST_REVENANT, ModEntities.WARG, ModEntities.SCARAB,
                ModEntities.BOG_LURKER, ModEntities.CINDER_IMP, ModEntities.MAGMA_BRUTE})
            assertTrue(spawning.contains(t) && SpawnPlacements.DATA.containsKey(t), t + " spawns naturally");
        var random = level.getRandom();
        // Two probes at the same x and z: y -10, below zero, and y 40.
        BlockPos deep = new BlockPos(X, -10, Z), high = new BlockPos(X, 40, Z);
        assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.CAVE_CRAWLER, level, EntitySpawnReason.NATURAL, deep, random));
        // The crawler is refused at y 40 for a natural spawn, but the next line accepts it at the
        // same height for a spawner.
        assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.CAVE_CRAWLER, level, EntitySpawnReason.NATURAL, high, random), "crawlers only below y 0");
        assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.CAVE_CRAWLER, level, EntitySpawnReason.SPAWNER, high, random), "spawners place them anywhere");
        // The imp must pass the natural spawn check at y 64.
        assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.CINDER_IMP, level, EntitySpawnReason.NATURAL, new BlockPos(X, 64, Z), random), "imps ignore light");
    }
}
