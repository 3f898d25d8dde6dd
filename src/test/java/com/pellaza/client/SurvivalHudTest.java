/*
 * Tests the survival HUD and the mount stamina bar as drawn on the test client. frame() writes the
 * danger tier and survival data to the server player, ticks the client so it mirrors them,
 * renders, and returns the recorded texts and fills. Expected positions are offsets from an
 * anchor, and colours are exact ARGB values, so any layout or palette change shows up here. The
 * tier, temperature and fear rows stack upward about 16 px apart, and when a row is absent, the
 * rows after it shift down.
 */
package com.pellaza.client;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.entity.mount.RideableMount;
import com.pellaza.mechanic.SurvivalData;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEntities;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Fill;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import org.junit.jupiter.api.Test;

/** Job 11: the survival HUD (tier pips, temperature and fear bars by their thresholds) and the mount stamina bar. */
class SurvivalHudTest {
    static {
        assertNotNull(SERVER, "the test server boots the client");
    }

    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * The HUD anchor is 96 px right of the screen centre and 20 px above the bottom.
     */
    private static final int X = Minecraft.GUI_WIDTH / 2 + 96, Y = Minecraft.GUI_HEIGHT - 20;

    /** Gives the server player this state, lets the client mirror it and returns the frame the HUD drew. */
    private static GuiGraphicsExtractor frame(int tier, int temperature, int fear) {
        player().setAttached(ModAttachments.DANGER_TIER, tier);
        player().setAttached(ModAttachments.SURVIVAL, new SurvivalData(temperature, fear));
        // The client must tick before rendering, or the frame would show the previous state.
        MC.tick();
        MC.renderFrame();
        return MC.frame;
    }

    @Test
    void gaugesShowByTheirThresholds() {
        ServerPlayer p = player();
        // Saved so finally can restore the player's own values.
        Integer tier = p.getAttached(ModAttachments.DANGER_TIER);
        SurvivalData data = p.getAttached(ModAttachments.SURVIVAL);
        try {
            GuiGraphicsExtractor f = frame(5, -60, 85);
            assertEquals(List.of(new Text("Abyss", X, Y - 11, 0xFFB040E0, true), new Text("Freezing", X, Y - 27, 0xFF4FB8E8, true),
                    new Text("Terrified", X, Y - 43, 0xFFB98AE0, true)), f.texts);
            // At tier 5, five fills use the tier colour, one for each lit pip.
            assertEquals(5, f.fills.stream().filter(r -> r.color() == 0xFFB040E0).count(), "five lit pips");
            // At -60 the cold bar runs from X+10 to X+25, so it grows leftward from a centre at
            // X+25.
            assertTrue(f.fills.contains(new Fill(X + 10, Y - 17, X + 25, Y - 15, 0xFF4FB8E8)), "cold fills 15 px left of centre: " + f.fills);
            assertTrue(f.fills.contains(new Fill(X + 1, Y - 33, X + 42, Y - 31, 0xFFB040FF)), "fear 85 fills 41 px");

            f = frame(2, 0, 0);
            assertEquals(List.of("Frontier"), f.texts.stream().map(Text::text).toList());
            assertEquals(2, f.fills.stream().filter(r -> r.color() == 0xFFE8D040).count());
            // Temperature 0 and fear 0 draw no bars, so only the five pip backdrops and the two
            // lit pips remain.
            assertEquals(7, f.fills.size(), "five backdrops, two lit");

            // A magnitude of 4 is below the first threshold for both temperature and fear.
            assertEquals(List.of(), frame(0, 4, 4).texts, "tier 0, |temperature| 4 and fear 4 show nothing");
            assertEquals(List.of(new Text("Hot", X, Y - 9, 0xFFF07A1E, true), new Text("Fear", X, Y - 25, 0xFFB98AE0, true)), frame(0, 5, 5).texts,
                    "rows below a missing row move down");
            // Traced: -5/79 gives Cold and Fear; -49/80 gives Cold and Terrified, so Terrified
            // starts at 80; -50 gives Freezing; 49 gives Hot; 50 gives Overheating.
            int[][] cases = {{-5, 79}, {-49, 80}, {-50, 0}, {49, 0}, {50, 0}};
            String[][] labels = {{"Cold", "Fear"}, {"Cold", "Terrified"}, {"Freezing"}, {"Hot"}, {"Overheating"}};
            for (int i = 0; i < cases.length; i++)
                assertEquals(List.of(labels[i]), frame(0, cases[i][0], cases[i][1]).texts.stream().map(Text::text).toList(), "at " + cases[i][0] + "/" + cases[i][1]);

            // Creative mode hides the whole HUD, even at the strongest state.
            p.getAbilities().instabuild = true;
            assertEquals(List.of(), frame(5, -60, 85).texts, "nothing in creative");
        } finally {
            p.getAbilities().instabuild = false;
            p.setAttached(ModAttachments.DANGER_TIER, tier);
            p.setAttached(ModAttachments.SURVIVAL, data);
        }
    }

    @Test
    void mountHudShowsStaminaWhileRiding() {
        ServerPlayer p = player();
        RideableMount mount = (RideableMount) ModEntities.RAPTOR.create(p.level(), EntitySpawnReason.COMMAND);
        mount.snapTo(p.getX(), p.getY(), p.getZ());
        // The stamina bar is anchored 174 px left of centre and 14 px above the bottom.
        int x = Minecraft.GUI_WIDTH / 2 - 174, y = Minecraft.GUI_HEIGHT - 14, max = mount.kind().maxStamina();
        try {
            assertTrue(frame(0, 0, 0).texts.isEmpty(), "nothing on foot");
            assertTrue(p.startRiding(mount, true, false));
            mount.setStamina(max / 2);
            GuiGraphicsExtractor f = frame(0, 0, 0);
            assertEquals(List.of(new Text("Stamina", x, y - 10, 0xFF6FCF4F, true)), f.texts);
            // The bar fill is 48 px wide inside a 1 px border; at about half stamina, round(0.5 *
            // 48) = 24 px, ending at x+25.
            assertTrue(f.fills.contains(new Fill(x + 1, y + 1, x + 1 + Math.round(mount.staminaFraction() * 48), y + 4, 0xFF6FCF4F)), f.fills.toString());
            mount.setStamina(max / 5);
            // max / 5 is 20% of full stamina, which is under the quarter mark.
            assertEquals(0xFFF09030, frame(0, 0, 0).texts.get(0).color(), "orange below a quarter");
            mount.setStamina(0);
            assertEquals(new Text("Winded", x, y - 10, 0xFFE04030, true), frame(0, 0, 0).texts.get(0));
        } finally {
            p.stopRiding();
            mount.discard();
            // Survival data is reset to DEFAULT because this test did not save the original; the
            // tick lets the client mirror it.
            p.setAttached(ModAttachments.SURVIVAL, SurvivalData.DEFAULT);
            MC.tick();
        }
    }
}
