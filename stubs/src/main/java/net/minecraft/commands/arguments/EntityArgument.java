// Stand-in for Minecraft's EntityArgument: plain, a player by name or @s / @p / @r.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    public static EntityArgument player() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        if (token.isEmpty()) throw reader.error("Expected a player name or selector");
        // Only @s, @p and @r parse; vanilla also accepts @a, @e, @n, bracketed selector arguments
        // and UUIDs.
        if (token.startsWith("@") && !List.of("@s", "@p", "@r").contains(token)) {
            reader.setCursor(start);
            throw reader.error("Unknown selector type '" + token + "'");
        }
        return token;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String token = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
        ServerPlayer found = switch (token) {
            case "@s" -> source.getPlayer();
            case "@p" -> players.stream().filter(p -> p.level() == source.getLevel())
                    .min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).orElse(null);
            case "@r" -> players.isEmpty() ? null : players.get(source.getLevel().getRandom().nextInt(players.size()));
            // Matches the display name; vanilla matches the player's profile name.
            default -> players.stream().filter(p -> p.getDisplayName().getString().equalsIgnoreCase(token)).findFirst().orElse(null);
        };
        if (found == null) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
