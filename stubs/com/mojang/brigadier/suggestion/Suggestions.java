// Replacement for Brigadier (com.mojang.brigadier), written from its callers: the completions offered for an input.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> getList) {
    public boolean isEmpty() {
        return getList.isEmpty();
    }
}
