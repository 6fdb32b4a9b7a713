/*
 * Checks how snacks are tracked, chained into clusters and given ACTIVE or STANDBY status. One
 * test uses a TestGame and the mod's own manager, showing that only lure snacks in server levels
 * are tracked. The others use a manager of their own over a local config, registering positions
 * directly with chosen placement sequences to check cluster chaining, activation order and how a
 * clashing sequence is replaced.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonBlocks;

import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackActivityManager;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackRuntimeState;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackStatus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SnackActivityTest {
    private final SnackControlConfig config = new SnackControlConfig();
    /**
     * Kept apart from the game's manager, which tracked queries; the supplier reads this config on
     * each use, so field changes made by a test show on the next refresh.
     */
    private final SnackActivityManager manager = new SnackActivityManager(() -> config);

    private static SnackRuntimeState tracked(Level level, BlockPos position) {
        return CobblemonPokeSnacksControls.snackActivityManager().state(level.dimension(), position).orElse(null);
    }

    private SnackRuntimeState state(int x) {
        return manager.state(Level.OVERWORLD, new BlockPos(x, 0, 0)).orElseThrow();
    }

    @Test
    void lureSnacksInServerLevelsAreTrackedUntilRemoved() {
        TestGame game = new TestGame();
        TestGame.config().activity.maxActiveSnacksPerCluster = 1;
        // With one active allowed, the snack placed second waits until the first is removed.
        BlockPos first = game.place(0, 64, 0).getBlockPos();
        BlockPos second = game.place(10, 64, 0).getBlockPos();
        assertEquals(SnackStatus.STANDBY, tracked(game.level(), second).status());

        game.level().removeBlock(first, false);
        assertNull(tracked(game.level(), first));
        assertEquals(SnackStatus.ACTIVE, tracked(game.level(), second).status());

        // Neither a plain snack nor one set in a client-side level is tracked, and neither changes
        // the lure's status.
        BlockPos plain = game.place(game.level(), 5, 64, 0, false).getBlockPos();
        Level client = new Level(Level.OVERWORLD, true);
        client.setBlockAndUpdate(new BlockPos(6, 64, 0), CobblemonBlocks.POKE_SNACK.defaultBlockState());
        assertNull(tracked(game.level(), plain));
        assertNull(tracked(client, new BlockPos(6, 64, 0)));
        assertEquals(SnackStatus.ACTIVE, tracked(game.level(), second).status());
        game.server.stop();
    }

    @Test
    void overlappingAreasChainIntoClustersWhoseFirstSnacksAreActive() {
        // 0-16 and 16-32 overlap (a gap of 16 is the sum of the radii), 0-32 do not; 49 is 17 past 32.
        for (int x : List.of(32, 0, 16, 49)) {
            // Registering in the order 32, 0, 16, 49 with sequences x+1 gives 33, 1, 17 and 50, so
            // the two lowest sequences, 0 and 16, are the active ones whatever the call order, and
            // 32 waits at queue position 1.
            manager.register(Level.OVERWORLD, new BlockPos(x, 0, 0), null, x + 1);
        }
        // The same coordinates in the Nether form a cluster of their own, making three clusters
        // with the Overworld's two.
        manager.register(Level.NETHER, new BlockPos(0, 0, 0), null, 100);

        assertEquals(List.of(SnackStatus.ACTIVE, SnackStatus.ACTIVE, SnackStatus.STANDBY),
                List.of(state(0).status(), state(16).status(), state(32).status()));
        assertEquals(List.of(3, 2, 1), List.of(state(32).clusterSize(), state(32).activeInCluster(), state(32).queuePosition()));
        assertEquals(state(0).clusterId(), state(32).clusterId());
        assertEquals(1, state(49).clusterSize());
        assertNotEquals(state(0).clusterId(), state(49).clusterId());
        assertEquals(1, manager.state(Level.NETHER, new BlockPos(0, 0, 0)).orElseThrow().clusterSize());
        assertEquals(3, manager.summary().clusters());

        // Newest first with one slot: 32, sequence 33, is active, 16 waits first and 0 second.
        config.activity.activationOrder = SnackControlConfig.ActivationOrder.NEWEST_FIRST;
        config.activity.maxActiveSnacksPerCluster = 1;
        manager.refreshAll();
        assertEquals(List.of(SnackStatus.STANDBY, SnackStatus.STANDBY, SnackStatus.ACTIVE),
                List.of(state(0).status(), state(16).status(), state(32).status()));
        assertEquals(List.of(2, 1), List.of(state(0).queuePosition(), state(16).queuePosition()));
    }

    @Test
    void aSequenceOwnedByAnotherSnackIsReplacedByAFreshOne() {
        manager.register(Level.OVERWORLD, new BlockPos(0, 0, 0), null, 5);
        // Sequence 5 is already held by the snack at x 0, so this one gets 6 and is flagged as
        // changed; a zero sequence then draws 7.
        SnackActivityManager.RegistrationResult clash = manager.registerResolved(Level.OVERWORLD, new BlockPos(4, 0, 0), null, 5);
        SnackActivityManager.RegistrationResult fresh = manager.registerResolved(Level.OVERWORLD, new BlockPos(8, 0, 0), null, 0);

        assertTrue(clash.sequenceChanged());
        assertEquals(6, clash.placementSequence());
        assertEquals(7, fresh.placementSequence());
        manager.unregister(Level.OVERWORLD, new BlockPos(0, 0, 0));
        // Once the holder at x 0 is removed, sequence 5 is free again and kept as given.
        assertEquals(5, manager.registerResolved(Level.OVERWORLD, new BlockPos(12, 0, 0), null, 5).placementSequence());
    }
}
