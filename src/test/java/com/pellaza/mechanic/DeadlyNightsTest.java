/*
 * Checks the night dangers at tier IV, about 4000 blocks from the centre on day 8, which is no
 * blood moon day. It covers the dusk warning, hunting parties and lurkers for an unsheltered
 * player, the ward totem that shelters them, the sleep gate, and the Shadow Cloak against night
 * hunters. night() is the shared driver: it ticks the server, keeps the player alive, and collects
 * each newly appearing enemy. Elites are off before each test and restored after it, together with
 * the rule, the clock, the blocks placed near the player, the armour and sleeping.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: dusk warning, parties and lurkers for the unsheltered, the sleep gate, and the Shadow Cloak. */
class DeadlyNightsTest {
    private static final BlockPos HOME = DangerTier.centre(SERVER);
    /** Tier IV: parties every 70 s (42 s on a moonless night), lurkers up to block light 7. */
    private static final int X = HOME.getX() + 4000, Z = HOME.getZ() + 1800;
    /**
     * A 160 by 160 block square over the full build height. night() searches it for new enemies,
     * and restore() clears it.
     */
    private static final AABB AREA = new AABB(X - 80, -64, Z - 80, X + 80, 320, Z + 80);
    /**
     * Captured when the class loads so every test ends with the clock back at its starting value.
     */
    private static final long CLOCK = SERVER.overworld().getOverworldClockTime();
    /** Day 8 is no blood moon day. */
    private static final long DAY = 8 * 24000L;
    /**
     * Listed head to feet; the cloak test fills these slots by index from the umbral set, so this
     * order must match that array.
     */
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    @BeforeEach
    void noElites() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
    }

    @AfterEach
    void restore() {
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
        ServerLevel ow = SERVER.overworld();
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, true);
        SERVER.clockManager().setOverworldTicks(CLOCK);
        ow.getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        // Sets every block in a 61 by 61 square, three layers high, to air, which removes the ward
        // totems the tests place up to 20 blocks away.
        BlockPos.betweenClosed(new BlockPos(X - 30, 64, Z - 30), new BlockPos(X + 30, 66, Z + 30))
                .forEach(b -> ow.setBlockAndUpdate(b, Blocks.AIR.defaultBlockState()));
        // Strips the umbral armour put on by the cloak test.
        for (EquipmentSlot s : ARMOR) player().setItemSlot(s, ItemStack.EMPTY);
        // Wakes the player in case the sleep test left them in bed.
        player().stopSleeping();
        player().setHealth(player().getMaxHealth());
        sent();
    }

    /** Ticks n ticks (keeping the player alive) and returns the enemies that appeared meanwhile; lurkers are removed at once. */
    private static List<Mob> night(int n) {
        // Enemies are picked up by tickCount at most 1, so only those newly added near this tick
        // are collected, not ones left over from earlier.
        ServerPlayer p = player();
        List<Mob> seen = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            tick(1);
            p.setHealth(p.getMaxHealth());
            for (Mob m : p.level().getEntitiesOfClass(Mob.class, AREA, m -> m instanceof Enemy && m.tickCount <= 1)) {
                seen.add(m);
                // A hunter must already target the player on its first tick. A non-hunter is a
                // lurker and is discarded so it cannot crowd later spawn checks.
                if (DeadlyNights.isHunter(m)) assertEquals(p, m.getTarget(), "hunters come for the player");
                else m.discard(); // keep lurkers from crowding the count
            }
        }
        return seen;
    }

    @Test
    void duskWarningThenPartiesAndLurkersForTheUnshelteredOnly() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        // 12500 ticks into the day is dusk, when the warning is expected within 20 ticks.
        SERVER.clockManager().setOverworldTicks(DAY + 12500);
        night(20);
        List<String> dusk = sent();
        assertTrue(dusk.stream().anyMatch(l -> l.startsWith("[chat]") && l.contains("falls over the Deadlands")), dusk.toString());

        // 14000 is night. 1500 ticks are 75 seconds, which covers one 70-second party interval at
        // tier IV.
        SERVER.clockManager().setOverworldTicks(DAY + 14000);
        List<Mob> spawned = night(1500);
        List<Mob> party = spawned.stream().filter(m -> DeadlyNights.isHunter(m)).toList();
        assertFalse(party.isEmpty(), "a hunting party within 70 seconds");
        // Each party member must be a type from the tier IV roster.
        for (Mob m : party) assertTrue(DeadlyNights.partyRoster(4).contains(m.getType()), m.getType().toString());
        // An enemy without the NIGHT_HUNTER attachment is a lurker, as opposed to a party member.
        assertTrue(spawned.stream().anyMatch(m -> !m.hasAttached(ModAttachments.NIGHT_HUNTER)), "lurkers rise in the dark");

        // Mobs from the unsheltered stretch are cleared so they do not count toward the sheltered
        // check.
        ow.getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        p.snapTo(X + 0.5, 64, Z + 0.5);
        // The totem is 20 blocks east, within the 24-block shelter radius the assertion names.
        ow.setBlockAndUpdate(new BlockPos(X + 20, 64, Z), ModBlocks.WARD_TOTEM.defaultBlockState());
        // night() must collect nothing at all: neither a party nor a lurker.
        assertTrue(night(1500).isEmpty(), "a ward totem within 24 blocks shelters the player");
        ow.setBlockAndUpdate(new BlockPos(X + 20, 64, Z), Blocks.AIR.defaultBlockState());
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
        // With the totem gone and the rule off, lurkers may still appear, so the check only rules
        // out hunters.
        assertTrue(night(1500).stream().noneMatch(DeadlyNights::isHunter), "nothing with deadly_nights off");
    }

    /**
     * Checks the refusal message and the 16-block ward radius for sleeping, then the pure interval
     * and light-limit values.
     */
    @Test
    void sleepIsRefusedAwayFromShelterAboveTierOne() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        BlockPos bed = new BlockPos(X, 64, Z);
        SERVER.clockManager().setOverworldTicks(DAY + 14000);
        // startSleepInBed returns null when sleep is allowed and a problem carrying a message when
        // it is refused.
        Player.BedSleepingProblem refused = p.startSleepInBed(bed);
        assertNotNull(refused);
        assertEquals("It is too dangerous to sleep here: sleep in a sanctuary or near a ward totem", refused.message().getString());
        // A totem at 17 blocks is one block past the 16-block limit, so sleep is still refused.
        ow.setBlockAndUpdate(bed.east(17), ModBlocks.WARD_TOTEM.defaultBlockState());
        assertNotNull(p.startSleepInBed(bed), "a ward must be within 16 blocks of the bed");
        // The totem at 17 stays in place; the new one at 15 is within range and allows sleep.
        ow.setBlockAndUpdate(bed.east(15), ModBlocks.WARD_TOTEM.defaultBlockState());
        assertNull(p.startSleepInBed(bed), "sleeps beside a ward totem");
        p.stopSleeping();
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
        // Only the nearer totem is removed, and the one at 17 is out of range. Sleep is still
        // allowed because the rule is off.
        ow.setBlockAndUpdate(bed.east(15), Blocks.AIR.defaultBlockState());
        assertNull(p.startSleepInBed(bed), "no gate with deadly_nights off");
        // Tier I has neither parties nor lurkers; moonless nights come three fifths as often.
        assertEquals(0, DeadlyNights.huntInterval(1, true));
        assertEquals(0, DeadlyNights.lightLimit(1));
        // 42 is three fifths of tier IV's 70 seconds.
        assertEquals(42, DeadlyNights.huntInterval(4, true));
        // Tier 9 without a moonless night gives 50 seconds.
        assertEquals(50, DeadlyNights.huntInterval(9, false));
    }

    /**
     * Checks that the cloak has no effect by day, drops a stalker's target at night and keeps it
     * dropped, and stops working once the player attacks.
     */
    @Test
    void nightHuntersLoseAShadowCloakWearerAtNightUnlessProvoked() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        // With the rule off, no parties spawn to add hunters of their own.
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
        Item[] umbral = ModItems.NEW_SETS.get("umbral");
        // Each umbral piece goes into the matching ARMOR slot, head to feet.
        for (int i = 0; i < 4; i++) p.setItemSlot(ARMOR[i], new ItemStack(umbral[i]));
        Mob stalker = ModEntities.NIGHT_STALKER.spawn(ow, new BlockPos(X + 10, 64, Z), EntitySpawnReason.COMMAND);

        // 6000 ticks is midday, when the target the stalker was given must stay.
        SERVER.clockManager().setOverworldTicks(DAY + 6000);
        stalker.setTarget(p);
        night(20);
        assertEquals(p, stalker.getTarget(), "the cloak does nothing by day");

        SERVER.clockManager().setOverworldTicks(DAY + 14000);
        // canAttack already reports false at night before any tick, and the target is then lost
        // within 20 ticks.
        assertFalse(stalker.canAttack(p));
        night(20);
        assertNull(stalker.getTarget(), "lost at night");
        night(40);
        assertNotEquals(p, stalker.getTarget(), "and not picked again");

        Mob ghoul = ModEntities.GHOUL.spawn(ow, new BlockPos(X - 10, 64, Z), EntitySpawnReason.COMMAND);
        // The player strikes a ghoul, not the stalker; attacking any mob is enough for canAttack
        // to become true again.
        ghoul.hurtServer(ow, p.damageSources().playerAttack(p), 1);
        assertTrue(stalker.canAttack(p), "aggression breaks the cloak");
        stalker.setTarget(p);
        night(20);
        assertEquals(p, stalker.getTarget());
    }
}
