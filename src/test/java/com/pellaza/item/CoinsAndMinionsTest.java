package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.pellaza.mechanic.MobScaling;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 15 (coins) and 16 (raised minions: no loot, expiry, never reloaded from disk). */
class CoinsAndMinionsTest {
    private static final AABB AREA = new AABB(6950, 0, 8950, 7100, 128, 9050);

    @AfterEach
    void cleanup() {
        var p = player();
        p.level().getGameRules().set(GameRules.MOB_DROPS, true);
        p.level().getGameRules().set(ModGameRules.ELITE_MOBS, true);
        p.level().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            p.setItemSlot(slot, ItemStack.EMPTY);
        }
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.snapTo(0.5, 64, 0.5, 0, 0);
        sent();
    }

    /** Spawns a mob at tier V, kills it (by the player or not) and returns the coins it dropped. */
    private static int kill(EntityType<? extends Mob> type, boolean byPlayer) {
        var p = player();
        var level = p.level();
        level.getEntitiesOfClass(ItemEntity.class, AREA).forEach(Entity::discard);
        Mob mob = type.create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(7000.5, 64, 9000.5);
        level.addFreshEntity(mob);
        mob.hurtServer(level, byPlayer ? p.damageSources().playerAttack(p) : p.damageSources().genericKill(), 10000);
        assertTrue(mob.isDeadOrDying());
        return level.getEntitiesOfClass(ItemEntity.class, AREA, e -> e.getItem().is(ModItems.COIN))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void coinsDropOnPlayerKillsByTier() {
        for (int i = 0; i < 5; i++) {
            int coins = kill(EntityTypes.ZOMBIE, true);
            assertTrue(coins >= 2 && coins <= 15, "tier V pays 2-5 a roll: " + coins);
        }
        assertEquals(0, kill(EntityTypes.ZOMBIE, false), "no killing player");
        assertEquals(0, kill(EntityTypes.VILLAGER, true), "not a monster");
        player().level().getGameRules().set(GameRules.MOB_DROPS, false);
        assertEquals(0, kill(EntityTypes.ZOMBIE, true), "mob drops off");
    }

    @Test
    void elitesPayThreeRolls() {
        var level = player().level();
        Mob zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
        zombie.snapTo(7000.5, 64, 9000.5);
        level.addFreshEntity(zombie);
        MobScaling.makeElite(zombie, zombie.getRandom(), 0);
        zombie.hurtServer(level, player().damageSources().playerAttack(player()), 10000);
        int coins = level.getEntitiesOfClass(ItemEntity.class, AREA, e -> e.getItem().is(ModItems.COIN))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
        assertTrue(coins >= 6 && coins <= 15, "three tier-V rolls: " + coins);
    }

    @Test
    void raisedMinionsPayNothingAndExpire() {
        var p = player();
        var level = p.level();
        var bone = ModItems.NEW_SETS.get("bone");
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) p.setItemSlot(slots[i], new ItemStack(bone[i]));
        p.snapTo(7000.5, 64, 9003.5);
        level.getGameRules().set(ModGameRules.ELITE_MOBS, false); // an elite's essence is not loot: no chance of one here
        Mob minion = null;
        for (int i = 0; i < 40 && minion == null; i++) {
            kill(EntityTypes.SKELETON, true);
            minion = level.getEntitiesOfClass(Mob.class, AREA, m -> m.hasAttached(ModAttachments.SUMMONED_UNTIL) && m.isAlive())
                    .stream().findFirst().orElse(null);
        }
        assertNotNull(minion, "Rising Dead raises about a third of the undead felled");
        long until = minion.getAttached(ModAttachments.SUMMONED_UNTIL);
        assertEquals(level.getGameTime() + 400, until, 1);

        Mob doomed = minion;
        level.getEntitiesOfClass(ItemEntity.class, AREA).forEach(Entity::discard);
        doomed.hurtServer(level, p.damageSources().playerAttack(p), 10000);
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, AREA).isEmpty(), "minions drop nothing, coins included");
        assertTrue(level.getEntitiesOfClass(Mob.class, AREA, m -> m.hasAttached(ModAttachments.SUMMONED_UNTIL) && m.isAlive()).isEmpty(),
                "a felled minion is never raised again");

        for (int i = 0; i < 40; i++) {
            kill(EntityTypes.SKELETON, true);
            minion = level.getEntitiesOfClass(Mob.class, AREA, m -> m.hasAttached(ModAttachments.SUMMONED_UNTIL) && m.isAlive())
                    .stream().findFirst().orElse(null);
            if (minion != null) break;
        }
        assertNotNull(minion);
        String uuid = minion.getUUID().toString();
        JsonArray saved = new JsonArray();
        ((ServerLevel) level).saveEntities().forEach(e -> {
            if (e.getAsJsonObject().get("UUID").getAsString().equals(uuid)) saved.add(e);
        });
        ((ServerLevel) level).loadEntities(saved);
        assertEquals(1, level.getEntitiesOfClass(Mob.class, AREA, m -> m.getUUID().toString().equals(uuid)).size(),
                "a minion is never read back from disk");
        until = minion.getAttached(ModAttachments.SUMMONED_UNTIL);
        tick((int) (until - level.getGameTime()) - 21);
        assertFalse(minion.isRemoved());
        tick(41);
        assertTrue(minion.isRemoved(), "time is up");
    }
}
