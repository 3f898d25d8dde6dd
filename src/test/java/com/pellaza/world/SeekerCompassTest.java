/*
 * Checks that the seeker's compass points to structures in its target tag and never to a
 * sanctuary. It checks the tags first: 24 targets, none shared with the sanctuary tag. It then
 * places a sage tower and expects no trail near it. Next it places a watchtower and expects a
 * 10-particle trail from 300 blocks away. trailFrom repeats the wait, move, fresh compass and
 * message drain before every use, so each count reflects that use alone.
 */
package com.pellaza.world;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.item.SeekersCompassItem;
import com.pellaza.mechanic.Sanctuary;
import com.pellaza.registry.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Job 7: the seeker's compass finds a placed structure of the seeker_targets tag, never a sanctuary. */
class SeekerCompassTest {
    /** Uses a fresh compass at a spot and returns how many trail particles it drew. */
    private static long trailFrom(double x, double z) {
        ServerPlayer p = player();
        // 101 ticks pass before every use, so each use starts after the same wait.
        tick(101);
        p.snapTo(x, 64, z);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SEEKERS_COMPASS));
        // Drains earlier messages so that only this use's particles are counted.
        sent();
        p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        return sent().stream().filter(l -> l.equals("[particle] minecraft:end_rod")).count();
    }

    @Test
    void theCompassFindsATargetButNotASanctuary() {
        ServerLevel level = SERVER.overworld();
        ServerPlayer p = player();
        Vec3 was = p.position();
        ItemStack held = p.getMainHandItem();
        var structures = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        var targets = structures.get(SeekersCompassItem.TARGETS).orElseThrow();
        // The target tag must hold exactly 24 structures.
        assertEquals(24, targets.size());
        assertTrue(structures.get(Sanctuary.SANCTUARIES).orElseThrow().stream().noneMatch(targets::contains), "no sanctuary is a target");
        AABB area = new AABB(4800, -64, -4700, 5300, 320, -3000);
        try {
            assertEquals(1, run("/place structure fbsupreme:sage_tower 5000 64 -4400"));
            // Only a sanctuary is near, so the compass draws nothing.
            assertEquals(0, trailFrom(5100.5, -4300.5), "only a sanctuary in range: nothing found");
            assertEquals(1, run("/place structure fbsupreme:ruined_watchtower 5000 64 -3200"));
            // The watchtower at z -3200 is 300 blocks from z -3500, and the compass draws a
            // 10-particle trail.
            assertEquals(10, trailFrom(5000.5, -3500.5), "a target 300 blocks away is found");
        } finally {
            // Puts back the stack held before the test, so later tests see the same hand.
            p.setItemInHand(InteractionHand.MAIN_HAND, held);
            p.snapTo(was.x, was.y, was.z);
            level.getEntitiesOfClass(Entity.class, area, e -> e != p).forEach(Entity::discard);
        }
    }
}
