// Replacement for Brigadier (com.mojang.brigadier), written from its callers: an input with the source it is parsed for.
package com.mojang.brigadier;

public record ParseResults<S>(String input, S source) {
}
