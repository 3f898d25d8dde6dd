package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Gold coins.
 *
 * Stack size lives on the item; price multipliers live here. A price is a base value
 * times a tier multiplier.
 */
public final class Coins {

    /** Entity types that pay out as a boss rather than a monster. */
    public static final TagKey<EntityType<?>> BOSSES =
            TagKey.create(Registries.ENTITY_TYPE, FBSupreme.id("bosses"));

    /** Price multiplier per danger tier (I..V). */
    private static final float[] PRICE = {0.8f, 1.0f, 1.3f, 1.7f, 2.2f};

    /** Monster drop, by tier: chance a kill pays anything, and the amount range when it does. */
    private static final float[] DROP_CHANCE = {0.10f, 0.40f, 0.70f, 0.85f, 1.00f};
    /**
     * Indexed by tier minus one, in step with DROP_CHANCE. Both bounds are inclusive, so tier V
     * pays 2 to 5.
     */
    private static final int[] DROP_MIN = {1, 1, 1, 1, 2};
    private static final int[] DROP_MAX = {1, 1, 2, 3, 5};

    public static final int ELITE_MULTIPLIER = 3;
    public static final long PURSE_COOLDOWN = 24000L;

    private Coins() {
    }

    public static boolean isCoin(ItemStack stack) {
        return stack.is(ModItems.COIN);
    }

    public static int count(Player player) {
        Inventory inventory = player.getInventory();
        int total = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (isCoin(stack)) total += stack.getCount();
        }
        return total;
    }

    public static boolean take(Player player, int amount) {
        // Zero or a negative amount counts as paid and touches nothing.
        if (amount <= 0) return true;
        // Checks the whole total first, so a short purse takes nothing rather than a part.
        if (count(player) < amount) return false;
        Inventory inventory = player.getInventory();
        int left = amount;
        for (int i = 0; i < inventory.getContainerSize() && left > 0; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!isCoin(stack)) continue;
            int taken = Math.min(left, stack.getCount());
            // Slots are drained in inventory order until the amount is met.
            stack.shrink(taken);
            left -= taken;
        }
        inventory.setChanged();
        return true;
    }

    /** Hands coins to a player, dropping at their feet whatever cannot fit. */
    public static void give(Player player, int amount) {
        int left = amount;
        while (left > 0) {
            // Splits the amount into full stacks; 150 coins with a max of 64 becomes 64, 64 and
            // 22.
            ItemStack stack = new ItemStack(ModItems.COIN, Math.min(left, ModItems.COIN.getDefaultMaxStackSize()));
            left -= stack.getCount();
            player.getInventory().add(stack);
            // Inventory.add shrinks the stack by whatever fitted, so what is left here is the
            // overflow.
            if (!stack.isEmpty()) player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }

    /** A trade's price at a given tier: the item's base value, scaled by the tier multiplier. */
    public static int price(int base, int tier) {
        // Out-of-range tiers are clamped into 1..5, and the result is never below 1. A base of 10
        // at tier IV gives round(17.0), which is 17.
        return Math.max(1, Math.round(base * PRICE[Mth.clamp(tier, DangerTier.MIN, DangerTier.MAX) - 1]));
    }

    public static int monsterDrop(RandomSource random, int tier) {
        int i = Mth.clamp(tier, DangerTier.MIN, DangerTier.MAX) - 1;
        if (random.nextFloat() >= DROP_CHANCE[i]) return 0;
        // Both bounds are inclusive.
        return Mth.nextInt(random, DROP_MIN[i], DROP_MAX[i]);
    }

    /** A boss always pays, scaled by the tier where it was killed. */
    public static int bossDrop(RandomSource random, int tier) {
        // 32 to 40 coins at tier I, up to 64 to 72 at tier V.
        return 24 + 8 * Mth.clamp(tier, DangerTier.MIN, DangerTier.MAX) + random.nextInt(9);
    }

    /** The fixed purse for a vanilla boss, paid at most once per cooldown per player. */
    public static int vanillaBossDrop(int tier) {
        return 16 + 4 * Mth.clamp(tier, DangerTier.MIN, DangerTier.MAX);
    }

    public static void markUnpaid(Entity entity) {
        entity.setAttached(ModAttachments.NO_COINS, true);
    }

    public static boolean isUnpaid(Entity entity) {
        return entity.hasAttached(ModAttachments.NO_COINS);
    }

    private static boolean claimPurse(Player player, long now) {
        Long last = player.getAttached(ModAttachments.LAST_BOSS_PURSE);
        // The cooldown is one day of game time. If the stored time is in the future, as after a
        // time reset, the cooldown is ignored rather than blocking payment.
        if (last != null && now >= last && now - last < PURSE_COOLDOWN) return false;
        player.setAttached(ModAttachments.LAST_BOSS_PURSE, now);
        return true;
    }

    /** Pays out on a monster or boss killed by a player. Unpaid mobs and tamed, baby or bred mounts pay nothing. */
    public static void onDeath(LivingEntity entity, DamageSource source, ServerLevel level) {
        boolean boss = entity.is(BOSSES);
        Player killer = entity.getLastHurtByPlayer();
        // Reads as (not an enemy and not a boss) or no killing player.
        if (!(entity instanceof Enemy) && !boss || killer == null) return;
        if (!level.getGameRules().get(GameRules.MOB_DROPS)) return;
        // Bosses pay even when marked unpaid.
        if (!boss && (isUnpaid(entity)
                || entity instanceof RideableMount mount && (mount.isTamed() || mount.isBaby() || mount.isBred()))) {
            return;
        }

        int tier = DangerTier.at(level, entity.blockPosition());
        RandomSource random = entity.getRandom();
        int coins;
        if (boss) {
            // Vanilla bosses pay a fixed purse, limited per player by the cooldown.
            if (!EntityType.getKey(entity.getType()).getNamespace().equals("minecraft")) {
                coins = bossDrop(random, tier);
            } else {
                // Claiming records the kill time, so the next vanilla boss within a day pays
                // nothing.
                coins = claimPurse(killer, level.getGameTime()) ? vanillaBossDrop(tier) : 0;
            }
        } else {
            // Elites roll the drop several times.
            int rolls = entity instanceof Mob mob && MobScaling.isElite(mob) ? ELITE_MULTIPLIER : 1;
            coins = 0;
            for (int i = 0; i < rolls; i++) coins += monsterDrop(random, tier);
        }
        // Drops in stacks no larger than the item's maximum.
        while (coins > 0) {
            int n = Math.min(coins, ModItems.COIN.getDefaultMaxStackSize());
            entity.spawnAtLocation(level, new ItemStack(ModItems.COIN, n));
            coins -= n;
        }
    }
}
