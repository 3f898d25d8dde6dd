// Stand-in for a few of Minecraft's own commands (summon, give, place structure, time set, tick step, gamerule, tp): plain bodies.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

public final class GameCommands {
    private GameCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // The position is a whole block here, defaulting to the source's block, unlike Minecraft's
        // summon, which takes exact coordinates and an optional NBT argument.
        d.register(literal("summon").requires(Commands.hasPermission(2)).then(withPos(argument("type", IdentifierArgument.id()), GameCommands::summon)));
        // Only one player and a bare item id are taken, unlike Minecraft's give, which takes a
        // target selector for several players and an item with components.
        d.register(literal("give").requires(Commands.hasPermission(2)).then(argument("player", EntityArgument.player())
                .then(argument("item", IdentifierArgument.id()).executes(c -> give(c, 1))
                        .then(argument("count", integer(1)).executes(c -> give(c, getInteger(c, "count")))))));
        // Only the structure subcommand exists here, while Minecraft's place also has feature,
        // jigsaw and template.
        d.register(literal("place").requires(Commands.hasPermission(2)).then(literal("structure")
                .then(withPos(argument("structure", IdentifierArgument.id()), GameCommands::place))));
        // Only day, night and a plain number of ticks are offered, unlike Minecraft's time set,
        // which also takes noon, midnight and time units.
        d.register(literal("time").requires(Commands.hasPermission(2)).then(literal("set")
                .then(literal("day").executes(c -> setTime(c, 1000))).then(literal("night").executes(c -> setTime(c, 13000)))
                .then(argument("time", integer(0)).executes(c -> setTime(c, getInteger(c, "time"))))));
        // The ticks run at once inside the command, unlike Minecraft's tick step, which needs the
        // game frozen and leaves the steps to the server loop.
        d.register(literal("tick").requires(Commands.hasPermission(2)).then(literal("step").executes(c -> step(c, 1))
                .then(argument("time", integer(1)).executes(c -> step(c, getInteger(c, "time"))))));
        d.register(literal("gamerule").requires(Commands.hasPermission(2)).then(argument("rule", IdentifierArgument.id()).executes(c -> gamerule(c, null))
                .then(argument("value", word()).executes(c -> gamerule(c, getString(c, "value"))))));
        // Only whole absolute coordinates are taken, for the executing player only, unlike
        // Minecraft's tp, which also takes fractions, relative coordinates, rotations and entity
        // targets.
        d.register(literal("tp").requires(Commands.hasPermission(2)).then(argument("x", integer()).then(argument("y", integer()).then(argument("z", integer())
                .executes(c -> tp(c, getInteger(c, "x") + 0.5, getInteger(c, "y"), getInteger(c, "z") + 0.5))))));
    }

    private interface PosCommand {
        int run(CommandContext<CommandSourceStack> c, BlockPos pos) throws CommandSyntaxException;
    }

    private static <T extends ArgumentBuilder<CommandSourceStack, T>> T withPos(T node, PosCommand cmd) {
        return node.executes(c -> cmd.run(c, BlockPos.containing(c.getSource().getPosition())))
                .then(argument("x", integer()).then(argument("y", integer()).then(argument("z", integer())
                        .executes(c -> cmd.run(c, new BlockPos(getInteger(c, "x"), getInteger(c, "y"), getInteger(c, "z")))))));
    }

    private static <T> T find(Function<Identifier, T> lookup, Identifier id, String what) throws CommandSyntaxException {
        T value = lookup.apply(id);
        if (value == null) throw new CommandSyntaxException("Unknown " + what + ": " + id);
        return value;
    }

    private static int summon(CommandContext<CommandSourceStack> c, BlockPos pos) throws CommandSyntaxException {
        Identifier id = IdentifierArgument.getId(c, "type");
        EntityType<?> type = find(BuiltInRegistries.ENTITY_TYPE::getValue, id, "entity");
        Entity e = type.spawn(c.getSource().getLevel(), pos, EntitySpawnReason.COMMAND);
        if (e == null) throw new CommandSyntaxException("Unable to summon entity");
        c.getSource().sendSuccess(() -> Component.literal("Summoned new ").append(e.getDisplayName()), true);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(c, "player");
        Identifier id = IdentifierArgument.getId(c, "item");
        Item item = find(BuiltInRegistries.ITEM::getValue, id, "item");
        ItemStack stack = new ItemStack(item, count);
        if (stack.isEmpty()) throw new CommandSyntaxException("Unknown item: " + id);
        Component name = stack.getDisplayName();
        if (!player.getInventory().add(stack) && !stack.isEmpty()) player.drop(stack, false);
        c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " ").append(name).append(" to " + player.getName().getString()), true);
        return count;
    }

    private static int place(CommandContext<CommandSourceStack> c, BlockPos pos) throws CommandSyntaxException {
        Identifier id = IdentifierArgument.getId(c, "structure");
        Structure structure = find(RegistryAccess.INSTANCE.lookupOrThrow(Registries.STRUCTURE)::getValue, id, "structure");
        ServerLevel level = c.getSource().getLevel();
        RandomSource random = RandomSource.create(pos.asLong());
        var generator = level.getChunkSource().getGenerator();
        StructureStart start = structure.generate(new Structure.GenerationContext(level.registryAccess(), generator, RandomState.INSTANCE,
                random, level.getSeed(), new ChunkPos(pos), level, h -> true));
        if (!start.isValid()) throw new CommandSyntaxException("Failed to place structure");
        BoundingBox box = start.getBoundingBox();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++)
                start.placeInChunk(level, level.structureManager(), generator, random,
                        new BoundingBox(cx << 4, level.getMinY(), cz << 4, (cx << 4) + 15, level.getMaxY(), (cz << 4) + 15), new ChunkPos(cx, cz));
        level.structureManager().addStart(start);
        BlockPos at = start.getChunkPos().getWorldPosition();
        c.getSource().sendSuccess(() -> Component.literal("Generated structure " + id + " at " + at.getX() + ", " + box.minY() + ", " + at.getZ()), true);
        return 1;
    }

    private static int setTime(CommandContext<CommandSourceStack> c, int time) {
        c.getSource().getServer().clockManager().setOverworldTicks(time);
        c.getSource().sendSuccess(() -> Component.literal("Set the time to " + time), true);
        return time;
    }

    private static int step(CommandContext<CommandSourceStack> c, int ticks) {
        for (int i = 0; i < ticks; i++) c.getSource().getServer().tickServer();
        c.getSource().sendSuccess(() -> Component.literal("Stepped " + ticks + " tick(s)"), true);
        return ticks;
    }

    // Reports a rule's value, or sets it to what the rule parses from the text (refusing what it refuses).
    private static int gamerule(CommandContext<CommandSourceStack> c, String text) throws CommandSyntaxException {
        Identifier id = IdentifierArgument.getId(c, "rule");
        GameRule<?> rule = find(r -> GameRules.byName(r.toString()), id, "game rule");
        GameRules rules = c.getSource().getServer().getGameRules();
        if (text != null) set(rules, rule, text);
        Object value = rules.get(rule);
        c.getSource().sendSuccess(() -> Component.literal("Gamerule " + rule.id() + (text == null ? " is currently set to: " : " is now set to: ") + value), true);
        return value instanceof Integer i ? i : value.equals(Boolean.TRUE) ? 1 : 0;
    }

    private static <T> void set(GameRules rules, GameRule<T> rule, String text) throws CommandSyntaxException {
        try {
            rules.set(rule, rule.parse(text));
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Invalid value for " + rule.id() + ": " + e.getMessage());
        }
    }

    private static int tp(CommandContext<CommandSourceStack> c, double x, double y, double z) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        player.teleportTo(x, y, z);
        c.getSource().sendSuccess(() -> Component.literal("Teleported " + player.getName().getString() + " to " + x + ", " + y + ", " + z), true);
        return 1;
    }
}
