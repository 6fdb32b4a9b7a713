/*
 * Tests both ways the mod starts. The Fabric path has already run once inside the TestGame
 * fixture; the NeoForge entry class is built on a ModContainer and wires the config screen, the
 * commands and the server lifecycle through NeoForge.EVENT_BUS. The NeoForge test posts each event
 * by hand and checks its effect on the mod's shared managers.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import com.mojang.brigadier.CommandDispatcher;

import fr.brarilia.cobblemonpokesnackscontrols.config.ConfigManager;
import fr.brarilia.cobblemonpokesnackscontrols.neoforge.CobblemonPokeSnacksControlsNeoForge;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void fabricStartLoadsConfigAndCommandsAndIgnoresASecondInitialize() {
        TestGame game = new TestGame();
        ConfigManager manager = CobblemonPokeSnacksControls.configManager();
        // A second initialize with a different path must change nothing. The ConfigManager from
        // the first start stays, and the config file stays under the fixture's game directory.
        CobblemonPokeSnacksControls.initialize(Path.of("elsewhere"));

        assertSame(manager, CobblemonPokeSnacksControls.configManager());
        assertTrue(Files.exists(TestGame.GAME_DIR.resolve("config/cobblemon_pokesnacks_controls/cobblemon_pokesnacks_controls.json")));
        // The short command alias works for a non-operator, and with no snacks placed it gives one
        // reply.
        assertEquals(List.of("> No Poké Snack is tracked in this dimension."), game.run(game.player, "/psc"));
        game.server.stop();
    }

    @Test
    void neoForgeStartGetsItsEventsFromTheBusAndOffersTheConfigScreen() {
        TestGame game = new TestGame();
        // Points NeoForge's paths at the fixture directory before the entry class is built.
        FMLPaths.loadAbsolutePaths(TestGame.GAME_DIR);
        ModContainer container = new ModContainer(CobblemonPokeSnacksControls.MOD_ID);
        // Only the constructor's side effects matter here: the extension it registers on the
        // container and the listeners it adds to the bus.
        new CobblemonPokeSnacksControlsNeoForge(container);

        Screen parent = new Screen(Component.literal("Mods"));
        assertInstanceOf(ClothConfigScreen.class, container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(container, parent));

        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Registration happens only when the event is posted, and both the short and the long
        // command names must be added.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, Commands.CommandSelection.ALL, null));
        assertNotNull(dispatcher.getRoot().getChild("psc"));
        assertNotNull(dispatcher.getRoot().getChild("pokesnackscontrols"));

        PokeSnackBlockEntity snack = game.place(0, 64, 0);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(game.server));
        // One tick end after a placement should mark the snack changed exactly once.
        assertEquals(1, snack.changeCount(), "tick end saves the new placement sequence");
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(game.server));
        // Stopping the server empties the activity manager's tracked snacks.
        assertTrue(CobblemonPokeSnacksControls.snackActivityManager().snapshot().isEmpty());
        // A snack placed while the server is marked stopped is not picked up when the server
        // starts again, so the tracked set stays empty.
        game.place(8, 64, 0);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(game.server));
        assertTrue(CobblemonPokeSnacksControls.snackActivityManager().snapshot().isEmpty());
    }
}
