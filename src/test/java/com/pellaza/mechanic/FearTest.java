/*
 * Tests the fear-of-darkness mechanic on a live test server by putting the shared test player
 * under one stone block and reading fear from its survival attachment. Every check goes through
 * after, which overwrites the whole attachment with a chosen fear and zero temperature, runs
 * twenty ticks and reads fear back. Each assertion therefore sees one second of change from a
 * known start. Setup turns deadly nights off, places the roof and moves the player under it.
 * Teardown resets rules, difficulty, gear, effects, nearby wraiths, the attachment and the
 * player's position for the next test.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEnchantments;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 7: fear of darkness, under a roof at x 6000 where the eyes get no light at all. */
class FearTest {
    /**
     * The player stands at feet level 64 in this column, and ROOF sits two blocks higher at y 66,
     * just over the head.
     */
    private static final int X = 6000, Z = 240;
    private static final ServerLevel OW = SERVER.overworld();
    private static final BlockPos ROOF = new BlockPos(X, 66, Z);
    /**
     * The position read in setup, so that restore can teleport the player back there.
     */
    private Vec3 was;

    /** Sets the fear, runs one survival second and returns the new fear. */
    private static int after(int start) {
        // The first component is temperature, held at 0 so that only fear moves. The record is
        // replaced whole on every call.
        player().setAttached(ModAttachments.SURVIVAL, new SurvivalData(0, start));
        // Twenty ticks make one second, the unit the expected values use: in the dark, 10 becomes
        // 12.
        tick(20);
        return player().getAttachedOrCreate(ModAttachments.SURVIVAL).fear();
    }

    @BeforeEach
    void underARoof() {
        was = player().position();
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
        OW.setBlockAndUpdate(ROOF, Blocks.STONE.defaultBlockState());
        // Zero rotation leaves the player facing +z, which the shade check relies on.
        player().teleport(new TeleportTransition(OW, new Vec3(X + 0.5, 64, Z + 0.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        player().setHealth(player().getMaxHealth());
        // The returned messages are discarded, so each later sent() call shows only what the steps
        // since then produced.
        sent();
    }

    @AfterEach
    void restore() {
        ServerPlayer p = player();
        // Turned back on because lightsAndWardsStopIt ends with this rule switched off.
        SERVER.getGameRules().set(ModGameRules.FEAR_OF_DARKNESS, true);
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, true);
        SERVER.setDifficulty(Difficulty.NORMAL);
        OW.setBlockAndUpdate(ROOF, Blocks.AIR.defaultBlockState());
        // The slots cleared are those the tests fill: offhand torch, helmet, chestplate. Mainhand
        // and legs are cleared as well.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS})
            p.setItemSlot(slot, ItemStack.EMPTY);
        for (var e : List.of(ModEffects.DREAD, MobEffects.DARKNESS, MobEffects.NIGHT_VISION)) p.removeEffect(e);
        // Discards any wraith within 16 blocks, including a shade left behind when an assertion
        // fails before the test's own discard.
        OW.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(16), m -> m.getType() == ModEntities.WRAITH).forEach(Mob::discard);
        p.setAttached(ModAttachments.SURVIVAL, SurvivalData.DEFAULT);
        p.teleport(new TeleportTransition(OW, was, Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        sent();
    }

    @Test
    void fearRisesInTheDarkToDreadAndTheShade() {
        ServerPlayer p = player();
        // Dark adds 2 a second, so 50 becomes 52. Fear was already at 50, so no action-bar message
        // is sent.
        assertEquals(52, after(50));
        assertTrue(sent().stream().noneMatch(l -> l.startsWith("[actionbar]")), "no message while above 50 already");
        // 48 + 2 reaches 50. This sends the uneasy message and applies Dread at amplifier 0.
        assertEquals(50, after(48));
        assertTrue(sent().contains("[actionbar] The darkness makes you uneasy..."));
        assertEquals(0, p.getEffect(ModEffects.DREAD).getAmplifier());
        // 78 + 2 reaches 80. The watching message replaces the uneasy one, and Dread rises to
        // amplifier 1.
        assertEquals(80, after(78));
        List<String> watched = sent();
        assertTrue(watched.contains("[actionbar] Something is watching you from the dark..."), watched.toString());
        assertFalse(watched.contains("[actionbar] The darkness makes you uneasy..."));
        assertEquals(1, p.getEffect(ModEffects.DREAD).getAmplifier());

        // 98 + 2 reaches 100, which spawns one wraith, applies darkness and takes 35 off, leaving
        // 65.
        assertEquals(65, after(98), "reaching 100 brings the shade and eases fear to 65");
        assertTrue(p.hasEffect(MobEffects.DARKNESS));
        List<Mob> shades = OW.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(8), m -> m.getType() == ModEntities.WRAITH);
        assertEquals(1, shades.size());
        Mob shade = shades.get(0);
        // The shade must be more than 3 blocks toward -z from the player.
        assertTrue(shade.getZ() < p.getZ() - 3, "behind the player, who faces +z: " + shade.position());
        assertSame(p, shade.getTarget());
        shade.discard();

        // In peaceful the same step still eases fear to 65, but no shade appears.
        SERVER.setDifficulty(Difficulty.PEACEFUL);
        assertEquals(65, after(98));
        assertTrue(OW.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(8), m -> m.getType() == ModEntities.WRAITH).isEmpty(), "no shade in peaceful");
    }

    @Test
    void lightsAndWardsStopIt() {
        ServerPlayer p = player();
        // Every step starts from 10, so the change can be read directly from the result.
        assertEquals(12, after(10), "dark: +2 a second");
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TORCH));
        // A torch in the offhand turns +2 into -5: 10 becomes 5.
        assertEquals(5, after(10), "a held torch: -5 a second");
        p.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.MINERS_HELMET));
        assertEquals(5, after(10), "the miner's helmet");
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // Removed so that the lumite reading depends on the armor alone.
        p.removeEffect(MobEffects.NIGHT_VISION);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ArmorSets.byId("lumite").piece(0)));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ArmorSets.byId("lumite").piece(1)));
        // Lumite helmet and chestplate halve +2 to +1: 10 becomes 11.
        assertEquals(11, after(10), "lumite dark ease halves the gain");
        ItemStack brave = new ItemStack(Items.IRON_HELMET);
        brave.enchant(OW.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.COURAGE), 4);
        p.setItemSlot(EquipmentSlot.HEAD, brave);
        // The chestplate is cleared so that Courage IV alone holds fear at 10.
        p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        assertEquals(10, after(10), "Courage IV: no gain");
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        OW.setBlockAndUpdate(ROOF, Blocks.AIR.defaultBlockState());
        assertEquals(5, after(10), "under the sky");
        // 3 - 5 would give -2; the result is held at 0.
        assertEquals(0, after(3), "never below 0");
        // The roof goes back first, so the drop from 40 to 0 comes from the rule and not from the
        // sky.
        OW.setBlockAndUpdate(ROOF, Blocks.STONE.defaultBlockState());
        SERVER.getGameRules().set(ModGameRules.FEAR_OF_DARKNESS, false);
        assertEquals(0, after(40), "with the rule off fear resets");
    }
}
