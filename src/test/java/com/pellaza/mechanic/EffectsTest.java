/*
 * Checks the mod's spell bolts and status effects on zombies that cannot move, spawned at a fixed
 * spot far out in the overworld. The bolt test shoots each bolt type in turn from a stalker at a
 * new zombie and checks the bolt's damage, its effect and its removal. The effect test gives three
 * zombies different effects and measures freezing, slowness, armour, max health and damage over
 * time. Elites are off during each test, and every non-player entity in the area is removed after
 * it.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: spell bolts hit with their effects; the mod's status effects tick. */
class EffectsTest {
    /**
     * These are absolute coordinates, not offsets from the tier centre.
     */
    private static final int X = 4000, Z = 3000;
    /**
     * An 80 by 80 square over the full build height, cleared after each test.
     */
    private static final AABB AREA = new AABB(X - 40, -64, Z - 40, X + 40, 320, Z + 40);

    @BeforeEach
    void noElites() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
    }

    @AfterEach
    void cleanUp() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
        SERVER.overworld().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
    }

    /**
     * Speed 0 keeps the mob on its spot, so a bolt fired along x reaches it and the measured
     * freezing and slowness come only from effects.
     */
    private static Mob mob(EntityType<? extends Mob> type, int dx) {
        Mob m = type.spawn(SERVER.overworld(), new BlockPos(X + dx, 64, Z), EntitySpawnReason.COMMAND);
        m.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0);
        m.setPersistenceRequired(); // no player is near: keep it from despawning
        return m;
    }

    @Test
    void spellBoltsHitWithTheirEffects() {
        ServerLevel level = SERVER.overworld();
        // The caster is never hit; it is only the owner of the bolt and the one that heals from
        // the sanguine bolt.
        Mob caster = mob(ModEntities.NIGHT_STALKER, 0); // no sunburn to blur the lifesteal
        // Pairs a bolt type with the check its hit must pass on the target.
        record Bolt(EntityType<MagicProjectile> type, Predicate<LivingEntity> hit) { }
        // Sanguine checks the caster: it starts 10 below max and must end 7 below, so the hit
        // heals it 3.
        for (Bolt b : new Bolt[]{
                new Bolt(ModEntities.FROST_BOLT, t -> t.getEffect(ModEffects.FROSTBITE) != null && t.getEffect(ModEffects.FROSTBITE).getAmplifier() == 1 && t.getTicksFrozen() >= 60),
                new Bolt(ModEntities.VOID_ORB, t -> t.getEffect(ModEffects.SUNDERED) != null && t.getEffect(ModEffects.SUNDERED).getAmplifier() == 1),
                new Bolt(ModEntities.BONE_SHARD, t -> t.hasEffect(ModEffects.BLEEDING)),
                new Bolt(ModEntities.NECROTIC_BOLT, t -> t.hasEffect(MobEffects.WITHER)),
                new Bolt(ModEntities.SANGUINE_BOLT, t -> caster.getHealth() == caster.getMaxHealth() - 7)}) {
            Mob target = mob(EntityTypes.ZOMBIE, 4);
            // Reset on every pass so the sanguine check has a known starting point.
            caster.setHealth(caster.getMaxHealth() - 10);
            MagicProjectile bolt = new MagicProjectile(b.type(), caster, level);
            // The bolt starts 1.5 blocks east of the caster and flies along +x at speed 1.5 with
            // no spread, toward the zombie 4 blocks east.
            bolt.setPos(X + 1.5, 65, Z + 0.5);
            bolt.shoot(1, 0, 0, 1.5f, 0);
            level.addFreshEntity(bolt);
            float hp = target.getHealth();
            // 10 ticks give the bolt time to reach the zombie and land.
            tick(10);
            assertTrue(target.getHealth() < hp, b.type() + " hurts");
            assertTrue(b.hit().test(target), b.type() + " effect");
            assertTrue(bolt.isRemoved(), "spent on landing");
            // Each bolt gets a fresh zombie, so effects from earlier bolts cannot satisfy a later
            // check.
            target.discard();
        }
    }

    @Test
    void statusEffectsTick() {
        // Zombies at 10, 14 and 18 blocks east: a for frostbite, b for bleeding, sundered and
        // dread, c for the heat, cold and warmth mix.
        Mob a = mob(EntityTypes.ZOMBIE, 10), b = mob(EntityTypes.ZOMBIE, 14), c = mob(EntityTypes.ZOMBIE, 18);
        // A non-zero base is needed, because the mob() helper sets speed to 0 and a slow of 0
        // cannot be measured.
        a.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.25);
        double speed = a.getAttributeValue(Attributes.MOVEMENT_SPEED), armor = b.getAttributeValue(Attributes.ARMOR);
        float maxB = b.getMaxHealth();
        a.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 200, 0));
        b.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 200, 1));
        b.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 200, 0));
        b.addEffect(new MobEffectInstance(ModEffects.DREAD, 200, 0));
        c.addEffect(new MobEffectInstance(ModEffects.HEATSTROKE, 200, 2));
        c.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 200, 0));
        c.addEffect(new MobEffectInstance(ModEffects.WARMTH, 200, 0));
        // c starts at 100 frozen ticks, so thawing has something to take away.
        c.setTicksFrozen(100);
        tick(10);
        // After 10 ticks: 6 on the first tick, then 6 - 2 = 4 net on each of the other 9, giving
        // 42.
        assertEquals(6 + 9 * (6 - 2), a.getTicksFrozen(), "frostbite freezes 6 a tick, against the 2 a tick that thaw (nothing to thaw on the first)");
        // Per tick c gains 6 from frostbite and loses 4 to warmth and 2 to normal thaw, a net of
        // 0, so it stays at 100.
        assertEquals(100, c.getTicksFrozen(), "warmth thaws 4 of them, and the other 2 thaw");
        assertTrue(a.getAttributeValue(Attributes.MOVEMENT_SPEED) < speed, "frostbite slows");
        assertEquals(armor - 3, b.getAttributeValue(Attributes.ARMOR), 1e-4, "sundered strips armor");
        // 2 off a 20 base is 18/20 of the zombie's max health.
        assertEquals(maxB * 18 / 20, b.getMaxHealth(), 1e-3, "dread takes 2 off the base health");
        float hb = b.getHealth(), hc = c.getHealth();
        // 61 ticks cover three 20-tick bleeding intervals; the tolerance accepts a loss of 2 to 4.
        tick(61);
        assertEquals(3, hb - b.getHealth(), 1.01, "bleeding II hurts every 20 ticks through armor");
        assertTrue(c.getHealth() < hc, "heatstroke III hurts");
        a.removeEffect(ModEffects.FROSTBITE);
        assertEquals(speed, a.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "the slow ends with the effect");
    }
}
