// Replacement for Brigadier (com.mojang.brigadier), written from its callers: a node that parses a typed value.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, SuggestionProvider<S> customSuggestions,
                               Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.name = name;
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int parse(String input, int cursor, CommandContext<S> context) throws CommandSyntaxException {
        StringReader reader = new StringReader(input, cursor);
        context.putArgument(name, type.parse(reader));
        return reader.getCursor();
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // With no custom provider this stub offers no suggestions, where Brigadier asks the
        // argument type for its own; a syntax error from the provider also gives no suggestions
        // here instead of passing out of the method.
        if (customSuggestions == null) {
            return builder.buildFuture();
        }
        try {
            return customSuggestions.getSuggestions(context, builder);
        } catch (CommandSyntaxException exception) {
            return builder.buildFuture();
        }
    }
}
