// Replacement for Brigadier (com.mojang.brigadier), written from its callers: a plain-text message.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
}
