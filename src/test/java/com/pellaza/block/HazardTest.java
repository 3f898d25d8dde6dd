/*
 * Tests the spike trap, blighted soil spread and the blight heart at spots along x from X. Random
 * ticks are called directly, 100 or 200 times, instead of waiting for the world to pick the
 * blocks. blight counts soil in the 7-block cube around a point by potency, index 0 to 3. cleanUp
 * clears every non-player entity in a box covering all spots after each test.
 */
package com.pellaza.block;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModGameRules;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 10 and 11: the spike trap, blighted soil and the blight heart. */
class HazardTest {
    private static final int X = 3750;

    @AfterEach
    void cleanUp() {
        // The box runs from 40 below X to 100 above it, past the heart at X + 80 plus its 16-block
        // search.
        player().level().getEntitiesOfClass(Entity.class, new AABB(X - 40, 0, -40, X + 100, 200, 40), e -> !(e instanceof Player))
                .forEach(Entity::discard);
    }

    /** Blighted soil of the given potency per block within 3 of the centre, lowest potency first. */
    private static int[] blight(BlockPos centre) {
        int[] count = new int[4];
        // Bounds are inclusive: 7 by 7 by 7, 343 positions.
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-3, -3, -3), centre.offset(3, 3, 3))) {
            var state = player().level().getBlockState(pos);
            if (state.is(ModBlocks.BLIGHTED_SOIL)) count[state.getValue(BlightedSoilBlock.POTENCY)]++;
        }
        return count;
    }

    @Test
    void spikeTrapHurtsWhatStandsOnIt() {
        var level = player().level();
        BlockPos trap = new BlockPos(X, 64, 0);
        level.setBlockAndUpdate(trap, ModBlocks.SPIKE_TRAP.defaultBlockState());
        // One husk stands on the trap block at y 64; the other is 3 blocks east, off it. A
        // positive result means the summon succeeded.
        assertTrue(run("/summon minecraft:husk " + X + " 65 0") > 0);
        assertTrue(run("/summon minecraft:husk " + (X + 3) + " 64 0") > 0);
        var mobs = level.getEntitiesOfClass(Mob.class, new AABB(trap).inflate(4));
        assertEquals(2, mobs.size());
        // Health before, in the same order as mobs, so each is compared with itself after 30
        // ticks.
        float[] before = {mobs.get(0).getHealth(), mobs.get(1).getHealth()};
        tick(30);
        for (int i = 0; i < 2; i++) {
            // On or off is decided by where each mob now stands, in case it walked.
            boolean onTrap = mobs.get(i).blockPosition().getX() == X;
            assertEquals(onTrap, mobs.get(i).getHealth() < before[i], (onTrap ? "on" : "off") + " the trap");
        }
    }

    @Test
    void blightedSoilSpreadsWeakerOnlyWhileTheRuleIsOn() {
        var level = player().level();
        // The sources are 20 apart, so their 3-block counting cubes never overlap.
        BlockPos on = new BlockPos(X + 20, 63, 0), off = new BlockPos(X + 40, 63, 0), spent = new BlockPos(X + 60, 63, 0);
        level.setBlockAndUpdate(on, ModBlocks.BLIGHTED_SOIL.defaultBlockState().setValue(BlightedSoilBlock.POTENCY, 3));
        level.setBlockAndUpdate(off, ModBlocks.BLIGHTED_SOIL.defaultBlockState().setValue(BlightedSoilBlock.POTENCY, 3));
        level.setBlockAndUpdate(spent, ModBlocks.BLIGHTED_SOIL.defaultBlockState().setValue(BlightedSoilBlock.POTENCY, 0));
        assertTrue(level.getBlockState(on).isRandomlyTicking());
        for (int i = 0; i < 100; i++) {
            level.getBlockState(on).randomTick(level, on, level.getRandom());
            level.getBlockState(spent).randomTick(level, spent, level.getRandom());
        }
        int[] spread = blight(on);
        // The source alone keeps potency 3; anything it spreads to is weaker.
        assertEquals(1, spread[3], "only the source keeps potency 3");
        assertTrue(spread[2] > 0, "neighbours turn to potency 2");
        assertEquals(1, blight(spent)[0], "potency 0 does not spread");
        // The rule's value is saved and restored in finally, so a failure here cannot leave blight
        // spread off for other tests.
        boolean rule = level.getGameRules().get(ModGameRules.BLIGHT_SPREADS);
        try {
            level.getGameRules().set(ModGameRules.BLIGHT_SPREADS, false);
            for (int i = 0; i < 100; i++) level.getBlockState(off).randomTick(level, off, level.getRandom());
        } finally {
            level.getGameRules().set(ModGameRules.BLIGHT_SPREADS, rule);
        }
        // {0, 0, 0, 1}: only the potency-3 source, nothing around it.
        assertArrayEquals(new int[]{0, 0, 0, 1}, blight(off), "no spread with blight_spreads off");
    }

    @Test
    void blightHeartCallsGuardiansWhileFewHostilesAreNear() {
        var level = player().level();
        BlockPos heart = new BlockPos(X + 80, 63, 0);
        level.setBlockAndUpdate(heart, ModBlocks.BLIGHT_HEART.defaultBlockState());
        assertTrue(level.getBlockState(heart).isRandomlyTicking());
        // 200 ticks is more than enough calls to reach the cap, so exactly five proves spawning
        // stops there.
        for (int i = 0; i < 200; i++) level.getBlockState(heart).randomTick(level, heart, level.getRandom());
        assertEquals(5, level.getEntitiesOfClass(Mob.class, new AABB(heart).inflate(16)).size(),
                "guardians come until five hostiles are near");
    }
}
