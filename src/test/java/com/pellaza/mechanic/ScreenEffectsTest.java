/*
 * Tests the per-player post-effect list that ScreenEffects builds and sends. second runs one
 * second of ticks and returns the last ClientboundPostEffectsPacket list from the player's
 * connection log, or null if none was sent. ScreenEffects.sent gives the list last recorded for a
 * player. The first test moves the shared player from the danger-tier centre to a far column, then
 * changes biome, freezing, health and a nearby boss one at a time. The second checks that the
 * recorded list empties on level change, respawn and leave, and is sent again afterwards.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static com.pellaza.mechanic.ScreenEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.world.ModBiomes;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundPostEffectsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: the post effects are sent when the list changes, and forgotten on respawn, leave and change of level. */
class ScreenEffectsTest {
    private static final ServerLevel OW = SERVER.overworld();
    /**
     * 6000 east of the danger-tier centre, where the list holds DANGER_V. At the centre itself the
     * list is empty.
     */
    private static final int X = DangerTier.centre(SERVER).getX() + 6000, Z = 320;

    /** Runs one second and returns the last post-effects list sent to the player in it, or null if none was sent. */
    private static List<Identifier> second(ServerPlayer p) {
        List<Packet<?>> out = p.connection.sent;
        // Only packets appended after this index come from the coming second; older ones remain in
        // the log.
        int before = out.size();
        tick(20);
        List<Identifier> last = null;
        // Later packets overwrite last, so the list returned is the final one sent.
        for (Packet<?> packet : out.subList(before, out.size())) if (packet instanceof ClientboundPostEffectsPacket e) last = e.effects();
        return last;
    }

    @BeforeEach
    void noHunters() {
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
    }

    @AfterEach
    void hunters() {
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, true);
    }

    @Test
    void effectsAreSentWhenTheListChanges() {
        ServerPlayer p = player();
        Vec3 was = p.position();
        Mob boss = null;
        try {
            // Invulnerability keeps the low-health and boss steps from killing the player.
            p.getAbilities().invulnerable = true;
            p.teleport(new TeleportTransition(OW, new Vec3(DangerTier.centre(SERVER).getX() + 0.5, 64, DangerTier.centre(SERVER).getZ() + 0.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
            p.setHealth(p.getMaxHealth());
            // One second at the centre in full health settles the list before the empty check.
            second(p);
            assertEquals(List.of(), ScreenEffects.sent(p), "nothing at home in good health");
            p.snapTo(X + 0.5, 64, Z + 0.5);
            assertEquals(List.of(DANGER_V), second(p));
            // Nothing changed, so nothing is sent and second returns null.
            assertNull(second(p), "an unchanged list is not sent again");
            assertEquals(List.of(DANGER_V), Minecraft.getInstance().shownPostEffects, "the client shows it");
            OW.setBiome(X, Z, ModBiomes.GLACIAL_EXPANSE);
            assertEquals(List.of(FROST, DANGER_V), second(p));
            OW.setBiome(X, Z, ModBiomes.BLIGHTED_WASTES);
            assertEquals(List.of(BLIGHT, DANGER_V), second(p));
            OW.setBiome(X, Z, ModBiomes.CINDER_BARRENS);
            assertEquals(List.of(HEAT_HAZE, DANGER_V), second(p));
            OW.setBiome(X, Z, OW.defaultBiome);
            p.setTicksFrozen((int) Math.ceil(p.getTicksRequiredToFreeze() * 0.3) + 2 * 20); // 30% when checked, after up to a second's thaw
            assertEquals(List.of(FROST, DANGER_V), second(p), "30% frozen shows frost anywhere");
            p.setTicksFrozen(0);
            // Exactly 30% of max health adds LOW_HEALTH, which is ordered after DANGER_V.
            p.setHealth(p.getMaxHealth() * 0.3f);
            assertEquals(List.of(DANGER_V, LOW_HEALTH), second(p));
            // Just above 30%, so LOW_HEALTH drops out before the boss check.
            p.setHealth(p.getMaxHealth() * 0.3f + 1);
            boss = ModEntities.FROST_COLOSSUS.create(OW, EntitySpawnReason.COMMAND);
            // The boss is placed 20 blocks east of the player.
            boss.snapTo(X + 20.5, 64, Z + 0.5);
            OW.addFreshEntity(boss);
            assertEquals(List.of(DANGER_V, BOSS_PULSE), second(p));
            boss.discard();
            // With the boss gone, BOSS_PULSE leaves the list on the next second.
            assertEquals(List.of(DANGER_V), second(p));
        } finally {
            if (boss != null) boss.discard();
            OW.setBiome(X, Z, OW.defaultBiome);
            p.getAbilities().invulnerable = false;
            p.setTicksFrozen(0);
            p.setHealth(p.getMaxHealth());
            p.teleport(new TeleportTransition(OW, was, Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
            sent();
        }
    }

    @Test
    void forgottenOnRespawnLeaveAndChangeOfLevel() {
        ServerPlayer v = new ServerPlayer(SERVER, OW, "Visitor");
        v.snapTo(X + 0.5, 64, Z + 4.5);
        SERVER.getPlayerList().placeNewPlayer(v);
        try {
            assertEquals(List.of(DANGER_V), second(v));
            // The recorded list is cleared by the level change itself, before any tick runs.
            v.teleport(new TeleportTransition(SERVER.getLevel(Level.NETHER), new Vec3(X / 8 + 0.5, 64, 0.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
            assertEquals(List.of(), ScreenEffects.sent(v));
            assertEquals(List.of(DANGER_V), second(v), "the new level gets the list again");
            v.teleport(new TeleportTransition(OW, new Vec3(X + 0.5, 64, Z + 4.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
            assertEquals(List.of(DANGER_V), second(v));

            // respawn returns a new player object, so v is reassigned. Its recorded list starts
            // empty.
            v = SERVER.getPlayerList().respawn(v, false);
            assertEquals(List.of(), ScreenEffects.sent(v));
            // Moves the respawned player back to the column where DANGER_V applies.
            v.snapTo(X + 0.5, 64, Z + 4.5);
            assertEquals(List.of(DANGER_V), second(v), "the respawned player gets the list again");

            SERVER.getPlayerList().remove(v);
            assertEquals(List.of(), ScreenEffects.sent(v));
            SERVER.getPlayerList().placeNewPlayer(v);
            assertEquals(List.of(DANGER_V), second(v), "a rejoining player gets the list again");
        } finally {
            // Removes the visitor only if it is still listed, since a failure could happen while
            // it is out of the list.
            if (SERVER.getPlayerList().getPlayers().contains(v)) SERVER.getPlayerList().remove(v);
        }
    }
}
