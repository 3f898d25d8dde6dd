/*
 * Checks the mod's game rules and player attachments against the running test server. The first
 * test looks up each rule by its namespaced name, checks thirteen boolean rules default to true,
 * and probes both ends of the two integer rules through parse. The second sets attachments on the
 * shared player, saves it, loads a new player from the saved JSON and compares the two. It then
 * ticks the client to see which values reach the local player, and a finally block puts back the
 * three values it changed.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModAttachments;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.Test;

/** Job 14: the game rules register with their defaults and ranges; attachments save and load with the player and reach the client where synced (copy on death: HealthLifecycleTest). */
class GameRulesAttachmentsTest {

    @Test
    void rulesRegisterWithDefaultsAndRanges() {
        // Each short name gets the fbsupreme: prefix and is also the assertion message, so a
        // failure names its rule.
        for (String name : List.of("blood_moons", "elite_mobs", "threat_scaling", "danger_tiers", "empowered_dragon", "deadly_nights", "gear_quality",
                "temperature", "fear_of_darkness", "reduced_starting_health", "blight_spreads", "mount_stamina", "give_codex"))
            assertEquals(true, SERVER.getGameRules().get(GameRules.byName("fbsupreme:" + name)), name);
        GameRule<?> max = GameRules.byName("fbsupreme:max_threat"), days = GameRules.byName("fbsupreme:hatching_days");
        assertEquals(10, max.defaultValue());
        assertEquals(3, days.defaultValue());
        // max_threat accepts 0 through 20 and hatching_days 1 through 30. The rejected values
        // below sit one past each end.
        assertEquals(0, max.parse("0"));
        assertEquals(20, max.parse("20"));
        assertEquals(1, days.parse("1"));
        assertEquals(30, days.parse("30"));
        for (String bad : new String[]{"-1", "21"}) assertThrows(IllegalArgumentException.class, () -> max.parse(bad));
        for (String bad : new String[]{"0", "31"}) assertThrows(IllegalArgumentException.class, () -> days.parse(bad));
    }

    @Test
    void attachmentsSaveLoadAndSync() {
        ServerPlayer p = player();
        Integer crystals = p.getAttached(ModAttachments.HEART_CRYSTALS), tier = p.getAttached(ModAttachments.DANGER_TIER);
        SurvivalData data = p.getAttached(ModAttachments.SURVIVAL);
        try {
            p.setAttached(ModAttachments.HEART_CRYSTALS, 7);
            p.setAttached(ModAttachments.SURVIVAL, new SurvivalData(-30, 40));
            p.setAttached(ModAttachments.DANGER_TIER, 3);
            // Called before the save, so the null SET_STATE check below covers a player that has
            // been through ArmorSets.of.
            ArmorSets.of(p);
            ValueOutput out = new ValueOutput();
            p.saveWithoutId(out);
            ServerPlayer copy = new ServerPlayer(SERVER, SERVER.overworld(), "Copy");
            copy.load(new ValueInput(out.json()));
            assertEquals(7, copy.getAttached(ModAttachments.HEART_CRYSTALS));
            assertEquals(new SurvivalData(-30, 40), copy.getAttached(ModAttachments.SURVIVAL));
            assertEquals(3, copy.getAttached(ModAttachments.DANGER_TIER));
            // Compared against the original rather than a fixed value, since this test never sets
            // the codex mark.
            assertEquals(p.getAttached(ModAttachments.CODEX_GIVEN), copy.getAttached(ModAttachments.CODEX_GIVEN));
            assertNull(copy.getAttached(ModAttachments.SET_STATE), "the armor set state is not saved");

            // One client tick delivers the pending sync to the local player before its attachments
            // are read.
            Minecraft.getInstance().tick();
            var local = Minecraft.getInstance().player;
            assertEquals(new SurvivalData(-30, 40), local.getAttached(ModAttachments.SURVIVAL), "synced to its player");
            assertEquals(3, local.getAttached(ModAttachments.DANGER_TIER));
            assertNull(local.getAttached(ModAttachments.HEART_CRYSTALS), "not synced");
        } finally {
            // Writes back the values read before the try, which may be null if an attachment was
            // unset.
            p.setAttached(ModAttachments.HEART_CRYSTALS, crystals);
            p.setAttached(ModAttachments.SURVIVAL, data);
            p.setAttached(ModAttachments.DANGER_TIER, tier);
        }
    }
}
