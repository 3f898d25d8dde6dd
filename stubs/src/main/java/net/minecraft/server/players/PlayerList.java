// Stand-in for Minecraft's PlayerList: plain, the players on the server; joins, leaves and respawns fire Fabric's player events.
package net.minecraft.server.players;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }
    public int getPlayerCount() { return players.size(); }

    // Typed as Player: the mod only tests the result with instanceof ServerPlayer, which Java 17 refuses on a ServerPlayer.
    public @Nullable Player getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public @Nullable ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
    }

    public void remove(ServerPlayer player) {
        ServerPlayerEvents.LEAVE.invoker().onLeave(player);
        players.remove(player);
        player.level().removeEntity(player);
    }

    public ServerPlayer respawn(ServerPlayer old, boolean alive) {
        players.remove(old);
        old.level().removeEntity(old);
        // Always respawns in the overworld at the world spawn, centred on the block; the game uses
        // the player's own respawn point and its level when one is set.
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getName().getString());
        fresh.setUUID(old.getUUID());
        fresh.restoreFrom(old, alive);
        fresh.received().addAll(old.received());
        var spawn = server.getWorldData().overworldData().getRespawnData().pos();
        fresh.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        players.add(fresh);
        fresh.level().addFreshEntity(fresh);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, alive);
        return fresh;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : players) if (overlay) p.sendOverlayMessage(message); else p.sendSystemMessage(message);
    }
}
