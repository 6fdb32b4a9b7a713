// Stand-in for Minecraft 1.21.1: the integrated server. It fires the loader events where Fabric API's
// hooks and NeoForge's patches fire them (a loader that nobody listens on hears nothing): command
// registration and server starting before the world loads, tick end after each tick, and server
// stopping before the world is saved.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private Commands commands;
    /** The console's messages. */
    public final List<Component> messages = new ArrayList<>();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public void start() {
        commands = new Commands();
        CommandBuildContext context = new CommandBuildContext() {
        };
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), context, Commands.CommandSelection.INTEGRATED);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), Commands.CommandSelection.INTEGRATED, context));
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        // Only the overworld and the nether are made here, while Minecraft also makes the End.
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER)) {
            levels.put(dimension, new ServerLevel(this, dimension, worldFolder));
        }
        levels.values().forEach(ServerLevel::load);
        playerList.getPlayers().forEach(player -> player.setLevel(getLevel(player.level().dimension())));
    }

    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        levels.values().forEach(ServerLevel::save);
        levels.clear();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        // The position is a fixed (0, 64, 0) in this stub, where Minecraft uses the overworld's
        // spawn point.
        return new CommandSourceStack(this, new Vec3(0, 64, 0), overworld(), 4, "Server", null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Minecraft logs console messages; this stub only collects them in the list.
        messages.add(message);
    }
}
