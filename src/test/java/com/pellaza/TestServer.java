package com.pellaza;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The running game for the tests: the stand-in server booted once per test JVM with the mod
 * loaded through its entrypoints (mixins applied by the agent), one player and the client.
 */
public final class TestServer {
    /** The world folder, written only when a test stops the world with {@link #restart()}. */
    public static final Path WORLD = folder();
    /**
     * Static fields initialise in source order, so WORLD must stay above SERVER or boot would
     * receive null.
     */
    public static MinecraftServer SERVER = Main.boot(WORLD);

    static {
        // The tests' world: no mob spawns by itself unless a test asks for it.
        SERVER.getGameRules().set(GameRules.SPAWN_MOBS, false);
    }

    private TestServer() {
    }

    private static Path folder() {
        try {
            return Files.createTempDirectory("world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the world as {@code stop} does (saved to its folder) and starts it again in this JVM; the tests go on with the new server. */
    public static MinecraftServer restart() {
        // Saved first so the new server loads the world just written to the same folder. Objects
        // taken from the old server, such as its levels, are stale afterwards.
        SERVER.saveAll();
        SERVER = Main.start(WORLD);
        return SERVER;
    }

    public static ServerPlayer player() {
        return Main.player(SERVER);
    }

    /** Runs a command as the player (operator level 2) and returns its result. */
    public static int run(String command) {
        return Main.run(SERVER, command);
    }

    /** Right-clicks the block at pos holding the stack, through the host's use path. */
    public static InteractionResult use(BlockPos pos, ItemStack stack) {
        ServerPlayer p = player();
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is the top face of pos, so a placed block normally lands on the block above pos.
        return p.gameMode.useItemOn(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tickServer();
        }
    }

    /** What the player was sent since the last call. */
    public static List<String> sent() {
        List<String> received = player().received();
        // Copied before clearing so the returned list keeps the messages after the player's list
        // is emptied.
        List<String> lines = List.copyOf(received);
        received.clear();
        return lines;
    }
}
