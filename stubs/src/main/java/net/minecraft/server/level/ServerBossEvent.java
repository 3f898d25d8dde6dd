// Stand-in for Minecraft's ServerBossEvent: plain, keeps its players; every instance is listed in ALL.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    public static final Set<ServerBossEvent> ALL = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
        ALL.add(this);
    }

    @Override public ServerBossEvent setDarkenScreen(boolean v) { super.setDarkenScreen(v); return this; }
    @Override public ServerBossEvent setPlayBossMusic(boolean v) { super.setPlayBossMusic(v); return this; }

    public void addPlayer(ServerPlayer player) {
        // Here joining or leaving only adds a text line to received(), while Minecraft sends the
        // player a boss-bar packet.
        if (players.add(player)) player.received().add("[bossbar] add " + name.getString());
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) player.received().add("[bossbar] remove " + name.getString());
    }

    public void removeAllPlayers() { new ArrayList<>(players).forEach(this::removePlayer); }
    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableCollection(players); }
}
