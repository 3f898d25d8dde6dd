/*
 * Checks how fresh enemies are scaled and how elites behave, about 4000 blocks from the centre
 * (tier IV) with the threat bonus set by each test. It covers one-time scaling by threat and tier,
 * the ranger and boss exceptions, and the rules that switch each part off. It then checks the
 * elite chance with and without a blood moon, the /fbs elite command, and an elite with
 * hand-picked affixes that regenerates, resists fire, hurts back, poisons, freezes and bursts on
 * death. restore() re-enables the four rules and puts back the clock and the threat bonus captured
 * at class load.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 and 3: scaling by threat and tier once on load, rangers apart, bosses never; elites rolled, named, ticking, hitting and dying. */
class EliteScalingTest {
    private static final BlockPos HOME = DangerTier.centre(SERVER);
    /** 4000 blocks out: tier IV. */
    private static final int X = HOME.getX() + 4000, Z = HOME.getZ() + 600;
    /**
     * A 120 by 120 square over the full build height, where enemies are spawned, found and
     * cleared.
     */
    private static final AABB AREA = new AABB(X - 60, -64, Z - 60, X + 60, 320, Z + 60);
    /**
     * The threat level at class load, which restore() writes back after tests that change it.
     */
    private static final int THREAT = WorldThreat.level(SERVER.overworld());
    /**
     * The blood moon test's start command moves the clock, so restore() returns it to this value.
     */
    private static final long CLOCK = SERVER.overworld().getOverworldClockTime();

    @AfterEach
    void restore() {
        ServerLevel ow = SERVER.overworld();
        // All four rules are turned back on, since each test may switch off any of them.
        for (GameRule<Boolean> rule : List.of(ModGameRules.ELITE_MOBS, ModGameRules.DANGER_TIERS, ModGameRules.THREAT_SCALING, ModGameRules.BLOOD_MOONS))
            SERVER.getGameRules().set(rule, true);
        SERVER.clockManager().setOverworldTicks(CLOCK);
        // The bonus is reset first, and announceIfChanged runs afterwards; whatever it sends is
        // then read off by sent() below.
        WorldThreat.get(SERVER).setBonusFor(ow, THREAT);
        WorldThreat.get(SERVER).announceIfChanged(ow);
        ow.getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        player().setHealth(player().getMaxHealth());
        player().removeEffect(MobEffects.POISON);
        player().removeEffect(ModEffects.FROSTBITE);
        sent();
    }

    /**
     * Spawns on the fixed x line, offset only along z, so all spawns stay inside AREA and at the
     * same tier.
     */
    private static Mob spawn(EntityType<? extends Mob> type, int dz) {
        return type.spawn(SERVER.overworld(), new BlockPos(X, 64, Z + dz), EntitySpawnReason.NATURAL);
    }

    @Test
    void freshEnemiesAreScaledOnceByThreatAndTierRangersAboveTierTwoBossesNever() {
        ServerLevel ow = SERVER.overworld();
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
        // Threat 5, which the comment below turns into its percentage bonuses.
        WorldThreat.get(SERVER).setBonusFor(ow, 5);
        Mob ghoul = spawn(ModEntities.GHOUL, 0);
        // threat 5: +40% health, +30% damage, +7.5 follow; tier IV: +70% health, +45% damage, +4 armor, +5% speed
        assertEquals(26 * (1 + 0.4 + 0.7), ghoul.getMaxHealth(), 1e-4);
        // Scaling max health must not leave the ghoul wounded: current health is raised along with
        // the max.
        assertEquals(ghoul.getMaxHealth(), ghoul.getHealth(), 1e-4, "spawns at full health");
        assertEquals(4 * (1 + 0.3 + 0.45), ghoul.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-4);
        assertEquals(32 + 7.5, ghoul.getAttributeValue(Attributes.FOLLOW_RANGE), 1e-4);
        assertTrue(ghoul.getAttribute(Attributes.ARMOR).hasModifier(FBSupreme.id("tier_armor")));
        // Loading the ghoul again must not scale it a second time, leaving it at 2.1 times its
        // base 26.
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(ghoul, ow);
        assertEquals(26 * 2.1, ghoul.getMaxHealth(), 1e-4, "a second load changes nothing");
        assertFalse(MobScaling.isElite(ghoul), "no elites with elite_mobs off");

        Mob boss = spawn(ModEntities.BONE_TYRANT, 10);
        // 320 is the boss's unscaled health even at threat 5 and tier IV.
        assertEquals(320, boss.getMaxHealth(), 1e-4, "bosses are never scaled");
        // The ranger takes only the tier's 70%, not the threat's 40%: 30 * 1.7 = 51.
        assertEquals(30 * 1.7, spawn(ModEntities.RANGER, 20).getMaxHealth(), 1e-4, "rangers take the tier only");

        // With danger tiers off, the spot counts as tier II, which gives rangers nothing and
        // ghouls no tier bonus.
        SERVER.getGameRules().set(ModGameRules.DANGER_TIERS, false);
        assertEquals(30, spawn(ModEntities.RANGER, 24).getMaxHealth(), 1e-4, "no ranger bonus at tier II");
        assertEquals(26 * 1.4, spawn(ModEntities.GHOUL, 28).getMaxHealth(), 1e-4, "tier II adds nothing");
        SERVER.getGameRules().set(ModGameRules.THREAT_SCALING, false);
        // With both rules off, a ghoul keeps its base 26.
        assertEquals(26, spawn(ModEntities.GHOUL, 32).getMaxHealth(), 1e-4, "threat off adds nothing");
    }

    @Test
    void elitesAreRolledWhileTheRuleIsOnMoreUnderABloodMoon() {
        ServerLevel ow = SERVER.overworld();
        // Threat 2 sets the elite odds worked out in the comment below.
        WorldThreat.get(SERVER).setBonusFor(ow, 2);
        int calm = 0, blood = 0;
        // threat 2 at tier IV: 0.055 * 2.4 = 13%, x2.5 = 33% under a blood moon
        for (int i = 0; i < 150; i++) if (MobScaling.isElite(spawn(ModEntities.GHOUL, i % 40))) calm++;
        // No clock is set first: the command starts the moon itself, and isActive confirms it.
        run("/fbs bloodmoon start");
        assertTrue(BloodMoon.isActive(ow));
        for (int i = 0; i < 150; i++) if (MobScaling.isElite(spawn(ModEntities.GHOUL, i % 40))) blood++;
        // From 150 spawns each, about 20 elites calm and 50 under the moon are expected; the
        // bounds leave room for chance.
        assertTrue(calm > 3 && blood > calm + 10, calm + " calm vs " + blood + " under the blood moon");
        // The first elite found; its name must contain each of its affixes and end with the
        // ghoul's own name.
        Mob elite = ow.getEntitiesOfClass(Mob.class, AREA, MobScaling::isElite).get(0);
        String name = elite.getName().getString();
        for (EliteAffix a : EliteAffix.fromMask(MobScaling.affixes(elite)))
            assertTrue(name.contains(a.displayName().getString()), name);
        assertTrue(name.endsWith(ModEntities.GHOUL.getDescription().getString()), name);
    }

    @Test
    void fbsEliteTurnsNearbyEnemiesIntoElites() {
        ServerPlayer p = player();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
        // a is 2 blocks away, b 3, the ranger 4 and far 30, which tests the 8-block radius and the
        // enemy check separately.
        Mob a = spawn(ModEntities.GHOUL, 2), b = spawn(ModEntities.SCARAB, -3), ranger = spawn(ModEntities.RANGER, 4), far = spawn(ModEntities.GHOUL, 30);
        float before = b.getMaxHealth();
        // The command returns how many mobs it turned into elites: a and b.
        assertEquals(2, run("/fbs elite"));
        assertTrue(MobScaling.isElite(a) && MobScaling.isElite(b));
        assertFalse(MobScaling.isElite(ranger), "a ranger is no enemy");
        assertFalse(MobScaling.isElite(far), "only within 8 blocks");
        // b must gain at least 3 max health over its scaled value, and must be healed to the new
        // max.
        assertTrue(b.getMaxHealth() >= before + 3 - 1e-4, "+50% of base health");
        assertEquals(b.getMaxHealth(), b.getHealth(), 1e-4);
        // Both nearby enemies are already elites, the ranger is no enemy and far is out of range,
        // so nothing changes.
        assertEquals(0, run("/fbs elite"), "elites are not rolled again");
    }

    @Test
    void eliteUpkeepHitsThornsAndDeathDrops() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
        Mob elite = spawn(ModEntities.NIGHT_STALKER, 1);
        // Six affixes are set directly as a bit mask on the attachment, skipping the random roll.
        int mask = EliteAffix.REGENERATING.bit() | EliteAffix.BLAZING.bit() | EliteAffix.THORNY.bit()
                | EliteAffix.VENOMOUS.bit() | EliteAffix.FROZEN.bit() | EliteAffix.EXPLOSIVE.bit();
        elite.setAttached(ModAttachments.ELITE_AFFIXES, mask);
        // 10 below max; after 20 ticks it must be 8.5 below, so 1.5 is healed.
        elite.setHealth(elite.getMaxHealth() - 10);
        tick(20);
        assertEquals(elite.getMaxHealth() - 8.5, elite.getHealth(), 1e-4, "regenerates 1.5 a second");
        elite.igniteForSeconds(10);
        // Set on fire for 10 seconds, the elite must stop burning within 20 ticks.
        tick(20);
        assertFalse(elite.isOnFire(), "blazing never burns");

        p.setHealth(p.getMaxHealth());
        p.setInvulnerableTime(0);
        float hp = p.getHealth();
        // A 5-damage player attack on the elite; the thorny affix must take health from the
        // player.
        elite.hurtServer(ow, p.damageSources().playerAttack(p), 5);
        assertTrue(p.getHealth() < hp, "thorns hurt the attacker");
        p.setHealth(p.getMaxHealth());
        elite.setTarget(p);
        // Waits up to 100 ticks for a hit. The loop stops at the first poison, when the frostbite
        // from the same hit should be present too.
        for (int t = 0; t < 100 && !p.hasEffect(MobEffects.POISON); t++) tick(1);
        assertTrue(p.hasEffect(MobEffects.POISON) && p.hasEffect(ModEffects.FROSTBITE), "venomous and frozen hits");
        p.setHealth(p.getMaxHealth());

        // The player is moved 20 blocks east before the kill.
        p.snapTo(X + 20.5, 64, Z + 0.5);
        sent();
        // 1e6 damage kills the elite outright, triggering its death drops and burst.
        elite.hurtServer(ow, p.damageSources().playerAttack(p), 1e6f);
        assertFalse(ow.getEntitiesOfClass(ItemEntity.class, AREA, i -> i.getItem().is(ModItems.ELITE_ESSENCE)).isEmpty(), "elite essence");
        // The experience orbs in the area must add up to at least 15 * 6 = 90.
        assertTrue(ow.getEntitiesOfClass(ExperienceOrb.class, AREA, o -> true).stream().mapToInt(ExperienceOrb::getValue).sum() >= 15 * 6);
        assertTrue(sent().contains("[sound] minecraft:entity.generic.explode"), "explosive elites burst");
    }
}
