// Stand-in for Minecraft 1.21.1: who runs a command, where, and with which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.translatable("permissions.requires.player"));

    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel,
                              String textName, Entity entity) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.entity = entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw ERROR_NOT_PLAYER.create();
    }

    /** With broadcast, the other operators online are told too, as "[name: message]". */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        // Minecraft sends only when the source accepts success messages and obeys game rules for
        // telling operators; this stub always sends, and with broadcast tells each other player of
        // permission level 2 or more.
        Component text = message.get();
        source.sendSystemMessage(text);
        if (broadcast) {
            level.getServer().getPlayerList().getPlayers().stream()
                    .filter(player -> player != source && player.hasPermissions(2))
                    .forEach(player -> player.sendSystemMessage(Component.literal("[" + textName + ": ")
                            .append(text).append("]").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC)));
        }
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
