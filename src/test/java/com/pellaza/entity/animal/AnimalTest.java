/*
 * Runs the mod's animals on the shared test server, each test in its own patch of the overworld
 * between x 7900 and 8300 and z 420 and 700. Creatures come either from spawn eggs the test player
 * uses or from the spawn helper. The server is advanced with tick, and the tests then check
 * health, breeding, hunting, effects or temperature. The player and every entity in AREA are
 * shared between tests, so cleanUp after each test dismounts and heals the player, clears the
 * effects and held item the tests give, resets survival data and discards everything else in the
 * box.
 */
package com.pellaza.entity.animal;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.FBSupreme;
import com.pellaza.mechanic.SurvivalData;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 13, 11 and the cold rule of 10: the new animals, predators and prey, the roar, the yak's warmth. */
class AnimalTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    /**
     * Box holding every test site in this class: the pens at x 7990 to 8190, the hunt at z 500,
     * the roar near z 550 and the snowy patch near z 600, so that cleanUp reaches every entity
     * spawned.
     */
    private static final AABB AREA = new AABB(7900, 40, 420, 8300, 120, 700);

    /**
     * One row of the table: the entity type, the max health its adult must have, the item that
     * must put it in love mode, and an item its death must drop.
     */
    record Kind(EntityType<? extends Animal> type, double health, Item food, Item loot) {}

    /**
     * Walked in order by the breeding test, where each entry's index moves its pen 30 blocks
     * further east; for example, the fourth entry, the giraffe, breeds at x 8000 + 3 * 30 = 8090.
     */
    private static final List<Kind> KINDS = List.of(
            new Kind(ModEntities.DEER, 14, Items.WHEAT, ModItems.VENISON),
            new Kind(ModEntities.BOAR, 16, Items.CARROT, ModItems.BOAR_MEAT),
            new Kind(ModEntities.DUCK, 6, Items.WHEAT_SEEDS, ModItems.RAW_DUCK),
            new Kind(ModEntities.GIRAFFE, 30, Items.ACACIA_LEAVES, ModItems.HIDE),
            new Kind(ModEntities.LION, 30, Items.BEEF, ModItems.LION_PELT),
            new Kind(ModEntities.GRIZZLY_BEAR, 40, Items.SWEET_BERRIES, ModItems.BEAR_PELT),
            new Kind(ModEntities.BRACHIOSAURUS, 200, Items.ACACIA_LEAVES, ModItems.DINO_MEAT));

    /**
     * Spawns as if by command at the block holding the point, then snapTo puts the mob at the
     * exact coordinates (e.g. 8000.5 rather than block 8000) with yaw and pitch zero.
     */
    private static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.spawn(SERVER.overworld(), BlockPos.containing(x, 64, z), EntitySpawnReason.COMMAND);
        mob.snapTo(x, 64, z, 0, 0);
        return mob;
    }

    @AfterEach
    void cleanUp() {
        ServerPlayer p = player();
        p.stopRiding();
        p.setHealth(p.getMaxHealth());
        p.removeEffect(MobEffects.SLOWNESS);
        p.removeEffect(ModEffects.DREAD);
        p.setItemInHand(HAND, ItemStack.EMPTY);
        // Resets the survival attachment so the cold built up in the yak test does not carry into
        // the next test.
        p.setAttached(ModAttachments.SURVIVAL, SurvivalData.DEFAULT);
        // Discards every non-player entity in AREA, including babies, dropped loot and predators,
        // so a later test finds only what it spawns itself.
        SERVER.overworld().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
    }

    @Test
    void eachAnimalHatchesFromItsEggBreedsOnItsFoodAndDropsItsLoot() {
        ServerLevel level = SERVER.overworld();
        for (int i = 0; i < KINDS.size(); i++) {
            Kind kind = KINDS.get(i);
            // The registry path of the type, with _spawn_egg appended, forms the id of the egg
            // item; the path also labels the assertion messages.
            String id = BuiltInRegistries.ENTITY_TYPE.getKey(kind.type()).getPath();
            int x = 8000 + i * 30;
            BlockPos ground = new BlockPos(x, 63, 450);
            // The player stands at z 445.5, five blocks north of the first egg spot at z 450.
            player().snapTo(x + 0.5, 64, 445.5, 0, 0);
            // A stack of two, so that the one held stack serves both egg uses below.
            player().setItemInHand(HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(FBSupreme.id(id + "_spawn_egg")), 2));
            // Each egg on its own spot, six blocks apart: the pair walks together to breed.
            for (BlockPos spot : List.of(ground, ground.east(6)))
                player().gameMode.useItemOn(player(), level, player().getMainHandItem(), HAND,
                        new BlockHitResult(Vec3.atCenterOf(spot), Direction.UP, spot, false));
            // Reaches ten blocks each side of x and spans z 440 to 460, enough for both hatch
            // spots (x and x + 6 at z 450) and the pair's wandering, while staying short of the
            // next pen 30 blocks east.
            AABB pen = new AABB(x - 10, 60, 440, x + 10, 80, 460);
            List<? extends Animal> pair = level.getEntitiesOfClass(Animal.class, pen, e -> e.getType() == kind.type());
            assertEquals(2, pair.size(), id + " from its egg");
            // Only the first animal of the pair is checked against the table's max health.
            assertEquals(kind.health(), pair.get(0).getMaxHealth(), id);
            for (Animal parent : pair) {
                player().setItemInHand(HAND, new ItemStack(kind.food()));
                // Each parent gets a fresh food item in hand, and interactOn must put it in love
                // mode.
                player().interactOn(parent, HAND);
                assertTrue(parent.isInLove(), id + " eats " + kind.food());
            }
            // Ticks up to 200 times, stopping early once a baby animal of any kind is in the pen;
            // the next line then requires exactly one baby of this kind.
            for (int t = 0; t < 200 && level.getEntitiesOfClass(Animal.class, pen, Animal::isBaby).isEmpty(); t++) tick(1);
            assertEquals(1, level.getEntitiesOfClass(Animal.class, pen, e -> e.isBaby() && e.getType() == kind.type()).size(), id + " breeds");

            // A 10,000-point attack credited to the player kills the parent outright, and its loot
            // must then lie in the pen.
            pair.get(0).hurtServer(level, player().damageSources().playerAttack(player()), 10_000);
            assertFalse(level.getEntitiesOfClass(ItemEntity.class, pen, e -> e.getItem().is(kind.loot())).isEmpty(), id + " drops its loot");
        }
    }

    @Test
    void aHungryLionHuntsPreyAndTheKillSatesIt() {
        // The player waits at z 690.5, far from the lion and deer at z 500.5.
        player().snapTo(8000.5, 64, 690.5, 0, 0);
        Lion lion = spawn(ModEntities.LION, 8000.5, 500.5);
        Deer deer = spawn(ModEntities.DEER, 8004.5, 500.5);
        // Gives the lion up to 1200 ticks to kill the deer four blocks east of it, and stops as
        // soon as the deer is dead.
        for (int t = 0; t < 1200 && deer.isAlive(); t++) tick(1);
        assertFalse(deer.isAlive(), "hunted down");
        // Waits 25 ticks after the kill, then puts a boar where the deer stood; for the next 200
        // ticks the fed lion must neither target it nor hurt it.
        tick(25);
        Boar boar = spawn(ModEntities.BOAR, 8004.5, 500.5);
        tick(200);
        assertNotSame(boar, lion.getTarget(), "a fed lion leaves prey alone");
        // Checking full health as well as the target means a bite landed before the lion lost
        // interest also fails the test.
        assertEquals(boar.getMaxHealth(), boar.getHealth());
    }

    @Test
    void theTyrannosaurRoarSlowsThoseNearAndDreadsPlayersAndTriceratopsStandUpToIt() {
        // The player stands eight blocks south of the rex (z 560.5 against 552.5). The deer is
        // three east and four south of the rex, the raptor four west, the wild triceratops twelve
        // north, and the tame one ten west.
        player().snapTo(8000.5, 64, 560.5, 0, 0);
        Tyrannosaurus rex = spawn(ModEntities.TYRANNOSAURUS, 8000.5, 552.5);
        Deer deer = spawn(ModEntities.DEER, 8003.5, 556.5);
        Raptor raptor = spawn(ModEntities.RAPTOR, 7996.5, 556.5);
        Triceratops tri = spawn(ModEntities.TRICERATOPS, 8000.5, 540.5);
        Triceratops tame = spawn(ModEntities.TRICERATOPS, 7990.5, 545.5);
        // Only this triceratops is tamed to the player; the last assertion expects it to have no
        // target.
        tame.tameTo(player().getUUID());
        // Waits up to 40 ticks for the first roar, refilling the player's health each tick.
        for (int t = 0; t < 40 && !rex.isRoaring(); t++) {
            tick(1);
            player().setHealth(player().getMaxHealth());
        }
        assertTrue(rex.isRoaring());
        // The player must get both slowness and dread, while the deer below gets slowness without
        // dread.
        assertTrue(player().hasEffect(MobEffects.SLOWNESS) && player().hasEffect(ModEffects.DREAD));
        assertTrue(deer.hasEffect(MobEffects.SLOWNESS));
        assertFalse(deer.hasEffect(ModEffects.DREAD));
        assertFalse(raptor.hasEffect(MobEffects.SLOWNESS), "raptors are spared");
        // Gives the wild triceratops up to 300 ticks to take a target, healing the player each
        // tick.
        for (int t = 0; t < 300 && tri.getTarget() == null; t++) {
            rex.snapTo(8000.5, 64, 552.5, 0, 0); // kept within the triceratops' 16 blocks, whatever it chases
            tick(1);
            player().setHealth(player().getMaxHealth());
        }
        // Either the rex or the raptor is accepted as the wild triceratops' target.
        assertTrue(tri.getTarget() == rex || tri.getTarget() == raptor, "the wild triceratops fights");
        assertNull(tame.getTarget());
    }

    @Test
    void ridingAYakShieldsFromTheCold() {
        ServerLevel level = SERVER.overworld();
        // Sets the 21 by 21 square from x 7990 to 8010 and z 590 to 610 to snowy plains around the
        // player's spot; the finally block sets the same columns back to plains.
        for (int x = 7990; x <= 8010; x++) for (int z = 590; z <= 610; z++) level.setBiome(x, z, Biomes.SNOWY_PLAINS);
        try {
            player().snapTo(8000.5, 64, 600.5, 0, 0);
            // Sixty ticks on foot must bring the survival temperature below zero.
            tick(60);
            int cold = player().getAttachedOrCreate(ModAttachments.SURVIVAL).temperature();
            assertTrue(cold < 0, "cold on foot: " + cold);
            Yak yak = spawn(ModEntities.YAK, 8000.5, 600.5);
            // The yak is tamed to the player before mounting; sixty ticks of riding must then
            // bring the temperature to exactly 0.
            yak.tameTo(player().getUUID());
            player().startRiding(yak);
            tick(60);
            assertEquals(0, player().getAttachedOrCreate(ModAttachments.SURVIVAL).temperature());
        } finally {
            for (int x = 7990; x <= 8010; x++) for (int z = 590; z <= 610; z++) level.setBiome(x, z, Biomes.PLAINS);
        }
    }
}
