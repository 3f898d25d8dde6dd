// Stand-in for Minecraft's IdentifierArgument (a namespaced id such as minecraft:zombie): plain, for the host's own commands.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.resources.Identifier;

public final class IdentifierArgument implements ArgumentType<Identifier> {
    private IdentifierArgument() {
    }

    public static IdentifierArgument id() { return new IdentifierArgument(); }

    public static Identifier getId(CommandContext<?> context, String name) { return context.getArgument(name, Identifier.class); }

    @Override
    public Identifier parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads only Brigadier's unquoted characters, which exclude ':' and '/'; vanilla reads
        // every character an identifier allows.
        Identifier id = Identifier.tryParse(reader.readUnquotedString());
        if (id == null) {
            reader.setCursor(start);
            throw reader.error("Invalid ID");
        }
        return id;
    }
}
