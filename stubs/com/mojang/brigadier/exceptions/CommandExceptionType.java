// Replacement for Brigadier (com.mojang.brigadier), written from its callers: the kind of a command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
