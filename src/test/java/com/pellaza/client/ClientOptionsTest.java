/*
 * Checks the client screen-effects option end to end. A player far out in the overworld receives
 * danger post effects from the server. The client command then turns the option off and back on,
 * and each step checks the chat reply, the saved JSON file and which effects a rendered frame
 * shows. A restart is simulated by resetting the static field through reflection and reloading the
 * file.
 */
package com.pellaza.client;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.DangerTier;
import com.pellaza.mechanic.ScreenEffects;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Job 5 and the client half of job 10: the screen-effects option is reported, saved, reloaded and gates the post effects. */
class ClientOptionsTest {

    @Test
    void screenEffectsOptionIsSavedSurvivesARestartAndHidesTheEffects() throws Exception {
        ServerPlayer p = player();
        Minecraft mc = Minecraft.getInstance();
        Vec3 was = p.position();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("fbsupreme-client.json");
        try {
            // 6000 blocks east of the danger-tier centre, where the server sends the danger V
            // effect after the ticks below.
            p.teleport(new TeleportTransition(SERVER.overworld(), new Vec3(DangerTier.centre(SERVER).getX() + 6000.5, 64, 120.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
            p.setHealth(p.getMaxHealth());
            tick(20);
            assertTrue(mc.postEffects.contains(ScreenEffects.DANGER_V), "the server sent danger V: " + mc.postEffects);
            assertEquals(mc.postEffects, mc.shownPostEffects);
            // Drains pending chat so the next assertion sees only the command's reply.
            sent();

            mc.runClientCommand("/fbsclient screeneffects off");
            assertEquals(List.of("[chat] Screen effects off"), sent());
            assertTrue(Files.readString(file).contains("\"screenEffects\": false"), Files.readString(file));
            // shownPostEffects is only recomputed on a frame, so rendering is needed before
            // checking that the option hides the effects.
            mc.renderFrame();
            assertEquals(List.of(), mc.shownPostEffects, "an option off hides what the server sends");
            assertTrue(mc.postEffects.contains(ScreenEffects.DANGER_V));

            Field field = ClientOptions.class.getDeclaredField("screenEffects");
            field.setAccessible(true);
            // The field is static, so the target object is null; setting it to true means only
            // load() can bring back the saved false.
            field.setBoolean(null, true); // a restart: the default, then the client start loads the file
            ClientOptions.load();
            // Without an argument the command only reports; "off" proves load() read the file and
            // did not keep the reset value.
            mc.runClientCommand("fbsclient screeneffects");
            assertEquals(List.of("[chat] Screen effects: off"), sent());

            mc.runClientCommand("/fbsclient screeneffects on");
            assertEquals(List.of("[chat] Screen effects on"), sent());
            mc.renderFrame();
            assertEquals(mc.postEffects, mc.shownPostEffects);
            assertTrue(Files.readString(file).contains("\"screenEffects\": true"));
        } finally {
            // Restores the option even when an assertion fails, so later tests start with effects
            // shown.
            ClientOptions.setScreenEffects(true);
            p.teleport(new TeleportTransition(SERVER.overworld(), was, Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
            sent();
        }
    }
}
