// Stand-in for Minecraft's CommandSourceStack (a player or the console running a command): plain, only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final @Nullable Entity entity;
    private final Vec3 position;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable Entity entity, Vec3 position, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public static CommandSourceStack forPlayer(ServerPlayer player, int permissionLevel) {
        ServerLevel level = (ServerLevel) player.level();
        return new CommandSourceStack(level.getServer(), level, player, player.position(), permissionLevel);
    }

    public static CommandSourceStack console(MinecraftServer server) {
        // The console sits at the origin here; vanilla places it at the overworld's shared spawn.
        return new CommandSourceStack(server, server.overworld(), null, new Vec3(0, 0, 0), 4);
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return level; }

    public @Nullable Entity getEntity() { return entity; }

    public Vec3 getPosition() { return position; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public @Nullable ServerPlayer getPlayer() { return entity instanceof ServerPlayer player ? player : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * allowLogging is ignored; vanilla also relays the message to operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { send(message.get()); }

    /**
     * Vanilla colors failures red; here the message is sent unstyled.
     */
    public void sendFailure(Component message) { send(message); }

    private void send(Component message) {
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(message);
        else if (entity == null) System.out.println(message.getString());
    }
}
