/*
 * Follows the snack manager and block-entity saves across server events in a TestGame. The first
 * test fires SERVER_STARTING by hand, then stops and restarts the server, to see when pending
 * saves are applied or dropped and when tracked snacks are cleared and found again. The second
 * captures standard error to check that debug logging reports a status change.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.junit.jupiter.api.Test;

class LifecycleTest {
    @Test
    void serverStartClearsTickEndFlushesAndStopFlushesThenClears() {
        TestGame game = new TestGame();
        var manager = CobblemonPokeSnacksControls.snackActivityManager();
        PokeSnackBlockEntity first = game.place(0, 64, 0);
        assertEquals(0, first.changeCount());
        // A tick applies the pending save, so changeCount goes from 0 to 1.
        game.tick(1);
        assertEquals(1, first.changeCount());

        PokeSnackBlockEntity second = game.place(4, 64, 0);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(game.server);
        assertTrue(manager.snapshot().isEmpty());
        game.tick(1);
        assertEquals(0, second.changeCount(), "starting drops the pending save");
        assertEquals(2, manager.stats().trackedSnacks());

        PokeSnackBlockEntity third = game.place(8, 64, 0);
        game.server.stop();
        assertEquals(1, third.changeCount(), "stopping applies the pending save");
        assertTrue(manager.snapshot().isEmpty());
        game.server.start();
        // After the restart all three placed snacks are tracked again.
        assertEquals(3, manager.stats().trackedSnacks());
        game.server.stop();
    }

    @Test
    void debugLoggingLogsEachStatusChange() {
        TestGame game = new TestGame();
        TestGame.config().activity.maxActiveSnacksPerCluster = 1;
        PrintStream console = System.err;
        // Standard error goes into a buffer and is put back in the finally block even when a step
        // fails.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            game.place(0, 64, 0);
            game.place(4, 64, 0);
            game.tick(1);
            // Logging starts only after the first tick, so the second snack's earlier demotion is
            // absent from the log while its promotion after the first is removed is present.
            TestGame.config().general.debugLogging = true;
            game.level().removeBlock(new BlockPos(0, 64, 0), false);
            game.tick(1);
        } finally {
            System.setErr(console);
        }
        String logged = log.toString();
        assertFalse(logged.contains("ACTIVE -> STANDBY"), logged);
        assertTrue(logged.contains("Poke Snack transition STANDBY -> ACTIVE at 4 64 0 in minecraft:overworld"), logged);
        game.server.stop();
    }
}
