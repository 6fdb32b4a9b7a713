// Replacement for Brigadier (com.mojang.brigadier), written from its callers: one completion, replacing the input from start on.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String getText) {
    public String apply(String input) {
        return input.substring(0, start) + getText;
    }
}
