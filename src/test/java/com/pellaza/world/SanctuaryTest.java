/*
 * Places a wayside inn and hollow ruins far from spawn, then checks three spots for the sanctuary
 * effects. Only the inn's middle should give Regeneration and remove Dread. A point just past the
 * inn's edge and the middle of the ruins should leave Dread and give no Regeneration. The finally
 * block restores the player's effects, health, position and invulnerability, and discards
 * everything the structures brought, apart from the player.
 */
package com.pellaza.world;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModEffects;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Job 2: inside a sanctuary a player gets Regeneration and loses Dread; elsewhere nothing changes. */
class SanctuaryTest {
    @Test
    void onlyASanctuaryHealsAndLiftsDread() {
        ServerLevel level = SERVER.overworld();
        ServerPlayer p = player();
        Vec3 was = p.position();
        float health = p.getHealth();
        assertEquals(1, run("/place structure fbsupreme:wayside_inn 5000 64 -1600"));
        // The structure just placed is the last start in the list, so its bounding box is read
        // from there.
        BoundingBox inn = level.structureManager().starts().get(level.structureManager().starts().size() - 1).getBoundingBox();
        assertEquals(1, run("/place structure fbsupreme:hollow_ruins 5200 64 -1600"));
        BoundingBox ruins = level.structureManager().starts().get(level.structureManager().starts().size() - 1).getBoundingBox();
        // Spans both structures plus a 20-block margin at full world height, for the cleanup at
        // the end.
        AABB area = new AABB(inn.minX() - 20, -64, inn.minZ() - 20, ruins.maxX() + 20, 320, ruins.maxZ() + 20);
        // Invulnerability keeps mobs in the structures from killing the player mid-check.
        p.getAbilities().invulnerable = true;
        try {
            // {x, z, sanctuary}: the inn's middle, just beyond the inn, inside a hostile structure.
            BlockPos c = inn.getCenter(), r = ruins.getCenter();
            for (int[] spot : List.of(new int[]{c.getX(), c.getZ(), 1}, new int[]{inn.maxX() + 3, c.getZ(), 0}, new int[]{r.getX(), r.getZ(), 0})) {
                // Each spot starts the same way: no Regeneration and 600 ticks of Dread, so one
                // spot's result cannot carry into the next.
                p.removeEffect(MobEffects.REGENERATION);
                p.addEffect(new MobEffectInstance(ModEffects.DREAD, 600, 0));
                p.snapTo(spot[0] + 0.5, 65, spot[1] + 0.5);
                // 20 ticks are enough for the sanctuary check to apply or lift effects.
                tick(20);
                assertEquals(spot[2] == 1, p.hasEffect(MobEffects.REGENERATION), "regeneration at " + spot[0] + " " + spot[1]);
                assertEquals(spot[2] == 0, p.hasEffect(ModEffects.DREAD), "dread at " + spot[0] + " " + spot[1]);
            }
        } finally {
            p.getAbilities().invulnerable = false;
            p.removeEffect(MobEffects.REGENERATION);
            p.removeEffect(ModEffects.DREAD);
            // Health is reset because Regeneration at the inn may have raised it.
            p.setHealth(health);
            p.snapTo(was.x, was.y, was.z);
            level.getEntitiesOfClass(Entity.class, area, e -> e != p).forEach(Entity::discard);
        }
    }
}
