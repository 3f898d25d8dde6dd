// Stand-in for Minecraft's ServerPlayer: keeps what the player is sent as lines; last client input; respawn copying.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<String> received = new ArrayList<>();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection;
    private Input lastClientInput = Input.EMPTY;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public List<String> received() { return received; }
    /**
     * Only records a "[chat] " line; the game sends a packet through connection.
     */
    @Override public void sendSystemMessage(Component message) { received.add("[chat] " + message.getString()); }
    @Override public void sendOverlayMessage(Component message) { received.add("[actionbar] " + message.getString()); }
    public Input getLastClientInput() { return lastClientInput; }
    /**
     * Also sets sneaking and sprinting from the input; the game's setter only stores it.
     */
    public void setLastClientInput(Input input) { lastClientInput = input; setShiftKeyDown(input.shift()); setSprinting(input.sprint()); }
    // A move into another level fires Fabric's after-change-level event, as the game's changeDimension does.
    @Override public net.minecraft.world.entity.Entity teleport(net.minecraft.world.level.portal.TeleportTransition transition) {
        ServerLevel origin = level();
        super.teleport(transition);
        if (origin != transition.newLevel()) net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(this, origin, transition.newLevel());
        return this;
    }
    public int getPermissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { permissionLevel = level; }

    public void restoreFrom(ServerPlayer old, boolean alive) {
        // On death with keepInventory only the inventory carries over here; the game also keeps
        // experience then.
        if (alive || level().getGameRules().get(net.minecraft.world.level.gamerules.GameRules.KEEP_INVENTORY)) getInventory().replaceWith(old.getInventory());
        if (alive) { setHealth(old.getHealth()); giveExperiencePoints(old.getExperiencePoints()); attachments().putAll(old.attachments()); }
        else copyAttachmentsOnDeath(old);
        setSpectator(old.isSpectator());
        getAbilities().instabuild = old.getAbilities().instabuild;
        getAbilities().invulnerable = old.getAbilities().invulnerable;
        getAbilities().mayfly = old.getAbilities().mayfly;
        permissionLevel = old.permissionLevel;
    }
}
