package fr.brarilia.cobblemonpokesnackscontrols;

import com.cobblemon.mod.common.CobblemonItemComponents;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.components.BaitEffectsComponent;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import fr.brarilia.cobblemonpokesnackscontrols.config.ConfigManager;
import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * The shared fixture: the mod is started once per JVM through its Fabric main entrypoint, and each
 * test gets default config and a fresh stand-in server with an operator and another player.
 */
final class TestGame {
    /**
     * Set during class initialization, which the JVM runs only once, so the mod is never
     * initialized twice through this path.
     */
    static final Path GAME_DIR = launch();

    final MinecraftServer server;
    /**
     * Joins with permission level 4, and is the placer of every snack made by place().
     */
    final ServerPlayer operator;
    /**
     * Joins with permission level 0, so it is used to check what non-operators see.
     */
    final ServerPlayer player;

    TestGame() {
        try {
            ConfigManager manager = CobblemonPokeSnacksControls.configManager();
            // Deleting the file makes load() write and use defaults, wiping config changes left by
            // an earlier test in the same JVM.
            Files.deleteIfExists(manager.path());
            manager.load();
            // Each test gets its own world folder under GAME_DIR, so saved snacks and counters
            // never leak between tests.
            server = new MinecraftServer(Files.createTempDirectory(GAME_DIR, "world"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Started only after the config reset, so whatever the server does on start sees the
        // defaults.
        server.start();
        operator = join("Steve", 4);
        player = join("Alex", 0);
    }

    private static Path launch() {
        try {
            Path gameDir = Files.createTempDirectory("pokesnacks-game");
            // Only the mod and cloth-config are loaded, and their files live in the new temporary
            // game directory.
            FabricLoader.getInstance().launch(gameDir, Set.of(CobblemonPokeSnacksControls.MOD_ID, "cloth-config"));
            // Runs the "main" entrypoints, which is the Fabric start that StartTest checks for a
            // repeated initialize.
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            return gameDir;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private ServerPlayer join(String name, int permissionLevel) {
        ServerPlayer joined = new ServerPlayer(server.overworld(), name, permissionLevel);
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    /**
     * Returns the live config object rather than a copy of the file, which is why assignments in
     * tests take effect immediately.
     */
    static SnackControlConfig config() {
        return CobblemonPokeSnacksControls.configManager().get();
    }

    ServerLevel level() {
        return server.overworld();
    }

    /** Places a snack as the operator would, from a Poké Snack item holding the baits' ids. */
    PokeSnackBlockEntity place(ServerLevel level, int x, int y, int z, boolean lure, String... baits) {
        BlockPos position = new BlockPos(x, y, z);
        ItemStack stack = new ItemStack(lure ? CobblemonItems.POKE_SNACK : CobblemonItems.PLAIN_POKE_SNACK);
        stack.set(CobblemonItemComponents.BAIT_EFFECTS, new BaitEffectsComponent(
                List.of(baits).stream().map(bait -> ResourceLocation.fromNamespaceAndPath("cobblemon", bait)).toList()));
        ((BlockItem) stack.getItem()).place(level, position, operator, stack);
        // Placing the item creates the block entity, which is read back at the same position.
        return (PokeSnackBlockEntity) level.getBlockEntity(position);
    }

    PokeSnackBlockEntity place(int x, int y, int z) {
        // The default snack is a lure with a single oran berry.
        return place(level(), x, y, z, true, "oran_berry");
    }

    /** The snack spawns a Pokémon of that species standing on it. */
    static void spawn(PokeSnackBlockEntity snack, String species, boolean shiny, boolean alpha, String... marks) {
        // The species name gets the cobblemon namespace added, but marks must be given as full ids
        // such as "cobblemon:mark_alpha", because ResourceLocation.parse is used for them.
        Pokemon pokemon = new Pokemon(new Species(ResourceLocation.fromNamespaceAndPath("cobblemon", species)),
                new FormData("Normal"), shiny, alpha, Set.copyOf(List.of(marks).stream().map(ResourceLocation::parse).map(Mark::new).toList()));
        PokemonEntity entity = new PokemonEntity(snack.getLevel(), pokemon);
        // Centres the Pokémon on the snack's block at the block's own height.
        entity.setPos(snack.getBlockPos().getX() + 0.5, snack.getBlockPos().getY(), snack.getBlockPos().getZ() + 0.5);
        snack.spawnPokemon(entity);
    }

    /** Runs a command line and returns the messages its sender got, as English text. */
    List<String> run(ServerPlayer sender, String command) {
        // Clearing first means only the replies to this command are returned.
        sender.messages.clear();
        // Minecraft's performPrefixedCommand removes a leading slash, so callers pass lines such
        // as "/psc".
        server.getCommands().performPrefixedCommand(sender.createCommandSourceStack(), command);
        return sender.messages.stream().map(Component::getString).toList();
    }

    /**
     * Same as run, but the sender is the server console and the replies are read from the server's
     * messages.
     */
    List<String> runFromConsole(String command) {
        server.messages.clear();
        CommandSourceStack console = server.createCommandSourceStack();
        server.getCommands().performPrefixedCommand(console, command);
        return server.messages.stream().map(Component::getString).toList();
    }

    /**
     * Each step is one full server tick.
     */
    void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
        }
    }
}
