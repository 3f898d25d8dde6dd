/*
 * Spawns the bog lurker, hollow watcher and necromancer beside the test player near x 4000, z
 * 2400. It aims each at the player and waits, healing the player, until the monster's attack
 * shows. A second test raises the player's fear under a stone block and waits for a shade. Elite
 * mobs are off during each test; cleanUp turns them back on, discards non-player entities in the
 * area, removes the effects these monsters give, resets survival data to zeros, heals the player
 * and drops pending messages.
 */
package com.pellaza.entity.monster;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.mechanic.SurvivalData;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 11: bog lurker, hollow watcher and necromancer as their code says; the shade at fear 100. */
class CasterMonstersTest {
    private static final int X = 4000, Z = 2400;
    /**
     * Covers 60 blocks each way from the test spot and the full height from -64 to 320.
     */
    private static final AABB AREA = new AABB(X - 60, -64, Z - 60, X + 60, 320, Z + 60);

    @BeforeEach
    void noElites() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
    }

    @AfterEach
    void cleanUp() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
        ServerPlayer p = player();
        p.level().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        for (var e : List.of(ModEffects.BLEEDING, ModEffects.SUNDERED, MobEffects.WITHER, MobEffects.DARKNESS, MobEffects.SLOWNESS, ModEffects.DREAD))
            p.removeEffect(e);
        p.setAttached(ModAttachments.SURVIVAL, new SurvivalData(0, 0));
        p.setHealth(p.getMaxHealth());
        sent();
    }

    /** Ticks (keeping the player alive) until the condition holds, at most n ticks; returns whether it did. */
    private static boolean within(int n, BooleanSupplier done) {
        // Heals before each tick and tests the condition after it, so a condition met on the first
        // tick returns true after one tick, and a condition never met costs all n ticks.
        for (int i = 0; i < n; i++) {
            player().setHealth(player().getMaxHealth());
            tick(1);
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    @Test
    void lurkerBleedsWatcherShootsVoidOrbsNecromancerCastsAndRaisesMinionsThatDieWithHim() {
        ServerPlayer p = player();
        ServerLevel level = (ServerLevel) p.level();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        // Spawned one block east of the player, and setTarget aims it at the player straight away.
        Mob lurker = ModEntities.BOG_LURKER.spawn(level, new BlockPos(X + 1, 64, Z), EntitySpawnReason.COMMAND);
        lurker.setTarget(p);
        assertTrue(within(200, () -> p.hasEffect(ModEffects.BLEEDING)), "the lurker's bite bleeds");
        lurker.discard();

        // The watcher starts eight blocks east and two up, at y 66, and must still be above y 64.5
        // when the sundering lands.
        Mob watcher = ModEntities.HOLLOW_WATCHER.spawn(level, new BlockPos(X + 8, 66, Z), EntitySpawnReason.COMMAND);
        watcher.setTarget(p);
        assertTrue(within(300, () -> p.hasEffect(ModEffects.SUNDERED)), "void orbs sunder");
        // Amplifier 1 is the effect's second level.
        assertEquals(1, p.getEffect(ModEffects.SUNDERED).getAmplifier());
        assertTrue(watcher.getY() > 64.5, "the watcher hovers");
        watcher.discard();

        // The player is put back and stopped, because the earlier fights may have moved them.
        p.snapTo(X + 0.5, 64, Z + 0.5);
        p.setDeltaMovement(Vec3.ZERO);
        Mob necromancer = ModEntities.NECROMANCER.spawn(level, new BlockPos(X + 10, 64, Z), EntitySpawnReason.COMMAND);
        necromancer.setTarget(p);
        // Minions are recognised by an entity tag made of this prefix and the necromancer's UUID
        // string.
        String tag = "fbs_minion_of_" + necromancer.getStringUUID();
        // Waits up to 60 ticks for a necrotic bolt whose owner is this necromancer.
        assertTrue(within(60, () -> !level.getEntitiesOfClass(MagicProjectile.class, AREA, b -> b.getType() == ModEntities.NECROTIC_BOLT && b.getOwner() == necromancer).isEmpty()), "he casts necrotic bolts (their wither: EffectsTest)");
        assertTrue(within(300, () -> !level.getEntitiesOfClass(Mob.class, AREA, m -> m.entityTags().contains(tag)).isEmpty()), "he raises the dead");
        List<Mob> minions = level.getEntitiesOfClass(Mob.class, AREA, m -> m.entityTags().contains(tag));
        // Accepts between two and six tagged minions.
        assertTrue(minions.size() >= 2 && minions.size() <= 6, minions.size() + " minions");
        // The check covers only the minions listed before the kill, and they must be dead right
        // after the blow, with no tick in between.
        necromancer.hurtServer(level, p.damageSources().playerAttack(p), 1e6f);
        assertTrue(minions.stream().noneMatch(Entity::isAlive), "his minions die with him");
    }

    @Test
    void aShadeAppearsBehindAPlayerWhoseFearReachesOneHundred() {
        ServerPlayer p = player();
        ServerLevel level = (ServerLevel) p.level();
        // Places a stone block at y 70 over the player's spot; the finally block sets it back to
        // air.
        BlockPos roof = new BlockPos(X, 70, Z);
        level.setBlockAndUpdate(roof, Blocks.STONE.defaultBlockState());
        p.snapTo(X + 0.5, 64, Z + 0.5, 0, 0);
        p.setDeltaMovement(Vec3.ZERO); // no knockback left over to slide out from under the roof
        // Fear starts at 98, two short of 100, so the shade has 25 ticks to appear.
        p.setAttached(ModAttachments.SURVIVAL, new SurvivalData(0, 98));
        // On failure the message shows the survival data, the raw light at the player's eye and
        // the player's health.
        assertTrue(within(25, () -> !level.getEntitiesOfClass(Wraith.class, AREA, w -> true).isEmpty()), "a shade in the dark: " + p.getAttached(ModAttachments.SURVIVAL) + ", light " + level.getMaxLocalRawBrightness(BlockPos.containing(p.getEyePosition())) + ", health " + p.getHealth());
        Wraith shade = level.getEntitiesOfClass(Wraith.class, AREA, w -> true).get(0);
        assertEquals(p, shade.getTarget());
        Vec3 toShade = shade.position().subtract(p.position());
        // The shade must stand more than five and fewer than seven blocks away horizontally.
        assertTrue(toShade.horizontalDistance() > 5 && toShade.horizontalDistance() < 7, toShade.toString());
        // A negative dot product with the look vector puts the shade on the far side of the plane
        // through the player, behind them.
        assertTrue(toShade.dot(p.getLookAngle()) < 0, "behind the player");
        // Fear must have dropped from the raised level to 65 once the shade has come.
        assertEquals(65, p.getAttached(ModAttachments.SURVIVAL).fear(), "fear eases after the shade");
        assertTrue(p.hasEffect(MobEffects.DARKNESS));

        shade.discard();
        // With fear_of_darkness off and fear set back to 98, forty ticks must pass without any
        // shade.
        SERVER.getGameRules().set(ModGameRules.FEAR_OF_DARKNESS, false);
        try {
            p.setAttached(ModAttachments.SURVIVAL, new SurvivalData(0, 98));
            // The condition never holds, so this runs all 40 ticks.
            within(40, () -> false);
            assertTrue(level.getEntitiesOfClass(Wraith.class, AREA, w -> true).isEmpty(), "no shade with fear_of_darkness off");
        } finally {
            SERVER.getGameRules().set(ModGameRules.FEAR_OF_DARKNESS, true);
            level.setBlockAndUpdate(roof, Blocks.AIR.defaultBlockState());
        }
    }
}
