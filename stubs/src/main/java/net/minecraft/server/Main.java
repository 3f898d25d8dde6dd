// Stand-in for Minecraft's server Main: loads the mod, starts the server, one player and the client, then ticks and reads commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.DataLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import org.jspecify.annotations.Nullable;

public final class Main {
    private Main() {}

    public static MinecraftServer boot() { return boot(null); }

    public static MinecraftServer boot(@Nullable Path worldDir) {
        FabricLoaderImpl.runEntrypoints("main");
        DataLoader.loadAll();
        MinecraftServer server = start(worldDir);
        FabricLoaderImpl.runEntrypoints("client");
        return server;
    }

    /** Starts a server on the world folder with its player and client; the mod is loaded once per process, so a second start (after a save) calls only this. */
    public static MinecraftServer start(@Nullable Path worldDir) {
        MinecraftServer server = new MinecraftServer(worldDir);
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, "Player");
        player.setPermissionLevel(2);
        player.snapTo(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        server.loadPlayer(player);
        server.getPlayerList().placeNewPlayer(player);
        Minecraft client = Minecraft.start(server);
        server.addTickHook(() -> { client.tick(); client.renderFrame(); });
        return server;
    }

    public static ServerPlayer player(MinecraftServer server) { return server.getPlayerList().getPlayers().get(0); }

    public static int run(MinecraftServer server, String command) {
        ServerPlayer p = player(server);
        return server.getCommands().performPrefixedCommand(CommandSourceStack.forPlayer(p, p.getPermissionLevel()), command);
    }

    public static void main(String[] args) throws InterruptedException {
        // The first argument is taken as the world folder, whereas the game's Main parses named
        // options.
        MinecraftServer server = boot(Path.of(args.length > 0 ? args[0] : "run/world"));
        LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line.trim());
            } catch (Exception ignored) { }
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("[server] ready; type commands (with or without '/'), 'stop' to end");
        int printed = 0, dead = 0;
        boolean stop = false;
        // Ticks run every 50 ms on this main thread, whereas the game's server ticks on its own
        // server thread.
        for (long next = System.nanoTime(); !stop; next += 50_000_000L) {
            for (String line; !stop && (line = input.poll()) != null; ) {
                stop = line.equals("stop") || line.equals("/stop");
                if (stop || line.isEmpty()) continue;
                if (Minecraft.getInstance().isClientCommand(line)) Minecraft.getInstance().runClientCommand(line);
                else run(server, line);
            }
            if (!stop) server.tickServer();
            ServerPlayer p = player(server);
            dead = p.isDeadOrDying() ? dead + 1 : 0;
            // The player respawns on its own after being dead for more than 20 ticks, whereas in
            // the game the client asks to respawn.
            if (dead > 20) { p = server.getPlayerList().respawn(p, false); dead = 0; printed = 0; }
            List<String> lines = p.received();
            for (; printed < lines.size(); printed++) System.out.println(lines.get(printed));
            long wait = next + 50_000_000L - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        server.saveAll();
        System.out.println("[server] stopped");
    }
}
