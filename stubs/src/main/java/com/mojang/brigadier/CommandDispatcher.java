// Replacement for Brigadier's CommandDispatcher: does the real work (register, parse, execute).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> getRoot() { return root; }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command = parse(root, reader, source, arguments);
        return command.run(new CommandContext<>(source, input, arguments));
    }

    // Finds the executable node for the rest of the input below `node`, trying children as Brigadier does:
    // a literal that matches the next word alone, otherwise each argument in order; nodes the source may not use are invisible.
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node == root || node.getCommand() == null) throw reader.error("Unknown or incomplete command, see below for error");
            return node.getCommand();
        }
        int start = reader.getCursor();
        String word = reader.getRemaining().split(" ", 2)[0];
        CommandNode<S> literal = node.getChild(word);
        List<CommandNode<S>> candidates = new ArrayList<>();
        if (literal != null && literal.getType() == null) candidates.add(literal);
        else node.getChildren().stream().filter(c -> c.getType() != null).forEach(candidates::add);
        CommandSyntaxException failure = null;
        // Brigadier parses every candidate and keeps the best-scoring result; this stub returns
        // the first candidate whose subtree parses to the end, and it follows no redirects.
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            try {
                if (child.getType() == null) reader.setCursor(start + word.length());
                else args.put(child.getName(), child.getType().parse(reader));
                if (reader.canRead()) {
                    if (reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
                    reader.skip();
                }
                Command<S> command = parse(child, reader, source, args);
                arguments.putAll(args);
                return command;
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
                reader.setCursor(start);
            }
        }
        if (failure != null) throw failure;
        throw reader.error(node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command");
    }
}
