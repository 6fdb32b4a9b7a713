/*
 * Tests the per-snack spawn history the mod records and the lines it adds to the Jade tooltip.
 * Spawns go through TestGame.spawn, history is read back from snackSpawnHistory() by dimension and
 * block position, and tooltip lines come from a WailaRegistration that loads the "jade"
 * entrypoints. Config flags are switched between assertions, and each test stops the server at its
 * end.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackSpawnHistory;

import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.impl.WailaRegistration;

class SpawnHistoryAndJadeTest {
    /**
     * Looks up the history by the snack's dimension and position. The result is empty when nothing
     * is recorded there.
     */
    private static Optional<SnackSpawnHistory.RecentSpawn> lastSpawn(PokeSnackBlockEntity snack) {
        return CobblemonPokeSnacksControls.snackSpawnHistory().lastSpawn(snack.getLevel().dimension(), snack.getBlockPos());
    }

    @Test
    void aRareSpawnIsRecordedAndToldToItsPlacerOnlyWhenNotifying() {
        TestGame game = new TestGame();
        PokeSnackBlockEntity snack = game.place(0, 64, 0);

        TestGame.spawn(snack, "pikachu", true, true, "cobblemon:mark_alpha", "cobblemon:mark_lunchtime");
        SnackSpawnHistory.RecentSpawn spawn = lastSpawn(snack).orElseThrow();
        assertEquals("cobblemon:pikachu", spawn.pokemon().speciesId().toString());
        // The "Normal" form given by TestGame.spawn is recorded as an empty form id.
        assertEquals(List.of(true, true, ""), List.of(spawn.pokemon().shiny(), spawn.pokemon().alpha(), spawn.pokemon().formId()));
        // Only the lunchtime mark is kept in markIds; the alpha mark passed alongside it is not
        // listed.
        assertEquals(List.of("cobblemon:mark_lunchtime"), spawn.markIds());
        // Notifying rare spawns is off by default, so the operator, who placed the snack, gets
        // nothing even for a shiny alpha.
        assertTrue(game.operator.messages.isEmpty());

        TestGame.config().general.notifyRareSpawns = true;
        // A plain spawn sends no message; the shiny one that follows sends exactly one, addressed
        // to the placer.
        TestGame.spawn(snack, "bulbasaur", false, false);
        TestGame.spawn(snack, "eevee", true, false);
        assertEquals(List.of("Your Poké Snack at 0 64 0 attracted Eevee: shiny!"), game.operator.messages.stream().map(Component::getString).toList());

        // Removing the block also clears its history, so a new snack at the same spot starts with
        // none.
        game.level().removeBlock(snack.getBlockPos(), false);
        assertTrue(lastSpawn(snack).isEmpty());
        game.server.stop();
    }

    @Test
    void jadeShowsAStandbyLureWithItsQueuePositionToOperatorsOnly() {
        TestGame game = new TestGame();
        WailaRegistration jade = new WailaRegistration();
        // Feeds every "jade" entrypoint plugin into the registration, which is how the mod's
        // tooltip provider gets registered.
        FabricLoader.getInstance().getEntrypoints("jade", IWailaPlugin.class).forEach(jade::load);
        // One active slot makes the second snack a standby, first in its cluster's queue.
        TestGame.config().activity.maxActiveSnacksPerCluster = 1;
        game.place(0, 64, 0);
        PokeSnackBlockEntity standby = game.place(4, 64, 0);
        TestGame.spawn(standby, "pikachu", true, false, "cobblemon:mark_rare__find");

        // The oran berry's effect comes first, then the standby status (paused, since pausing is
        // on by default), the cluster capacity, the queue position and the last spawn with its
        // traits.
        List<String> lines = List.of("Bait effects:", "50% chance of a level raised by 2", "Status: standby (paused)",
                "Active in cluster: 1 / 1", "Queue position: 1", "Last spawn: Pikachu", "Shiny", "Marks: Mark Rare Find");
        assertEquals(lines, look(jade, game.operator, standby));
        // A player with permission level 0 sees the same lines except the queue position.
        assertEquals(lines.stream().filter(line -> !line.startsWith("Queue")).toList(), look(jade, game.player, standby));

        TestGame.config().jade.showLastSpawn = false;
        TestGame.config().jade.showCapacity = false;
        // With last spawn and capacity hidden, only the bait lines and the status line remain for
        // the plain player.
        assertEquals(lines.subList(0, 3), look(jade, game.player, standby));
        TestGame.config().jade.enabled = false;
        // Turning Jade off removes every line, even for an operator.
        assertEquals(List.of(), look(jade, game.operator, standby));
        game.server.stop();
    }

    /**
     * Asks the registration for the tooltip that the given player would see on the snack's block,
     * as English strings.
     */
    private static List<String> look(WailaRegistration jade, ServerPlayer player, PokeSnackBlockEntity snack) {
        return jade.look(player, snack.getLevel(), snack.getBlockPos()).stream().map(Component::getString).toList();
    }
}
