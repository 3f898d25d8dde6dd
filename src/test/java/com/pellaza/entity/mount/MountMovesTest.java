/*
 * Drives ridden and wild mounts on the shared test server, inside a box far from the world origin,
 * and checks their special moves, pack calls, bleeding and raptor egg drops. Each test builds its
 * scene through spawn or ridden, sets the rider's keys with setLastClientInput and advances the
 * world with tick, so a move only acts on a later tick. noElites runs before each test, and
 * cleanUp after it restores the player, discards every non-player entity in AREA and resets both
 * game rules, so tests don't depend on their order.
 */
package com.pellaza.entity.mount;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.entity.animal.Deer;
import com.pellaza.entity.animal.Raptor;
import com.pellaza.entity.animal.Triceratops;
import com.pellaza.entity.monster.Warg;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 6 and 7: ridden specials (leap, charge, trample, bite), pack calls, bleeding, raptor eggs. */
class MountMovesTest {
    /**
     * Covers every spot this class spawns at (x 7900 to 8300, y 40 to 120, z 200 to 400), so
     * cleanup and the egg count reach all of them.
     */
    private static final AABB AREA = new AABB(7900, 40, 200, 8300, 120, 400);
    /**
     * Input's flags are forward, backward, left, right, jump, shift and sprint in that order, so
     * only jump is pressed here; the leap and the charge are triggered by it.
     */
    private static final Input JUMP = new Input(false, false, false, false, true, false, false);
    /**
     * Only the first flag, forward, is set.
     */
    private static final Input FORWARD = new Input(true, false, false, false, false, false, false);

    /**
     * spawn places the mob by block position, so snapTo then puts it exactly at x, z with yaw 0,
     * which faces +z; that is why moves are measured along z.
     */
    private static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.spawn(SERVER.overworld(), BlockPos.containing(x, 64, z), EntitySpawnReason.COMMAND);
        mob.snapTo(x, 64, z, 0, 0);
        return mob;
    }

    /** A tamed, saddled mount at (8000, 250) facing +z with the player on it, settled on the ground. */
    private static <T extends RideableMount> T ridden(EntityType<T> type) {
        T mount = spawn(type, 8000.5, 250.5);
        mount.tameTo(player().getUUID());
        mount.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        // The rider is put on the mount's spot with yaw 0, so its input steers toward +z.
        player().snapTo(8000.5, 64, 250.5, 0, 0);
        player().startRiding(mount);
        // Three ticks let the mount settle before a test reads its position or stamina.
        tick(3);
        return mount;
    }

    /** Elites (a random roll this far out) may shrug off a hit: none here. */
    @BeforeEach
    void noElites() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
    }

    @AfterEach
    void cleanUp() {
        ServerPlayer p = player();
        // The shared player keeps its last input between tests, so it is cleared before it is
        // dismounted.
        p.setLastClientInput(Input.EMPTY);
        p.stopRiding();
        p.setDeltaMovement(Vec3.ZERO);
        p.setHealth(p.getMaxHealth());
        // Also removes dropped items such as raptor eggs, so later counts start from nothing.
        SERVER.overworld().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
        SERVER.overworld().getGameRules().set(ModGameRules.DANGER_TIERS, true);
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
    }

    @Test
    void raptorLeapSpendsStaminaAndNeedsEnough() {
        Raptor raptor = ridden(ModEntities.RAPTOR);
        // Twenty points short of one leap, so the jump must be refused; 83 then requires the
        // raptor to have moved less than one block from z 250.5.
        raptor.setStamina(MountKind.RAPTOR.moveCost() - 20);
        player().setLastClientInput(JUMP);
        tick(4);
        assertTrue(raptor.getZ() < 251.5, "no leap without stamina");
        player().setLastClientInput(Input.EMPTY);
        tick(2);
        // Refilled to full, so the same jump input now has to leap.
        raptor.setStamina(MountKind.RAPTOR.maxStamina());
        player().setLastClientInput(JUMP);
        tick(6);
        // The amount spent must exceed moveCost minus 20, which leaves 20 points of slack against
        // an exact cost.
        assertTrue(raptor.getStamina() < MountKind.RAPTOR.maxStamina() - MountKind.RAPTOR.moveCost() + 20);
        // More than two blocks past the starting z of 250.5.
        assertTrue(raptor.getZ() > 252.5, "leapt forward: " + raptor.getZ());
    }

    @Test
    void triceratopsChargeGoresHostilesButSparesPassiveBeasts() {
        var tri = ridden(ModEntities.TRICERATOPS);
        // The zombie and the deer stand 3.5 blocks ahead along z, one block apart in x, so both
        // are in the charge's path.
        LivingEntity zombie = spawn(EntityTypes.ZOMBIE, 8000.5, 254);
        Deer deer = spawn(ModEntities.DEER, 8001.5, 254);
        float health = zombie.getHealth();
        player().setLastClientInput(JUMP);
        tick(12);
        assertTrue(tri.getZ() > 254, "charged forward");
        // The zombie must lose at least 11 times CHARGE_FACTOR health, less 0.01 for float
        // rounding, or be dead.
        assertTrue(health - zombie.getHealth() >= 11 * Triceratops.CHARGE_FACTOR - 0.01 || !zombie.isAlive(), "gored");
        assertEquals(deer.getMaxHealth(), deer.getHealth());
    }

    @Test
    void aRiddenMammothTramplesSmallHostilesUnderfoot() {
        var mammoth = ridden(ModEntities.MAMMOTH);
        // Placed 1.5 blocks ahead so walking forward brings the mammoth over it.
        LivingEntity zombie = spawn(EntityTypes.ZOMBIE, 8000.5, 252);
        player().setLastClientInput(FORWARD);
        // Ticks one at a time for up to 30 ticks and stops at the first damage, so the test
        // doesn't run longer than the trample needs.
        for (int t = 0; t < 30 && zombie.getHealth() == zombie.getMaxHealth(); t++) tick(1);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth(), "trampled");
        // The damage must be credited to the mammoth, not to its rider.
        assertSame(mammoth, zombie.getLastHurtByMob());
    }

    @Test
    void aTamedWargBitesWhatItsRiderHits() {
        ridden(ModEntities.WARG);
        LivingEntity zombie = spawn(EntityTypes.ZOMBIE, 8000.5, 251.8);
        // afterRider holds health after the player's own hit, so the further loss of more than 2
        // within two ticks has to come from the warg's bite.
        player().attack(zombie);
        float afterRider = zombie.getHealth();
        tick(2);
        assertTrue(zombie.getHealth() < afterRider - 2, "bitten");
    }

    @Test
    void packsAnswerTheCallAndBitesBleed() {
        // Moves the player to z 390.5, away from the raptors at z 300 to 305 and the wargs at z
        // 350.
        player().snapTo(8000.5, 64, 390.5, 0, 0);
        Raptor a = spawn(ModEntities.RAPTOR, 8000.5, 300.5), b = spawn(ModEntities.RAPTOR, 8010.5, 300.5);
        // a and b stand 10 blocks apart, the tamed raptor about 7 from a, and far 30 from a.
        Raptor tame = spawn(ModEntities.RAPTOR, 8005.5, 305.5), far = spawn(ModEntities.RAPTOR, 8030.5, 300.5);
        tame.tameTo(player().getUUID());
        LivingEntity zombie = spawn(EntityTypes.ZOMBIE, 8002.5, 300.5);
        a.setTarget(zombie);
        // No tick has run, so b's target is set within the same setTarget call on a.
        assertSame(zombie, b.getTarget(), "called by the pack");
        assertNull(tame.getTarget());
        assertNull(far.getTarget(), "out of call range");

        Warg w1 = spawn(ModEntities.WARG, 8000.5, 350.5), w2 = spawn(ModEntities.WARG, 8015.5, 350.5);
        // Same call as the raptors, but for wargs 15 blocks apart aimed at the player.
        w1.setTarget(player());
        assertSame(player(), w2.getTarget(), "the howl rouses the pack");

        boolean bled = false;
        // Up to 400 ticks; the zombie is healed every tick so it lives until a raptor bite adds
        // BLEEDING, and the loop stops on the first tick the effect shows.
        for (int t = 0; t < 400 && !bled; t++) {
            tick(1);
            bled = zombie.hasEffect(ModEffects.BLEEDING);
            zombie.setHealth(zombie.getMaxHealth());
        }
        assertTrue(bled, "raptor bites bleed");
    }

    @Test
    void wildRaptorsKilledAtTierThreeSometimesDropAnEggNeverWhenBred() {
        // Drops are a chance, so 250 wild raptors are killed to make at least one egg near
        // certain.
        assertTrue(eggsFrom(250, false) > 0);
        assertEquals(0, eggsFrom(150, true), "bred raptors never carry eggs");
        // Turned off only for the last count; cleanUp turns it back on.
        SERVER.overworld().getGameRules().set(ModGameRules.DANGER_TIERS, false);
        assertEquals(0, eggsFrom(150, false), "baseline tier II carries none");
    }

    /**
     * Kills count raptors laid out 20 to a row from (8000.5, 220.5); for example i = 47 sits at x
     * 8007.5, z 222.5, and 250 raptors fill 13 rows ending at z 232.5, all inside AREA. Each takes
     * 10,000 player-attack damage so it dies at once credited to the player. The RAPTOR_EGG item
     * entities are counted, then every non-player is discarded so the next call starts empty.
     */
    private static int eggsFrom(int count, boolean bred) {
        ServerLevel level = SERVER.overworld();
        for (int i = 0; i < count; i++) {
            Raptor r = spawn(ModEntities.RAPTOR, 8000.5 + i % 20, 220.5 + i / 20);
            if (bred) r.setAttached(ModAttachments.BRED, true);
            r.hurtServer(level, player().damageSources().playerAttack(player()), 10_000);
        }
        int eggs = level.getEntitiesOfClass(ItemEntity.class, AREA, e -> e.getItem().is(ModItems.RAPTOR_EGG)).size();
        level.getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
        return eggs;
    }
}
