/*
 * Checks what survives a server restart on the same world folder. Each test sets up some state,
 * calls restart(), fetches the player, level or entity again and compares against values recorded
 * before the restart. The state covered is the codex book, gear quality, nest, pedestal and
 * spawner block entities, scaled and elite mobs, a saddled mount, the buffed dragon, and placed
 * structures. The before and after hooks share a fixed area at tier IV. The after hook discards
 * non-player entities there and resets the rules, hand slot, health, riding and position. That
 * leaves each test starting from the same player and world state.
 */
package com.pellaza.world;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.block.entity.DreadSpawnerBlockEntity;
import com.pellaza.block.entity.HatchingNestBlockEntity;
import com.pellaza.block.entity.RitualPedestalBlockEntity;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.mechanic.DangerTier;
import com.pellaza.mechanic.GearQuality;
import com.pellaza.mechanic.MobScaling;
import com.pellaza.mechanic.SurvivalCodex;
import com.pellaza.mechanic.WorldThreat;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the world keeps across a stop and a second start on the same folder, read back by the mod's own load code. */
class SavedWorldTest {
    /**
     * Test positions are offsets from the danger centre, so the tier there is known.
     */
    private static final BlockPos HOME = DangerTier.centre(SERVER);
    /** 4000 blocks out: tier IV. */
    private static final int X = HOME.getX() + 4000, Z = HOME.getZ() - 1400;
    /**
     * A box 100 blocks around the test spot at full height, used to find reloaded entities and for
     * cleanup.
     */
    private static final AABB AREA = new AABB(X - 100, -64, Z - 100, X + 100, 320, Z + 100);

    /** Hand items go to the second hotbar slot, so the codex in the first stays where the mod put it. */
    @BeforeEach
    void secondSlot() {
        player().getInventory().setSelectedSlot(1);
        // The elite rule is off while each test runs and back on in restore, so the ghoul test
        // decides which mob is elite through /fbs elite.
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
    }

    @AfterEach
    void restore() {
        ServerPlayer p = player();
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
        SERVER.getGameRules().set(ModGameRules.HATCHING_DAYS, ModGameRules.HATCHING_DAYS.defaultValue());
        // Players are spared, so only what the test spawned or hatched is removed.
        SERVER.overworld().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        // Undoes the warg ride, so the snap to the origin below moves the player alone.
        p.stopRiding();
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.getInventory().setSelectedSlot(0);
        p.setHealth(p.getMaxHealth());
        p.snapTo(0.5, 64, 0.5);
        // Draining the messages keeps a test's output from reaching the next test's reads.
        sent();
    }

    /** The same entity as read back by the second server. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> T reloaded(T before) {
        UUID id = before.getUUID();
        // Looks the entity up by UUID in the test area of the restarted server. get(0) throws when
        // nothing matches, so an entity lost in the save fails the test.
        return (T) SERVER.overworld().getEntitiesOfClass(Entity.class, AREA, e -> e.getUUID().equals(id)).get(0);
    }

    @Test
    void theCodexStaysInTheInventoryAndIsNotGivenAgain() {
        assertTrue(player().getInventory().contains(SurvivalCodex.create()), "given on the first join");
        restart();
        // The player is fetched again after the restart, not kept from before it.
        ServerPlayer p = player();
        // Matches item and components together, so only a stack equal to a fresh codex counts, and
        // a second copy given on rejoin would make the count 2.
        var codices = p.getInventory().items.stream().filter(s -> ItemStack.isSameItemSameComponents(s, SurvivalCodex.create())).toList();
        assertEquals(1, codices.size(), "the same codex, pages and name, once");
        assertEquals(SurvivalCodex.PAGES, codices.get(0).get(DataComponents.WRITTEN_BOOK_CONTENT).pages().size());
    }

    @Test
    void qualityGearInHandKeepsItsStats() {
        ServerPlayer p = player();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SUPREMIUM_SWORD));
        assertEquals(1, run("/fbs quality masterwork"));
        // One tick lets the held sword's quality reach the attribute value before it is recorded.
        tick(1);
        double damage = p.getAttributeValue(Attributes.ATTACK_DAMAGE);
        restart();
        p = player();
        assertEquals(GearQuality.Level.MASTERWORK, GearQuality.of(p.getMainHandItem()));
        tick(1);
        // After the restart, one more tick, then the damage must match the recorded value to
        // within 1e-6.
        assertEquals(damage, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void aHatchingNestKeepsItsEggProgressAndOwnerAndTheHatchingDays() {
        ServerLevel level = SERVER.overworld();
        BlockPos nest = new BlockPos(X, 65, Z);
        // The nest sits on a campfire.
        level.setBlockAndUpdate(nest.below(), Blocks.CAMPFIRE.defaultBlockState());
        level.setBlockAndUpdate(nest, ModBlocks.HATCHING_NEST.defaultBlockState());
        use(nest, new ItemStack(ModItems.RAPTOR_EGG));
        player().snapTo(X + 0.5, 64, Z + 4.5);
        // One hatching day is 24000 ticks: progress starts 40 short, 20 ticks run before the
        // restart (so 24000 - 20 is saved), and 20 after it complete the hatch.
        SERVER.getGameRules().set(ModGameRules.HATCHING_DAYS, 1);
        ((HatchingNestBlockEntity) level.getBlockEntity(nest)).setProgressTicks(24000 - 40);
        tick(20);
        restart();
        level = SERVER.overworld();
        var kept = (HatchingNestBlockEntity) level.getBlockEntity(nest);
        assertTrue(kept.hasEgg());
        assertEquals(24000 - 20, kept.warmTicks());
        assertEquals(player().getUUID(), kept.owner());
        // If the restart had lost the progress, 20 ticks would not empty the nest or produce a
        // raptor owned by the player.
        tick(20);
        assertTrue(kept.getItem().isEmpty(), "one day, kept with the world, is up");
        Mob chick = level.getEntitiesOfClass(Mob.class, new AABB(nest).inflate(2), m -> m.getType() == ModEntities.RAPTOR).get(0);
        assertTrue(((RideableMount) chick).isOwnedBy(player()));
    }

    @Test
    void aPedestalKeepsItsItemAndGivesItBack() {
        BlockPos pos = new BlockPos(X + 10, 64, Z);
        SERVER.overworld().setBlockAndUpdate(pos, ModBlocks.RITUAL_PEDESTAL.defaultBlockState());
        use(pos, new ItemStack(Items.BONE));
        restart();
        assertTrue(((RitualPedestalBlockEntity) SERVER.overworld().getBlockEntity(pos)).getItem().is(Items.BONE));
        // Using the pedestal with an empty hand returns the bone to the hand.
        use(pos, ItemStack.EMPTY);
        assertTrue(player().getMainHandItem().is(Items.BONE));
    }

    @Test
    void aDreadSpawnerKeepsItsBossAndRange() {
        BlockPos pos = new BlockPos(X + 20, 64, Z);
        SERVER.overworld().setBlockAndUpdate(pos, ModBlocks.DREAD_SPAWNER.defaultBlockState());
        ((DreadSpawnerBlockEntity) SERVER.overworld().getBlockEntity(pos)).configure(ModEntities.HEXED_LORD, 4);
        restart();
        ServerLevel level = SERVER.overworld();
        // Six blocks from the spawner is outside its configured range of four, so the spawner
        // stays unspent.
        player().snapTo(X + 20.5, 64, Z + 6.5);
        tick(20);
        assertTrue(level.getBlockState(pos).is(ModBlocks.DREAD_SPAWNER), "six blocks is beyond its range of four");
        // At three blocks the spawner turns spent and one hexed lord appears within four blocks,
        // so the boss type and range both survived the restart.
        player().snapTo(X + 20.5, 64, Z + 3.5);
        tick(20);
        assertTrue(level.getBlockState(pos).is(ModBlocks.SPENT_DREAD_SPAWNER));
        assertEquals(1, level.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(4), m -> m.getType() == ModEntities.HEXED_LORD).size());
    }

    @Test
    void aScaledGhoulAndAnEliteKeepTheirNumbersNameAndEffect() {
        ServerLevel ow = SERVER.overworld();
        int threat = WorldThreat.level(ow);
        // The threat bonus is raised to 5 only while the two ghouls spawn, then set back. After
        // that, their scaling can come only from what was stored on each mob.
        WorldThreat.get(SERVER).setBonusFor(ow, 5);
        Mob ghoul = ModEntities.GHOUL.spawn(ow, new BlockPos(X, 64, Z + 30), EntitySpawnReason.NATURAL);
        Mob elite = ModEntities.GHOUL.spawn(ow, new BlockPos(X, 64, Z + 40), EntitySpawnReason.NATURAL);
        WorldThreat.get(SERVER).setBonusFor(ow, threat);
        player().snapTo(X + 0.5, 64, Z + 40.5);
        // The player stands on the second ghoul's spot when the elite command runs.
        assertEquals(1, run("/fbs elite"));
        // Health is set below the maximum to show that current health is saved apart from maximum
        // health.
        ghoul.setHealth(40);
        float eliteHealth = elite.getMaxHealth();
        String name = elite.getName().getString();
        elite.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 600, 1));
        double slowed = elite.getAttributeValue(Attributes.MOVEMENT_SPEED);
        restart();
        Mob g = reloaded(ghoul), e = reloaded(elite);
        // Expected values at threat 5 and tier IV: health 26 x 2.1 = 54.6 and damage 4 x 1.75 = 7.
        assertEquals(26 * 2.1, g.getMaxHealth(), 1e-4, "threat 5 and tier IV are kept");
        assertEquals(40, g.getHealth(), 1e-4);
        assertEquals(4 * 1.75, g.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-4);
        assertTrue(MobScaling.isElite(e));
        assertEquals(eliteHealth, e.getMaxHealth(), 1e-4);
        assertEquals(eliteHealth, e.getHealth(), 1e-4);
        assertEquals(name, e.getName().getString(), "the affixes in its name");
        MobEffectInstance slowness = e.getEffect(MobEffects.SLOWNESS);
        assertEquals(600, slowness.getDuration());
        assertEquals(1, slowness.getAmplifier());
        // The speed must still include the Slowness effect, not only the effect's stored entry.
        assertEquals(slowed, e.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "still slowed");
    }

    @Test
    void aSaddledWargKeepsItsSaddleAndCarriesItsOwner() {
        RideableMount warg = (RideableMount) ModEntities.WARG.spawn(SERVER.overworld(), new BlockPos(X, 64, Z + 60), EntitySpawnReason.COMMAND);
        warg.tameTo(player().getUUID());
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        // Putting the saddle on must be taken as an interaction, or the saddled check after the
        // restart tests nothing.
        assertTrue(player().interactOn(warg, InteractionHand.MAIN_HAND).consumesAction());
        restart();
        RideableMount kept = reloaded(warg);
        assertTrue(kept.isSaddled());
        player().snapTo(X + 1.5, 64, Z + 60.5);
        // Using the owned, saddled warg mounts the player, who then controls it.
        player().interactOn(kept, InteractionHand.MAIN_HAND);
        assertSame(kept, player().getVehicle());
        assertSame(player(), kept.getControllingPassenger());
    }

    @Test
    void theEmpoweredDragonKeepsItsBuffAndItsWounds() {
        LivingEntity dragon = EntityTypes.ENDER_DRAGON.spawn(SERVER.overworld(), new BlockPos(X, 80, Z + 80), EntitySpawnReason.COMMAND);
        // A dragon spawned here already has 1000 maximum health.
        assertEquals(1000, dragon.getMaxHealth(), 1e-3);
        dragon.setHealth(600);
        restart();
        LivingEntity kept = reloaded(dragon);
        assertEquals(1000, kept.getMaxHealth(), 1e-3);
        // At 600, the wounds were kept and the buff did not reapply and heal the dragon to full.
        assertEquals(600, kept.getHealth(), 1e-3, "not healed to full by a second buff");
        assertEquals(8, kept.getAttributeValue(Attributes.ARMOR), 1e-3);
    }

    @Test
    void placedStructuresAreStillASanctuaryAndACompassTarget() {
        ServerPlayer p = player();
        var starts = SERVER.overworld().structureManager().starts();
        assertEquals(1, run("/place structure fbsupreme:wayside_inn 5000 64 -6000"));
        // The inn's centre is taken from the last start, which is the inn just placed.
        BlockPos inn = starts.get(starts.size() - 1).getBoundingBox().getCenter();
        assertEquals(1, run("/place structure fbsupreme:ruined_watchtower 5000 64 -5200"));
        restart();
        p = player();
        // Invulnerable so that mobs in the inn cannot interfere, and turned off again in the
        // finally block.
        p.getAbilities().invulnerable = true;
        try {
            p.snapTo(inn.getX() + 0.5, 65, inn.getZ() + 0.5);
            tick(20);
            assertTrue(p.hasEffect(MobEffects.REGENERATION), "the inn is still a sanctuary");
            p.removeEffect(MobEffects.REGENERATION);
            // The same 101-tick wait that trailFrom in the compass test uses before each use.
            tick(101);
            // 300 blocks south of the watchtower placed at z -5200.
            p.snapTo(5000.5, 64, -5500.5);
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SEEKERS_COMPASS));
            sent();
            p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND);
            // Ten end-rod particles are the trail drawn when the compass finds a target.
            assertEquals(10, sent().stream().filter(l -> l.equals("[particle] minecraft:end_rod")).count(), "the watchtower is still found");
        } finally {
            p.getAbilities().invulnerable = false;
            SERVER.overworld().getEntitiesOfClass(Entity.class, new AABB(4800, -64, -6200, 5300, 320, -5000), e -> !(e instanceof Player))
                    .forEach(Entity::discard);
        }
    }
}
