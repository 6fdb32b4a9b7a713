// Replacement for Brigadier (com.mojang.brigadier), written from its callers: a tree of literal and argument nodes that parses
// and runs an input, checks each node's requirement and completes a partial input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Unlike Brigadier, parse here only pairs the input with its source, so execute and
 * getCompletionSuggestions each walk the tree themselves, and execute takes the first usable child
 * whose parse succeeds instead of weighing every branch that matches.
 */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType INCOMPLETE =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public ParseResults<S> parse(String command, S source) {
        return new ParseResults<>(command, source);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source, input);
        CommandNode<S> node = root;
        int cursor = 0;
        while (cursor < input.length()) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                int end = child.canUse(source) ? child.parse(input, cursor, context) : -1;
                if (end >= 0) {
                    next = child;
                    cursor = end;
                    break;
                }
            }
            if (next == null) {
                throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).create();
            }
            node = next;
            if (cursor < input.length()) {
                // Any single character after a matched node is skipped without being checked,
                // where Brigadier requires whitespace there.
                cursor++;
            }
        }
        if (node.getCommand() == null) {
            throw INCOMPLETE.create();
        }
        return node.getCommand().run(context);
    }

    /** Follows the whole words that name usable literals, then asks that node's children. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.input();
        CommandContext<S> context = new CommandContext<>(parse.source(), input);
        CommandNode<S> node = root;
        int cursor = 0;
        for (int space = input.indexOf(' '); space >= 0; space = input.indexOf(' ', cursor)) {
            CommandNode<S> child = node.getChild(input.substring(cursor, space));
            if (!(child instanceof LiteralCommandNode<S>) || !child.canUse(parse.source())) {
                break;
            }
            node = child;
            cursor = space + 1;
        }
        List<Suggestion> suggestions = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(parse.source())) {
                suggestions.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, cursor)).join().getList());
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(suggestions));
    }
}
