/*
 * Tests body temperature against climate, gear, heat sources, and the freezing and heat effects on
 * the shared player in one column at x 6000. after writes a chosen temperature with zero fear into
 * the survival attachment, runs twenty ticks and returns the new temperature, so each assertion
 * reads one second of drift from a known start. Setup records the clock and position, turns deadly
 * nights off, sets night on the next day and makes the column snowy plains. Teardown restores all
 * of these, plus weather, placed blocks, armor, effects, the creative flag, frozen ticks, the
 * attachment and health.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEnchantments;
import com.pellaza.registry.ModGameRules;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 6: body temperature drifts 4 a second toward the climate (8 toward neutral). Each check starts
 * within one step of the expected target, so the reading after one second is the target itself.
 */
class TemperatureTest {
    private static final int X = 6000, Z = 200;
    private static final ServerLevel OW = SERVER.overworld();
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /**
     * Blocks the current test sets. JUnit makes a new instance per test, so the list starts empty
     * each time, and restore turns every entry to air.
     */
    private final List<BlockPos> placed = new ArrayList<>();
    /**
     * The overworld clock read in setup and written back in restore.
     */
    private long clock;
    private Vec3 was;

    /** Sets the temperature, runs one survival second and returns the new temperature. */
    private static int after(int start) {
        player().setAttached(ModAttachments.SURVIVAL, new SurvivalData(start, 0));
        tick(20);
        return player().getAttachedOrCreate(ModAttachments.SURVIVAL).temperature();
    }

    @BeforeEach
    void snowyNight() {
        clock = SERVER.getOverworldClockTime();
        was = player().position();
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
        // Tick 18000 of the following day, the night time the tests rely on. 24000 + 6000 below is
        // the daytime setting.
        SERVER.clockManager().setOverworldTicks(24000 + 18000);
        // Only the player's column is changed; restore gives it the level's default biome.
        OW.setBiome(X, Z, Biomes.SNOWY_PLAINS);
        player().teleport(new TeleportTransition(OW, new Vec3(X + 0.5, 64, Z + 0.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        player().setHealth(player().getMaxHealth());
        sent();
    }

    @AfterEach
    void restore() {
        ServerPlayer p = player();
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, true);
        SERVER.getGameRules().set(ModGameRules.TEMPERATURE, true);
        SERVER.clockManager().setOverworldTicks(clock);
        // Clears the rain that the climate test turns on.
        OW.setWeather(false, false);
        OW.setBiome(X, Z, OW.defaultBiome);
        placed.forEach(pos -> OW.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()));
        for (EquipmentSlot slot : ARMOR) p.setItemSlot(slot, ItemStack.EMPTY);
        for (var e : List.of(ModEffects.FROSTBITE, ModEffects.HEATSTROKE)) p.removeEffect(e);
        // Clears creative building, in case the freezing test stopped before it turned the flag
        // off.
        p.getAbilities().instabuild = false;
        p.setTicksFrozen(0);
        p.setAttached(ModAttachments.SURVIVAL, SurvivalData.DEFAULT);
        p.setHealth(p.getMaxHealth());
        p.teleport(new TeleportTransition(OW, was, Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        sent();
    }

    @Test
    void climateByBiomeTimeWeatherCoverHeightWaterAndDimension() {
        // Starting 3 short of the target, one step of 4 lands on the target: -82 reaches -85.
        assertEquals(-85, after(-82), "snowy night outdoors");
        SERVER.clockManager().setOverworldTicks(24000 + 6000);
        assertEquals(-60, after(-57), "snowy day");
        OW.setWeather(true, false);
        assertEquals(-80, after(-77), "snowy day in the rain");
        placed.add(new BlockPos(X, 66, Z));
        OW.setBlockAndUpdate(placed.get(0), Blocks.STONE.defaultBlockState());
        // The stone two blocks above the head both shelters the player and keeps the rain off,
        // raising the target to -30.
        assertEquals(-30, after(-27), "under cover: shelter, and no rain");
        OW.setWeather(false, false);
        OW.setBiome(X, Z, Biomes.DESERT);
        // From 8, one step of 8 toward neutral lands on 0.
        assertEquals(0, after(8), "a hot biome under cover is neutral");
        OW.setBlockAndUpdate(placed.get(0), Blocks.AIR.defaultBlockState());
        assertEquals(70, after(67), "a hot biome in the sun");
        SERVER.clockManager().setOverworldTicks(24000 + 18000);
        assertEquals(-10, after(-7), "a hot biome at night");
        OW.setBiome(X, Z, Biomes.PLAINS);
        placed.add(new BlockPos(X, 64, Z));
        // Water in the block the player stands in.
        OW.setBlockAndUpdate(placed.get(1), Blocks.WATER.defaultBlockState());
        assertEquals(-30, after(-27), "in water");
        OW.setBlockAndUpdate(placed.get(1), Blocks.AIR.defaultBlockState());
        placed.add(new BlockPos(X, 159, Z));
        // Footing at y 159, so the player stays at height 160 for the peaks check.
        OW.setBlockAndUpdate(placed.get(2), Blocks.STONE.defaultBlockState());
        player().snapTo(X + 0.5, 160, Z + 0.5);
        assertEquals(-40, after(-37), "the thin air of the peaks");
        // The End target is -20, whatever the overworld column's biome.
        player().teleport(new TeleportTransition(SERVER.getLevel(Level.END), new Vec3(X + 0.5, 64, Z + 0.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        assertEquals(-20, after(-17), "the End");
    }

    @Test
    void insulationSetBonusesEffectsAndHeatSourcesAgainstCold() {
        ServerPlayer p = player();
        var leather = List.of(Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS);
        for (int i = 0; i < 4; i++) p.setItemSlot(ARMOR[i], new ItemStack(leather.get(i)));
        // Four of six insulation: -85 × 2/6 ≈ -28.3, asserted as -28.
        assertEquals(-28, after(-25), "four leather pieces: 4/6 off -85");
        for (int i = 0; i < 4; i++) p.setItemSlot(ARMOR[i], i < 2 ? new ItemStack(ArmorSets.byId("hide").piece(i)) : ItemStack.EMPTY);
        // Two hide pieces and their bonus count as five of six: -85 × 1/6 ≈ -14.2, asserted as
        // -14.
        assertEquals(-14, after(-11), "two hide pieces and their warmth bonus: 5/6 off");
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        helmet.enchant(OW.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.INSULATION), 2);
        p.setItemSlot(EquipmentSlot.HEAD, helmet);
        p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        // Insulation II on the helmet alone counts two of six: -85 × 4/6 ≈ -56.7, asserted as -57.
        assertEquals(-57, after(-54), "Insulation II: 2/6 off");
        for (int i = 0; i < 4; i++) p.setItemSlot(ARMOR[i], new ItemStack(ArmorSets.byId("frostite").piece(i)));
        // With the cold cancelled, the target is neutral and recovery is 8 a second: -20 + 8 =
        // -12.
        assertEquals(-12, after(-20), "frostite: 8 points cancel the cold, recovery 8 a second");
        for (int i = 0; i < 4; i++) p.setItemSlot(ARMOR[i], i >= 2 ? new ItemStack(ArmorSets.byId("mammoth_fur").piece(i)) : ItemStack.EMPTY);
        assertEquals(-12, after(-20), "two mammoth fur pieces: cold immunity");
        for (EquipmentSlot slot : ARMOR) p.setItemSlot(slot, ItemStack.EMPTY);

        placed.add(new BlockPos(X + 4, 64, Z));
        OW.setBlockAndUpdate(placed.get(0), Blocks.MAGMA_BLOCK.defaultBlockState());
        // With no gear and no heat, -20 drifts 4 toward -85 to reach -24. The magma 4 blocks off
        // changes nothing.
        assertEquals(-24, after(-20), "a heat source 4 blocks off is out of reach");
        placed.add(new BlockPos(X + 3, 65, Z));
        OW.setBlockAndUpdate(placed.get(1), Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false));
        assertEquals(-24, after(-20), "an unlit campfire");
        OW.setBlockAndUpdate(placed.get(1), Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true));
        // Lit, the campfire 3 blocks off acts like the cold-cancelling gear: -20 rises to -12.
        assertEquals(-12, after(-20), "a lit campfire 3 blocks off");
    }

    @Test
    void heatstrokeAndItsWards() {
        ServerPlayer p = player();
        SERVER.clockManager().setOverworldTicks(24000 + 6000);
        OW.setBiome(X, Z, Biomes.DESERT);
        // In the desert sun, 48 + 4 crosses 50. This sends the overheating message and applies
        // Heatstroke at amplifier 0.
        assertEquals(52, after(48));
        assertTrue(sent().contains("[actionbar] You are overheating!"));
        assertEquals(0, p.getEffect(ModEffects.HEATSTROKE).getAmplifier());
        // 84 falls 4 toward the 70 target and lands on 80, where Heatstroke rises to amplifier 1.
        assertEquals(80, after(84));
        assertEquals(1, p.getEffect(ModEffects.HEATSTROKE).getAmplifier(), "heatstroke II from 80");
        for (int i = 0; i < 2; i++) p.setItemSlot(ARMOR[i], new ItemStack(ArmorSets.byId("cinderite").piece(i)));
        // Two cinderite pieces count four of six: 70 × 2/6 ≈ 23.3, reached from 26.
        assertEquals(23, after(26), "cinderite: 4/6 off 70");
        for (int i = 0; i < 2; i++) p.setItemSlot(ARMOR[i], new ItemStack(ArmorSets.byId("chitin").piece(i)));
        // 20 falls 8 to 12, the same neutral recovery rate as the cold wards.
        assertEquals(12, after(20), "chitin heat ward");
    }

    @Test
    void freezingFrostbiteAndTheSwitches() {
        ServerPlayer p = player();
        // -48 - 4 crosses -50. This sends the freezing message and adds 50 frozen ticks, but
        // Frostbite waits for -80.
        assertEquals(-52, after(-48));
        assertTrue(sent().contains("[actionbar] You are freezing!"));
        assertEquals(50, p.getTicksFrozen());
        assertFalse(p.hasEffect(ModEffects.FROSTBITE));
        // -52 is already below -50, so no second message is sent.
        assertEquals(-56, after(-52));
        assertFalse(sent().contains("[actionbar] You are freezing!"), "only on crossing -50");
        assertEquals(-83, after(-79));
        assertTrue(p.hasEffect(ModEffects.FROSTBITE), "frostbite from -80");
        assertEquals(50 + 50 + 70 - 2 * 40, p.getTicksFrozen(), "50 + 50 + 70 frozen ticks, less the 2 a tick thawed between the checks");

        p.getAbilities().instabuild = true;
        // A creative player's temperature is left at -40.
        assertEquals(-40, after(-40), "creative players are left alone");
        p.getAbilities().instabuild = false;
        SERVER.getGameRules().set(ModGameRules.TEMPERATURE, false);
        assertEquals(0, after(-60), "with the rule off the temperature resets");
    }

    @Test
    void frostThawsOutOfTheColdAndAFrozenPlayerIsHurt() {
        ServerPlayer p = player();
        SERVER.clockManager().setOverworldTicks(24000 + 6000);
        // From -57 in snowy daylight, the temperature settles on the -60 target.
        after(-57);
        // Frozen ticks 40 past the freeze threshold, the level that the assertion below expects to
        // hold.
        p.setTicksFrozen(p.getTicksRequiredToFreeze() + 40);
        tick(20);
        assertTrue(ScreenEffects.sent(p).contains(ScreenEffects.FROST));
        float health = p.getHealth();
        tick(40);
        // Fully frozen, the player takes 1 damage over the 40 ticks.
        assertEquals(health - 1, p.getHealth(), "-60 keeps the player fully frozen: 1 freeze damage in 2 seconds");
        assertEquals(p.getTicksRequiredToFreeze() + 40, p.getTicksFrozen(), "50 a second against 40 thawed, capped");

        OW.setBiome(X, Z, Biomes.DESERT);
        // The desert target is warm, so -40 rises 4 to -36, above the -50 freezing line.
        assertEquals(-36, after(-40), "the desert sun warms out of freezing");
        tick(80);
        assertEquals(0, p.getTicksFrozen(), "thawed, 2 a tick");
        assertFalse(ScreenEffects.sent(p).contains(ScreenEffects.FROST));
    }
}
