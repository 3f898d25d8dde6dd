/*
 * Checks the empowered ender dragon spawned in the overworld near a test player. One test covers
 * the one-time stat buff, the doubled hit with Sundered, the healing from explosions and crystals,
 * and plain behaviour with the rule off. The other covers the enrage message and the helpers
 * summoned below half health. Elites are off during each test, and restore() re-enables both
 * rules, clears spawned mobs and removes Sundered from the player.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 7: the empowered ender dragon. */
class DragonFightTest {
    private static final BlockPos HOME = DangerTier.centre(SERVER);
    /**
     * 600 blocks off the centre on z, apart from the areas the other test classes use.
     */
    private static final int X = HOME.getX() + 4000, Z = HOME.getZ() - 600;
    private static final AABB AREA = new AABB(X - 80, -64, Z - 80, X + 80, 320, Z + 80);

    @BeforeEach
    void noElites() {
        // Elites off, so the dragon's helpers are not rolled as elites during the test.
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
    }

    @AfterEach
    void restore() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
        SERVER.getGameRules().set(ModGameRules.EMPOWERED_DRAGON, true);
        SERVER.overworld().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        // Sundered from the dragon's hit would otherwise stay on the shared player into later
        // tests.
        player().removeEffect(ModEffects.SUNDERED);
        player().setHealth(player().getMaxHealth());
        sent();
    }

    /**
     * Every call spawns a new dragon at this spot, 80 high and 20 blocks along z from the player;
     * the rule-off check relies on that to get a fresh one.
     */
    private static EnderDragon dragon() {
        return EntityTypes.ENDER_DRAGON.spawn(SERVER.overworld(), new BlockPos(X, 80, Z + 20), EntitySpawnReason.COMMAND);
    }

    @Test
    void theDragonIsEmpoweredOnceHitsDoubledWithSunderedAndHealsFromBlastsAndCrystals() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        EnderDragon dragon = dragon();
        // 1000 is five times the plain 200, as the rule-off check later confirms.
        assertEquals(1000, dragon.getMaxHealth(), 1e-3, "five times 200");
        assertEquals(1000, dragon.getHealth(), 1e-3);
        assertEquals(8, dragon.getAttributeValue(Attributes.ARMOR), 1e-3);
        assertEquals(6, dragon.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1e-3);
        dragon.setHealth(900);
        // Firing the load event directly stands in for a reload. Neither max health nor the wound
        // to 900 may change.
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(dragon, ow);
        assertEquals(1000, dragon.getMaxHealth(), 1e-3, "never buffed twice");
        assertEquals(900, dragon.getHealth(), 1e-3, "a hurt dragon keeps its wounds on reload");

        float full = p.getMaxHealth();
        p.setHealth(full);
        p.setInvulnerableTime(0);
        // A 1-damage mob attack lands as 2 plus 8 piercing magic, so the player loses 10.
        p.hurtServer(ow, dragon.damageSources().mobAttack(dragon), 1);
        assertEquals(full - 2 - 8, p.getHealth(), 1e-3, "doubled hit plus 8 piercing magic");
        // Amplifier 1 is the second level of Sundered.
        assertEquals(1, p.getEffect(ModEffects.SUNDERED).getAmplifier());

        dragon.setHealth(500);
        dragon.hurtServer(ow, ow.damageSources().explosion(null, null), 20);
        // Armour maths with armour 8 and toughness 6: the divisor is 2 + 6/4 = 3.5, 8 - 20/3.5 is
        // about 2.29, so 20 * (1 - 2.29/25) is about 18.17 taken, and keeping 35% of that is about
        // 6.36.
        float taken = 20 * (1 - (8 - 20 / 3.5f) / 25);
        assertEquals(500 - taken * 0.35f, dragon.getHealth(), 0.01, "65% of blast damage heals back");
        dragon.setHealth(500);
        // Any non-null entity counts as a tending crystal; the player is used here, and the field
        // is cleared afterwards.
        dragon.nearestCrystal = p;
        tick(20);
        // 20 ticks with a crystal take health from 500 to 508.
        assertEquals(508, dragon.getHealth(), 1e-3, "a tending crystal heals 8 more each second");
        dragon.nearestCrystal = null;

        SERVER.getGameRules().set(ModGameRules.EMPOWERED_DRAGON, false);
        // A new dragon spawned with the rule off stays at 200.
        assertEquals(200, dragon().getMaxHealth(), 1e-3, "plain with empowered_dragon off");
        p.setHealth(full);
        p.setInvulnerableTime(0);
        // The old 1000-health dragon is still the attacker, yet with the rule off its hit is
        // plain: 1 damage and nothing added.
        p.hurtServer(ow, dragon.damageSources().mobAttack(dragon), 1);
        assertEquals(full - 1, p.getHealth(), 1e-3);
    }

    @Test
    void belowHalfHealthItEnragesOnceAndSummonsStalkersAndWatchers() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        EnderDragon dragon = dragon();
        // 20 ticks at full health must not bring the enraged message.
        tick(20);
        assertFalse(sent().stream().anyMatch(l -> l.contains("enraged")));
        // 400 of 1000 is below half health.
        dragon.setHealth(400);
        List<String> lines = new java.util.ArrayList<>();
        // Messages are collected every tick, and the player is kept at full health, through 260
        // ticks.
        for (int i = 0; i < 260; i++) {
            tick(1);
            p.setHealth(p.getMaxHealth());
            lines.addAll(sent());
        }
        // Exactly one enraged message over all 260 ticks, so the enrage fires once and not every
        // tick below half.
        assertEquals(1, lines.stream().filter(l -> l.equals("[chat] The dragon is enraged!")).count(), lines.toString());
        List<Mob> help = ow.getEntitiesOfClass(Mob.class, AREA, m -> m.getType() == ModEntities.VOID_STALKER || m.getType() == ModEntities.HOLLOW_WATCHER);
        assertTrue(help.stream().anyMatch(m -> m.getType() == ModEntities.HOLLOW_WATCHER), "an enraged wave leads with a watcher");
        assertTrue(help.stream().anyMatch(m -> m.getType() == ModEntities.VOID_STALKER));
        assertTrue(help.size() <= 6, "never more than six helpers");
    }
}
