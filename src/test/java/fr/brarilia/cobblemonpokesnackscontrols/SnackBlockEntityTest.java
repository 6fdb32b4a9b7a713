/*
 * Tests how the mod changes Poké Snack block entities: placement numbers kept in each snack's save
 * data and in a server-wide counter, standby snacks whose spawn countdown is held, spawns moved
 * from a standby snack to an active one, and bait effects reshaped by config rules. Each test
 * builds a fresh TestGame and changes the live config through TestGame.config() between
 * assertions. Every test stops the server at its end.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.config.EffectRule;
import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackPlacementSequenceCarrier;

import java.util.List;

import org.junit.jupiter.api.Test;

class SnackBlockEntityTest {
    /**
     * Reads the placement number attached to a snack. The cast works only when the block entity
     * implements SnackPlacementSequenceCarrier at run time; otherwise it throws
     * ClassCastException.
     */
    private static long sequence(Object snack) {
        return ((SnackPlacementSequenceCarrier) snack).cobblemonPokeSnacksControls$getPlacementSequence();
    }

    @Test
    void placementSequencesAreSavedWithTheSnackAndTheOverworldAndSurviveARestart() {
        TestGame game = new TestGame();
        PokeSnackBlockEntity first = game.place(0, 64, 0);
        PokeSnackBlockEntity second = game.place(4, 64, 0);
        // On a fresh world the counter starts at 1, so the two placements get 1 and 2 in placement
        // order.
        assertEquals(List.of(1L, 2L), List.of(sequence(first), sequence(second)));
        // The number is also written into the block's saved tag under this key, which is what lets
        // it survive the restart below.
        assertEquals(2L, second.saveWithoutMetadata(null).getLong("CobblemonPokeSnacksControlsPlacementSequence"));

        // Removing the second snack before the restart shows that the counter is not rebuilt from
        // the surviving snacks. If it were, the next snack would get 2 again instead of 3.
        game.level().removeBlock(second.getBlockPos(), false);
        game.server.stop();
        game.server.start();

        // After the restart the block entity is read back from the saved world, so this is a new
        // object and not the one in first.
        PokeSnackBlockEntity restored = (PokeSnackBlockEntity) game.level().getBlockEntity(first.getBlockPos());
        assertEquals(1L, sequence(restored));
        // The activity manager must know the restored snack under its saved number, not under a
        // fresh one.
        assertEquals(1L, CobblemonPokeSnacksControls.snackActivityManager().state(game.level().dimension(), first.getBlockPos())
                .orElseThrow().placementSequence());
        assertEquals(3L, sequence(game.place(8, 64, 0)), "the server-wide counter was saved with the overworld");
        game.server.stop();
    }

    @Test
    void aStandbySnackCountdownPausesOnlyWhilePausingIsOn() {
        TestGame game = new TestGame();
        // With one active slot per cluster, the snack placed 4 blocks away joins the same cluster
        // as a standby.
        TestGame.config().activity.maxActiveSnacksPerCluster = 1;
        PokeSnackBlockEntity active = game.place(0, 64, 0);
        PokeSnackBlockEntity standby = game.place(4, 64, 0);
        // The countdown's starting value. Each tick below moves an active snack's countdown down
        // by one.
        int start = PokeSnackBlockEntity.RANDOM_TICKS_BETWEEN_SPAWNS;

        game.tick(1);
        // After one tick the active snack is at start - 1, while the standby is still at start
        // because pausing is on by default.
        assertEquals(List.of(start - 1, start), List.of(active.getRandomTicksUntilNextSpawn(), standby.getRandomTicksUntilNextSpawn()));
        // With pausing off, the standby counts down too, one step behind the active snack: start -
        // 1 against start - 2.
        TestGame.config().activity.pauseStandbySnacks = false;
        game.tick(1);
        assertEquals(List.of(start - 2, start - 1), List.of(active.getRandomTicksUntilNextSpawn(), standby.getRandomTicksUntilNextSpawn()));
        game.server.stop();
    }

    @Test
    void aSpawnAtAStandbySnackBitesTheNearestActiveLureOfItsCluster() {
        TestGame game = new TestGame();
        // Two slots: the two oldest snacks, far and near, become active, and the third is the
        // standby.
        TestGame.config().activity.maxActiveSnacksPerCluster = 2;
        PokeSnackBlockEntity far = game.place(-6, 64, 0);
        PokeSnackBlockEntity near = game.place(8, 64, 0);
        PokeSnackBlockEntity standby = game.place(10, 64, 0);

        // The standby at x = 10 is 2 blocks from near and 16 from far. Its spawn is therefore
        // credited to near, and the standby's own count stays 0.
        TestGame.spawn(standby, "pikachu", false, false);
        TestGame.spawn(far, "pikachu", false, false);
        assertEquals(List.of(1, 1, 0), List.of(far.getAmountSpawned(), near.getAmountSpawned(), standby.getAmountSpawned()));

        // With the whole mod switched off the redirect no longer happens, so the spawn is counted
        // at the standby itself.
        TestGame.config().general.enabled = false;
        TestGame.spawn(standby, "pikachu", false, false);
        assertEquals(1, standby.getAmountSpawned());
        game.server.stop();
    }

    @Test
    void baitEffectsFollowTheConfiguredRulesUnlessTheModIsDisabled() {
        TestGame game = new TestGame();
        // A lure with two oran berries, a razz berry and a cheri berry. Each bait's effects appear
        // in the list that getBaitEffects returns.
        PokeSnackBlockEntity snack = game.place(game.level(), 0, 64, 0, true, "oran_berry", "oran_berry", "razz_berry", "cheri_berry");
        EffectRule level = TestGame.config().effects.rule(SnackEffectCategory.LEVEL);
        level.chanceMultiplier = 0.5;
        level.maximumValue = 3.0;
        TestGame.config().effects.rule(SnackEffectCategory.SHINY).enabled = false;
        TestGame.config().effects.rule(SnackEffectCategory.TYPE_ATTRACTION).valueMultiplier = 2;

        // Under the rules, each level_raise chance is halved from 0.5 to 0.25 and shiny_reroll is
        // dropped because its category is disabled. Typing's value doubles from 10.0 to 20.0, and
        // bite_time, whose rule is left at default, passes through as it is.
        assertEquals(List.of("level_raise 0.25 1.5", "level_raise 0.25 1.5", "bite_time 1.0 0.25", "typing 0.3 20.0"),
                describe(snack.getBaitEffects()));
        // Switching the mod off returns the unadjusted effects, including shiny_reroll, even
        // though the rules changed above are still set.
        TestGame.config().general.enabled = false;
        assertEquals(List.of("level_raise 0.5 2.0", "level_raise 0.5 2.0", "shiny_reroll 0.2 1.0", "bite_time 1.0 0.25", "typing 0.3 10.0"),
                describe(snack.getBaitEffects()));
        game.server.stop();
    }

    /**
     * Renders each effect as "path chance value" so the lists compare as plain strings.
     */
    private static List<String> describe(List<SpawnBait.Effect> effects) {
        return effects.stream().map(effect -> effect.getType().getPath() + " " + effect.getChance() + " " + effect.getValue()).toList();
    }
}
