// The start: does the loader's and the game's part on the stand-ins. "fabric" or "neoforge" loads
// the mod as that loader does, then a single-player game reads console lines from standard input
// (see the README) and prints every message as English text.
package example;

import com.cobblemon.mod.common.CobblemonItemComponents;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.fishing.SpawnBaitEffects;
import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.components.BaitEffectsComponent;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaRegistration;

/**
 * Builds one game in the constructor and then drives it from main: each input line goes through
 * run, and after it the queued player and server messages are printed and emptied.
 */
public final class Start {
    /**
     * Used as one of the mod ids handed to the Fabric launch and as the id of the NeoForge mod
     * container.
     */
    private static final String MOD_ID = "cobblemon_pokesnacks_controls";
    /**
     * Receives the Jade plugins of whichever loader was chosen; the look command asks it for the
     * tooltip lines at a block.
     */
    private final WailaRegistration jade = new WailaRegistration();
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Set on either loader branch of the constructor; each call builds a new screen over the given
     * parent, so every "config open" starts from a fresh screen.
     */
    private Function<Screen, Screen> configScreens;
    /**
     * The screen last opened by "config open", or null before the first one; config set, save and
     * show act on it.
     */
    private Screen screen;

    /**
     * The loader's part runs first, so the mod's entrypoints or constructors and its Jade plugins
     * are in place before the world is created and started.
     */
    private Start(String loader, Path gameDir) throws Exception {
        if (loader.equals("fabric")) {
            FabricLoader fabric = FabricLoader.getInstance();
            fabric.launch(gameDir, Set.of(MOD_ID, "cobblemon", "fabric-api", "cloth-config", "modmenu", "jade"));
            fabric.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            // getFirst throws if no modmenu entrypoint was found, which stops the start.
            ModMenuApi modMenu = fabric.getEntrypoints("modmenu", ModMenuApi.class).getFirst();
            configScreens = parent -> modMenu.getModConfigScreenFactory().create(parent);
            fabric.getEntrypoints("jade", IWailaPlugin.class).forEach(jade::load);
        } else if (loader.equals("neoforge")) {
            // The game directory is given to FMLPaths before any mod class is constructed.
            FMLPaths.loadAbsolutePaths(gameDir);
            ModContainer container = new ModContainer(MOD_ID);
            for (Class<?> modClass : annotated(Mod.class)) {
                // Each class found is built through a public constructor taking the shared
                // container; a class without one makes getConstructor throw NoSuchMethodException.
                modClass.getConstructor(ModContainer.class).newInstance(container);
            }
            // With no IConfigScreenFactory extension on the container the parent itself comes
            // back, which config then reports as a plain screen.
            configScreens = parent -> container.getCustomExtension(IConfigScreenFactory.class)
                    .map(factory -> factory.createScreen(container, parent)).orElse(parent);
            for (Class<?> plugin : annotated(WailaPlugin.class)) {
                jade.load((IWailaPlugin) plugin.getConstructor().newInstance());
            }
        } else {
            // Also reached with no arguments at all, since main then passes an empty loader name.
            throw new IllegalArgumentException("Start with fabric or neoforge");
        }
        server = new MinecraftServer(gameDir.resolve("saves/world"));
        server.start();
        for (String name : List.of("Steve", "Alex")) {
            // Steve gets permission level 4 and Alex 0; Steve is added first, so he acts whenever
            // a line names nobody.
            ServerPlayer player = new ServerPlayer(server.overworld(), name, name.equals("Steve") ? 4 : 0);
            player.setPos(0.5, 64, 0.5);
            server.getPlayerList().placeNewPlayer(player);
            players.add(player);
        }
        System.out.println("Started on " + loader + " with " + gameDir.toAbsolutePath() + "; Steve is an operator, Alex is not.");
    }

    public static void main(String[] arguments) throws Exception {
        // The first argument picks the loader, the second the game directory, which defaults to
        // "run" under the working directory.
        Start game = new Start(arguments.length > 0 ? arguments[0] : "", Path.of(arguments.length > 1 ? arguments[1] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // Reading ends at end of input or at a line that reads "quit" once trimmed.
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            // The "#" check looks at the untrimmed line, so only lines with "#" in the first
            // column are skipped as comments.
            if (!line.isBlank() && !line.startsWith("#")) {
                try {
                    game.run(line.trim());
                } catch (RuntimeException exception) {
                    System.out.println("! " + exception);
                }
                game.printMessages();
            }
        }
        game.server.stop();
    }

    /** Scans the mod's classes for an annotation without loading them, as FML does. */
    private static List<Class<?>> annotated(Class<?> annotation) throws Exception {
        // The resource sits at root/META-INF/neoforge.mods.toml, so two getParent calls give the
        // root; only classes under its "fr" directory are searched.
        Path root = Path.of(new URI(ClassLoader.getSystemResource("META-INF/neoforge.mods.toml").toString())).getParent().getParent();
        // The form class files use for annotation types: net.neoforged.fml.common.Mod becomes
        // "Lnet/neoforged/fml/common/Mod;".
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve("fr"))) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                // SKIP_CODE leaves method bodies unread while class annotations are still filled
                // in; no class is loaded until Class.forName below.
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                // visibleAnnotations holds only runtime-retained annotations and stays null for a
                // class with none, hence the null check.
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(annotationNode -> annotationNode.desc.equals(descriptor))) {
                    found.add(Class.forName(node.name.replace('/', '.')));
                }
            }
        }
        return found;
    }

    private void run(String line) {
        // "as alex /psc" makes Alex the actor, matched case-insensitively; an unknown name makes
        // orElseThrow fail, and "as alex" with nothing after it leaves parts[2] out of range.
        ServerPlayer actor = players.getFirst();
        if (line.startsWith("as ")) {
            String[] parts = line.split("\\s+", 3);
            actor = players.stream().filter(player -> player.getScoreboardName().equalsIgnoreCase(parts[1])).findFirst().orElseThrow();
            line = parts[2];
        }
        if (line.startsWith("/")) {
            // Slash lines run with the actor's own source, so his permission level decides what is
            // allowed.
            server.getCommands().performPrefixedCommand(actor.createCommandSourceStack(), line);
            return;
        }
        String[] words = line.split("\\s+");
        ServerLevel level = actor.serverLevel();
        switch (words[0]) {
            // "console " is eight characters, so the rest runs as a console command; a bare
            // "console" makes substring throw.
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(8));
            case "suggest" -> {
                CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
                // The dispatcher parses text without the leading slash, so it is stripped here and
                // put back on each printed suggestion.
                String partial = line.substring(8).replaceFirst("^/", "");
                dispatcher.getCompletionSuggestions(dispatcher.parse(partial, actor.createCommandSourceStack())).join()
                        .getList().forEach(suggestion -> System.out.println("  /" + suggestion.apply(partial)));
            }
            case "place" -> {
                // The kind is an optional fifth word: "place 1 64 1 cobblemon:oran_berry" is a
                // lure whose ingredients start at index 4, while "place 1 64 1 plain" has kind
                // plain and no ingredients.
                boolean kindNamed = words.length > 4 && List.of("lure", "plain", "inventory").contains(words[4]);
                place(actor, level, position(words), kindNamed ? words[4] : "lure", Arrays.copyOfRange(words, kindNamed ? 5 : 4, words.length));
            }
            case "break" -> System.out.println(level.removeBlock(position(words), false) ? "Broken." : "Nothing there.");
            case "move" -> {
                actor.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                if (words.length > 4) {
                    // An optional fifth word names the dimension, such as minecraft:the_nether.
                    actor.setLevel(server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(words[4]))));
                }
            }
            case "tick" -> {
                // Without a count one tick runs; zero or a negative count runs none.
                for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                    server.tickServer();
                }
            }
            case "spawn" -> spawn(level, position(words), Arrays.copyOfRange(words, 4, words.length));
            case "look" -> jade.look(actor, level, position(words)).forEach(tooltipLine -> System.out.println("  | " + tooltipLine.getString()));
            // "config" is six characters; a bare "config" passes an empty action, which shows the
            // current screen.
            case "config" -> config(line.substring(6).trim());
            case "restart" -> {
                // The same server object is stopped and started again on the same world directory.
                server.stop();
                server.start();
                System.out.println("Server restarted.");
            }
            default -> System.out.println("Unknown line: " + line);
        }
    }

    private static BlockPos position(String[] words) {
        // Words 1 to 3 must be integers; a missing or non-numeric one throws, and main prints the
        // exception.
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Places a lure with the given bait ingredients, a plain snack, or the Poké Snack from the inventory. */
    private static void place(ServerPlayer actor, ServerLevel level, BlockPos position, String kind, String[] ingredients) {
        ItemStack stack = new ItemStack(kind.equals("plain") ? CobblemonItems.PLAIN_POKE_SNACK : CobblemonItems.POKE_SNACK);
        if (kind.equals("inventory")) {
            // Takes the first non-empty Poké Snack of the main inventory, and that very stack is
            // then passed to place.
            stack = actor.getInventory().items.stream().filter(item -> item.getItem() == CobblemonItems.POKE_SNACK && !item.isEmpty())
                    .findFirst().orElseThrow(() -> new IllegalStateException("no Poké Snack in the inventory"));
        } else {
            // Each ingredient id must name a registered item, or orElseThrow fails; the bait
            // identifiers of all ingredients are joined in typed order. This branch also runs for
            // plain snacks.
            stack.set(CobblemonItemComponents.BAIT_EFFECTS, new BaitEffectsComponent(Arrays.stream(ingredients)
                    .flatMap(id -> SpawnBaitEffects.getBaitIdentifiersFromItem(new ItemStack(BuiltInRegistries.ITEM
                            .getOptional(ResourceLocation.parse(id)).orElseThrow()).getItemHolder()).stream()).toList()));
        }
        ((BlockItem) stack.getItem()).place(level, position, actor, stack);
        // The inventory kind is reported as a lure too.
        System.out.println("Placed a " + (kind.equals("plain") ? "plain" : "lure") + " Poké Snack at " + position.getX() + " " + position.getY() + " " + position.getZ() + ".");
    }

    /** spawn x y z species [shiny] [alpha] [form=name] [mark=id]...: the snack there spawns it. */
    private static void spawn(ServerLevel level, BlockPos position, String[] traits) {
        // Any other block entity, or none, ends the command here without spawning.
        if (!(level.getBlockEntity(position) instanceof PokeSnackBlockEntity snack)) {
            System.out.println("No Poké Snack there.");
            return;
        }
        List<String> words = List.of(traits);
        Set<Mark> marks = new HashSet<>();
        String form = "Normal";
        // A later form= word replaces an earlier one; words without either prefix are left to the
        // lines below.
        for (String word : words) {
            if (word.startsWith("mark=")) {
                marks.add(new Mark(ResourceLocation.parse(word.substring(5))));
            } else if (word.startsWith("form=")) {
                form = word.substring(5);
            }
        }
        // "spawn 0 64 0 pikachu shiny form=Alolan" gives species cobblemon:pikachu, form Alolan,
        // shiny true and alpha false; a name with a colon keeps its own namespace, and no traits
        // at all makes getFirst throw.
        Pokemon pokemon = new Pokemon(new Species(ResourceLocation.parse(words.getFirst().contains(":") ? words.getFirst() : "cobblemon:" + words.getFirst())), new FormData(form),
                words.contains("shiny"), words.contains("alpha"), marks);
        PokemonEntity entity = new PokemonEntity(level, pokemon);
        // Centres the entity horizontally on the snack's block.
        entity.setPos(position.getX() + 0.5, position.getY(), position.getZ() + 0.5);
        snack.spawnPokemon(entity);
        System.out.println(pokemon.getDisplayName(false).getString() + " spawned at the Poké Snack at " + position.getX() + " "
                + position.getY() + " " + position.getZ() + ".");
    }

    /** config open | config show | config set Category/Entry = value | config save. */
    private void config(String action) {
        // Each open builds a new screen with a "Mods" parent, dropping unsaved edits made on the
        // previous one.
        if (action.equals("open")) {
            screen = configScreens.apply(new Screen(Component.literal("Mods")));
        }
        // When open gave no Cloth Config screen, every action only reports which screen is
        // current, or none.
        if (!(screen instanceof ClothConfigScreen cloth)) {
            System.out.println("Screen: " + (screen == null ? "none" : screen.getTitle().getString()));
        } else if (action.startsWith("set ")) {
            // Only the first "=" splits, so a value may contain "="; a set without "=" leaves
            // entry[1] out of range.
            String[] entry = action.substring(4).split("=", 2);
            System.out.println(cloth.set(entry[0].trim(), entry[1].trim()) ? "Set." : "No such entry.");
        } else if (action.equals("save")) {
            System.out.println(cloth.save() ? "Saved." : "Not saved: an entry has an error.");
        } else {
            // Any other action, "open" and "show" included, prints the screen's lines.
            cloth.lines().forEach(System.out::println);
        }
    }

    private void printMessages() {
        for (ServerPlayer player : players) {
            player.messages.forEach(message -> System.out.println("[" + player.getScoreboardName() + "] " + message.getString()));
            // Cleared after printing so each message appears once; output goes Steve, Alex, then
            // the server.
            player.messages.clear();
        }
        server.messages.forEach(message -> System.out.println("[Server] " + message.getString()));
        server.messages.clear();
    }
}
