// Replacement for Brigadier (com.mojang.brigadier), written from its callers: a message shown to a user.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
