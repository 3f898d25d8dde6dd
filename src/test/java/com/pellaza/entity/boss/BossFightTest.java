/*
 * Summons each of six bosses with a command at a fixed spot near x 4000, z -1200, pushes its
 * health past two thresholds and then kills it. Along the way it checks the boss bar messages, the
 * minions summoned at each threshold, the death message, the heart crystals, the experience
 * dropped and the world threat's boss count. Elite mobs are off for the whole run. The finally
 * block turns them back on, clears the area, restores the threat bonus read at the start, and
 * heals the player.
 */
package com.pellaza.entity.boss;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.WorldThreat;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Job 8: each boss fight: bar, phases at 66% and 33% with their summons, and the rewards of its death. */
class BossFightTest {
    private static final int X = 4000, Z = -1200;
    /**
     * A 120-block square around the arena covering heights -64 to 320, so minions, drops and orbs
     * are found wherever they land.
     */
    private static final AABB AREA = new AABB(X - 60, -64, Z - 60, X + 60, 320, Z + 60);

    /** Ticks keeping the player alive; returns the mobs of the given type now in the area. */
    private static List<Mob> after(int ticks, EntityType<?> type) {
        for (int i = 0; i < ticks; i++) {
            tick(1);
            player().setHealth(player().getMaxHealth());
        }
        // Counts only mobs of exactly this type; leftovers are cleared between bosses because two
        // bosses share the hexed knight as their minion.
        return player().level().getEntitiesOfClass(Mob.class, AREA, m -> m.getType() == type);
    }

    @Test
    void everyBossShowsItsBarSummonsAtEachPhaseAndRewardsItsDeath() {
        // boss -> {minion type, crystals}; minions at 66% and again at 33%
        Map<EntityType<?>, Object[]> bosses = Map.of(
                ModEntities.BONE_TYRANT, new Object[]{ModEntities.HEXED_KNIGHT, 2},
                ModEntities.FROST_COLOSSUS, new Object[]{ModEntities.FROST_REVENANT, 2},
                ModEntities.INFERNAL_WARLORD, new Object[]{ModEntities.CINDER_IMP, 2},
                ModEntities.FORGEMASTER, new Object[]{ModEntities.CAVE_CRAWLER, 2},
                ModEntities.HEXED_LORD, new Object[]{ModEntities.HEXED_KNIGHT, 2},
                ModEntities.HOLLOW_KING, new Object[]{ModEntities.VOID_STALKER, 3});
        // Map.of gives no fixed iteration order, so the bosses run in an unspecified order; the
        // discard at the end of each pass starts the next boss in an empty area.
        ServerPlayer p = player();
        ServerLevel level = (ServerLevel) p.level();
        WorldThreat threat = WorldThreat.get(SERVER);
        // The overworld threat level before any boss dies; the finally block passes it back to
        // setBonusFor.
        int initial = WorldThreat.level(SERVER.overworld());
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
        try {
            for (var e : bosses.entrySet()) {
                p.snapTo(X + 0.5, 64, Z + 0.5);
                // The result is dropped so that the next sent() holds only what this boss
                // produces.
                sent();
                String id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getKey()).toString();
                // The summon command must report 1; the boss appears 12 blocks south of the
                // player, at z -1188.
                assertEquals(1, run("/summon " + id + " " + X + " 64 " + (Z + 12)));
                Mob boss = level.getEntitiesOfClass(Mob.class, AREA, m -> m.getType() == e.getKey()).get(0);
                String name = boss.getDisplayName().getString();
                EntityType<?> minion = (EntityType<?>) e.getValue()[0];
                // One tick gives a baseline minion count before any threshold is crossed.
                int none = after(1, minion).size();
                assertTrue(sent().contains("[bossbar] add " + name), id + " shows its bar");
                // Sixty percent lies below the 66% threshold, and within two ticks the minion
                // count must rise above the baseline.
                boss.setHealth(boss.getMaxHealth() * 0.6f);
                int first = after(2, minion).size();
                assertTrue(first > none, id + " summons at 66%");
                // Thirty percent lies below 33%, and the count must rise again, above the first
                // rise.
                boss.setHealth(boss.getMaxHealth() * 0.3f);
                assertTrue(after(2, minion).size() > first, id + " summons again at 33%");

                int bossesBefore = threat.bossesDefeated();
                sent();
                // A million points of player attack kill the boss, so the chat line must name the
                // player as the killer.
                boss.hurtServer(level, p.damageSources().playerAttack(p), 1e6f);
                List<String> lines = sent();
                assertTrue(lines.contains("[chat] " + name + " was slain by " + p.getName().getString() + "!"), lines.toString());
                assertTrue(lines.contains("[bossbar] remove " + name), id + " bar removed");
                // The counts of all heart crystal stacks are summed, so one stack of 2 matches the
                // table just as two stacks of 1 do.
                assertEquals(e.getValue()[1], level.getEntitiesOfClass(ItemEntity.class, AREA, i -> i.getItem().is(ModItems.HEART_CRYSTAL))
                        .stream().mapToInt(i -> i.getItem().getCount()).sum(), id + " heart crystals");
                // The values of all orbs in the area are added together, and the total must reach
                // at least 500.
                assertTrue(level.getEntitiesOfClass(ExperienceOrb.class, AREA, o -> true).stream().mapToInt(ExperienceOrb::getValue).sum() >= 500);
                assertEquals(bossesBefore + 1, threat.bossesDefeated(), id + " raises the threat");
                // Clears minions, drops and orbs so the next boss's counts start from nothing.
                level.getEntitiesOfClass(Entity.class, AREA, x -> !(x instanceof Player)).forEach(Entity::discard);
            }
        } finally {
            SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
            level.getEntitiesOfClass(Entity.class, AREA, x -> !(x instanceof Player)).forEach(Entity::discard);
            threat.setBonusFor(SERVER.overworld(), initial);
            threat.announceIfChanged(SERVER.overworld());
            p.setHealth(p.getMaxHealth());
            sent();
        }
    }
}
