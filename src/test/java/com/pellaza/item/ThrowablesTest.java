/*
 * Throws knives, javelins and bombs from the test player and checks what lands: thrown damage,
 * break-or-drop, blasts, freezing, mining and light. throwAt stands the player at z 2000.5 on a
 * given x, spawns a villager dz blocks south of them, hands over a stack of four, clears any
 * cooldown and uses it once. It then ticks 10 so the projectile can fly and land before the caller
 * asserts. Each bomb uses its own x column, from 7000 to 7080, so the blocks one bomb changes are
 * clear of the next throw. cleanup discards every non-player entity in AREA.
 */
package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.RangedWeapons;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 4 (throwing knives and javelins) and 5 (bombs). */
class ThrowablesTest {
    /**
     * Spans x 6950 to 7100, y 0 to 128 and z 1950 to 2050, which holds every throw spot, target
     * and dropped item here.
     */
    private static final AABB AREA = new AABB(6950, 0, 1950, 7100, 128, 2050);

    @AfterEach
    void cleanup() {
        var p = player();
        // Removes projectiles, villagers and dropped items but keeps the player.
        p.level().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.snapTo(0.5, 64, 0.5, 0, 0);
        // Frostbite and freeze ticks are cleared in case a frost bomb reached the player.
        p.removeEffect(ModEffects.FROSTBITE);
        p.setTicksFrozen(0);
        tick(1);
        sent();
    }

    /** Stands the player at x, z = 2000 facing south (or down), throws the item and lets it land. */
    private static Villager throwAt(Item item, int x, float pitch, int villagerDz) {
        var p = player();
        var level = p.level();
        // Yaw 0 faces south toward the target; pitch 0 throws level and pitch 90 straight down at
        // the player's feet.
        p.snapTo(x + 0.5, 64, 2000.5, 0, pitch);
        Villager target = EntityTypes.VILLAGER.create(level, EntitySpawnReason.COMMAND);
        // Yaw 180 turns the target north, to face the player.
        target.snapTo(x + 0.5, 64, 2000.5 + villagerDz, 180, 0);
        level.addFreshEntity(target);
        ItemStack stack = new ItemStack(item, 4);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // A zero-length cooldown clears any cooldown left by an earlier throw of the same item, so
        // use() is not refused.
        p.getCooldowns().addCooldown(stack, 0);
        stack.use(level, p, InteractionHand.MAIN_HAND);
        // Four go in, so three left proves exactly one was thrown.
        assertEquals(3, stack.getCount(), "one is used up");
        tick(10);
        return target;
    }

    @Test
    void thrownWeaponsHitForThrownDamageAndBreakOrDrop() {
        var level = player().level();
        Item knife = ModItems.RANGED.get("iron_throwing_knife"), javelin = ModItems.RANGED.get("iron_javelin");
        assertEquals(4.0F, RangedWeapons.thrownDamage(knife));
        assertEquals(7.0F, RangedWeapons.thrownDamage(javelin), "javelins read the javelins tag");
        Villager v = throwAt(javelin, 7000, 0, 4);
        assertEquals(v.getMaxHealth() - 7.0F, v.getHealth(), 0.01);
        // A fresh stack is checked, so the cooldown applies to the item and not only to the thrown
        // stack.
        assertTrue(player().getCooldowns().isOnCooldown(new ItemStack(javelin)));

        int dropped = 0, total = 30;
        // Each pass discards the previous target, throws a knife 3 blocks south, and counts the
        // knife drops in AREA. The drops are then discarded so no drop is counted twice.
        for (int i = 0; i < total; i++) {
            v.discard();
            v = throwAt(knife, 7000, 0, 3);
            assertEquals(v.getMaxHealth() - 4.0F, v.getHealth(), 0.01);
            var items = level.getEntitiesOfClass(ItemEntity.class, AREA, e -> e.getItem().is(knife));
            dropped += items.size();
            items.forEach(Entity::discard);
        }
        // Only asserting that the count lies strictly between 0 and 30 allows any mix, as long as
        // both breaking and dropping happen.
        assertTrue(dropped > 0 && dropped < total, "some break, the rest drop: " + dropped);
    }

    @Test
    void bombsBlastFreezeMineAndLight() {
        var level = player().level();
        // The block under the player's feet, where a bomb thrown at pitch 90 lands.
        BlockPos ground = new BlockPos(7020, 63, 2000);
        Villager near = throwAt(ModItems.BLAST_BOMB, 7020, 90, 2);
        assertTrue(near.getHealth() < near.getMaxHealth(), "the blast hurts");
        assertTrue(level.getBlockState(ground).isAir(), "the blast breaks blocks");

        // Water one block east of the frost throw's landing spot, and a second pool five blocks
        // east of it.
        BlockPos water = new BlockPos(7041, 64, 2000), far = new BlockPos(7045, 64, 2000);
        level.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(far, Blocks.WATER.defaultBlockState());
        Villager frozen = throwAt(ModItems.FROST_BOMB, 7040, 90, 2);
        assertTrue(frozen.hasEffect(ModEffects.FROSTBITE));
        assertTrue(frozen.getTicksFrozen() >= frozen.getTicksRequiredToFreeze());
        assertTrue(level.getBlockState(water).is(Blocks.ICE));
        assertTrue(level.getBlockState(far).is(Blocks.WATER), "out of reach");

        // Under the player's feet; the block below it is set to hollowstone, so the mined blocks
        // have a known drop.
        BlockPos hole = new BlockPos(7060, 63, 2000);
        level.setBlockAndUpdate(hole.below(), ModBlocks.HOLLOWSTONE.defaultBlockState());
        Villager spared = throwAt(ModItems.MINING_CHARGE, 7060, 90, 1);
        assertEquals(spared.getMaxHealth(), spared.getHealth(), "the charge hurts no one");
        assertTrue(level.getBlockState(hole).isAir() && level.getBlockState(hole.below()).isAir()
                && level.getBlockState(hole.east().below()).isAir());
        // hole.below(3) is at y 60, three blocks under the landing spot, and must stay solid.
        assertFalse(level.getBlockState(hole.below(3)).isAir(), "only about two blocks deep");
        assertFalse(level.getEntitiesOfClass(ItemEntity.class, AREA,
                e -> e.getItem().is(ModBlocks.HOLLOWSTONE.asItem())).isEmpty(), "mined blocks drop");

        throwAt(ModItems.LUMITE_FLARE, 7080, 90, 3);
        // y 64 is the player's own block position, where the flare leaves its light block.
        assertTrue(level.getBlockState(new BlockPos(7080, 64, 2000)).is(ModBlocks.FLARE_LIGHT));
    }
}
