/*
 * Runs the mod's commands in a TestGame, where game.player lacks operator rights and game.operator
 * has them, and compares the reply lines. It checks that /psc and /pokesnackscontrols queue give
 * one queue view, that operator-only commands refuse the plain player, how snack give treats
 * sources, ingredient counts and unknown items, and which completions it offers. Tests change
 * TestGame.config() in memory and stop the server at the end.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonItemComponents;
import com.cobblemon.mod.common.CobblemonItems;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CommandRegistryTest {
    /**
     * The single reply line a player without the needed permission gets for each operator command.
     */
    private static final String REFUSED = "Incorrect argument for command";

    @Test
    void anyoneSeesTheNearestQueueWithBothNames() {
        TestGame game = new TestGame();
        // With one active snack allowed, the second of the two nearby snacks is listed as waiting
        // in the queue.
        TestGame.config().activity.maxActiveSnacksPerCluster = 1;
        game.place(3, 0, 4);
        game.place(6, 0, 4);

        List<String> queue = List.of("> Nearest Poké Snack queue", "> Snacks in cluster: 2", "> Active: 1", "> Waiting: 1",
                "> Nearest snack: 5 blocks", "> Native area (horizontal/vertical): 8/8", "> Snacks:",
                ">   #1 ACTIVE", ">   #2 STANDBY (queue position 1)");
        assertEquals(queue, game.run(game.player, "/psc"));
        assertEquals(queue, game.run(game.player, "/pokesnackscontrols queue"));
        // With pausing off the waiting snack is labelled OVER CAPACITY instead of STANDBY, keeping
        // its queue position.
        TestGame.config().activity.pauseStandbySnacks = false;
        assertEquals(">   #2 OVER CAPACITY (queue position 1)", game.run(game.player, "/psc queue").getLast());
        game.server.stop();
    }

    @Test
    void operatorCommandsNeedPermissionLevelTwo() {
        TestGame game = new TestGame();
        game.place(0, 0, 0);
        for (String command : List.of("/psc status", "/psc stats", "/psc debug nearest", "/psc reload", "/psc snack give cobblemon:oran_berry")) {
            assertEquals(List.of(REFUSED), game.run(game.player, command), command);
        }

        // The status line shows the default limit of two active snacks per cluster.
        assertEquals(List.of("Poké Snacks: 1 tracked, 1 active, 0 on standby, 1 clusters (at most 2 active per cluster, mod enabled)"),
                game.run(game.operator, "/psc status"));
        assertEquals("> Tracked snacks: 1", game.run(game.operator, "/psc stats").get(1));
        assertEquals("> Placement sequence: 1", game.run(game.operator, "/psc debug nearest").getLast());
        // Changed only in memory; reload reads the file again, so the value goes back to 2.
        TestGame.config().activity.maxActiveSnacksPerCluster = 7;
        assertEquals(List.of("Poké Snacks configuration reloaded (LOADED)."), game.run(game.operator, "/psc reload"));
        assertEquals(2, TestGame.config().activity.maxActiveSnacksPerCluster, "reload takes the file over the unsaved change");
        game.server.stop();
    }

    @Test
    void snackGiveNeedsAPlayerAndAtMostEightBaitIngredients() {
        TestGame game = new TestGame();
        // Run without a slash from the console, which is not a player.
        assertEquals(List.of("A player is required to run this command here"), game.runFromConsole("psc snack give cobblemon:oran_berry"));
        assertEquals(List.of("A Poké Snack takes at most 8 ingredients."),
                game.run(game.operator, "/psc snack give" + " cobblemon:oran_berry".repeat(9)));
        assertEquals(List.of("Unknown item: cobblemon:no_such_berry"), game.run(game.operator, "/psc snack give cobblemon:oran_berry cobblemon:no_such_berry"));
        assertEquals(List.of("minecraft:apple has no bait effects."), game.run(game.operator, "/psc snack give apple"));
        // None of the refused gives put anything in the inventory.
        assertTrue(game.operator.getInventory().items.isEmpty());

        assertEquals(List.of("Gave a Poké Snack made of 2 ingredients with 2 bait effects."),
                game.run(game.operator, "/psc snack give  cobblemon:figy_berry   cobblemon:oran_berry "));
        ItemStack snack = game.operator.getInventory().items.getFirst();
        assertEquals(CobblemonItems.POKE_SNACK, snack.getItem());
        // The bait effects keep the order the ingredients were typed in.
        assertEquals(List.of(ResourceLocation.parse("cobblemon:figy_berry"), ResourceLocation.parse("cobblemon:oran_berry")),
                snack.get(CobblemonItemComponents.BAIT_EFFECTS).getEffects());
        game.server.stop();
    }

    @Test
    void snackGiveSuggestsOnlyBaitItemsForTheLastWord() {
        TestGame game = new TestGame();
        assertEquals(List.of("psc snack give cobblemon:oran_berry cobblemon:oran_berry", "psc snack give cobblemon:oran_berry cobblemon:cheri_berry",
                        "psc snack give cobblemon:oran_berry cobblemon:razz_berry", "psc snack give cobblemon:oran_berry cobblemon:figy_berry"),
                suggest(game, game.operator, "psc snack give cobblemon:oran_berry cob"));
        // The minecraft namespace gets no completions here, and the plain player gets none for
        // give at all.
        assertEquals(List.of(), suggest(game, game.operator, "psc snack give minecraft:"));
        assertEquals(List.of(), suggest(game, game.player, "psc snack g"));
        game.server.stop();
    }

    private static List<String> suggest(TestGame game, ServerPlayer sender, String input) {
        CommandDispatcher<CommandSourceStack> dispatcher = game.server.getCommands().getDispatcher();
        return dispatcher.getCompletionSuggestions(dispatcher.parse(input, sender.createCommandSourceStack())).join()
                .getList().stream().map((Suggestion suggestion) -> suggestion.apply(input)).toList();
    }
}
