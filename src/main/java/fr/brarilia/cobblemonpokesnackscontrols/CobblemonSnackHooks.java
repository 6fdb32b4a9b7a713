/*
 * Connects Cobblemon's poke snack block entities to the mod's activity manager, spawn history and
 * effect rule engine. ensureSnackRegistered registers lure snacks lazily: it assigns or reconciles
 * a persisted placement sequence and queues the block entity for a save. onServerTickEnd later
 * flushes those saves and the manager's dirty dimensions. Both gating hooks, mayAdvanceNativeSnack
 * and consumptionTarget, register the snack first and then consult its runtime state, so a standby
 * snack can be paused or redirected to an active one. When config.general.enabled is off, the
 * gates let the native behaviour through unchanged.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.effect.ResolvedEffectRule;
import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;
import fr.brarilia.cobblemonpokesnackscontrols.lifecycle.DeferredUpdateQueue;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackActivityManager;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackPlacementSequenceCarrier;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackPlacementSequenceData;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackRuntimeState;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class CobblemonSnackHooks {
    /**
     * Block entities whose placement sequence was written and that still need setChanged. The
     * queue is filled during registration and drained at the end of the server tick, not marked
     * changed inside the hook itself.
     */
    private static final DeferredUpdateQueue<PokeSnackBlockEntity> DEFERRED_SEQUENCE_SAVES =
        new DeferredUpdateQueue<>();

    private CobblemonSnackHooks() {
    }

    public static void onSnackAvailable(ResourceKey<Level> dimension, BlockPos position, UUID placedBy) {
        CobblemonPokeSnacksControls.snackActivityManager().register(dimension, position, placedBy);
    }

    public static void onSnackAvailable(
        ResourceKey<Level> dimension,
        BlockPos position,
        UUID placedBy,
        long placementSequence
    ) {
        CobblemonPokeSnacksControls.snackActivityManager().register(dimension, position, placedBy, placementSequence);
    }

    /**
     * Removing a snack drops both its activity state and its spawn history entry for that
     * position.
     */
    public static void onSnackRemoved(ResourceKey<Level> dimension, BlockPos position) {
        CobblemonPokeSnacksControls.snackActivityManager().unregister(dimension, position);
        CobblemonPokeSnacksControls.snackSpawnHistory().remove(dimension, position);
    }

    /**
     * Registers a lure snack with the activity manager, assigning a placement
     * sequence when it has none. Saving the block entity is deferred until the
     * deferred updates are flushed.
     */
    public static void ensureSnackRegistered(ServerLevel level, PokeSnackBlockEntity blockEntity) {
        // Non-lure snacks are never registered, so they never get a runtime state.
        if (!blockEntity.isLure()) {
            return;
        }

        long sequence = 0L;
        if (blockEntity instanceof SnackPlacementSequenceCarrier carrier) {
            sequence = carrier.cobblemonPokeSnacksControls$getPlacementSequence();
            SnackPlacementSequenceData sequenceData = SnackPlacementSequenceData.get(level.getServer());
            // A value of zero or below means no sequence has been assigned yet. A fresh number
            // then comes from the server-wide counter and is stored on the block entity; an
            // existing value is instead reported to the counter through observe.
            if (sequence <= 0L) {
                sequence = sequenceData.next();
                carrier.cobblemonPokeSnacksControls$setPlacementSequence(sequence);
                deferSequenceSave(blockEntity);
            } else {
                sequenceData.observe(sequence);
            }

            // The manager may settle on a different sequence than the one offered, which it
            // signals with sequenceChanged.
            SnackActivityManager.RegistrationResult result = CobblemonPokeSnacksControls.snackActivityManager()
                .registerResolved(level.dimension(), blockEntity.getBlockPos(), blockEntity.getPlacedBy(), sequence);
            if (result.sequenceChanged()) {
                // Keep the carrier in sync with the sequence the manager settled on.
                sequence = result.placementSequence();
                carrier.cobblemonPokeSnacksControls$setPlacementSequence(sequence);
                deferSequenceSave(blockEntity);
            }
            // observe always receives the final sequence, even one just issued by next() or
            // replaced by the manager.
            sequenceData.observe(sequence);
        } else {
            // The block entity carries no placement sequence; register without one.
            onSnackAvailable(level.dimension(), blockEntity.getBlockPos(), blockEntity.getPlacedBy());
        }
    }

    public static void onServerTickEnd(MinecraftServer server) {
        // Deferred block entity saves are flushed before the manager flushes its dirty dimensions.
        flushDeferredUpdates(server);
        CobblemonPokeSnacksControls.snackActivityManager().flushDirtyDimensions();
    }

    public static void flushDeferredUpdates(MinecraftServer server) {
        DEFERRED_SEQUENCE_SAVES.flush(blockEntity -> {
            // An entity is marked changed only if it is still present and sits in a ServerLevel
            // owned by this server; other queued entries are skipped by this consumer.
            if (!blockEntity.isRemoved() && blockEntity.getLevel() instanceof ServerLevel level
                    && level.getServer() == server) {
                blockEntity.setChanged();
            }
        });
    }

    public static void clearDeferredUpdates() {
        // Drops pending saves without calling setChanged on them.
        DEFERRED_SEQUENCE_SAVES.clear();
    }

    private static void deferSequenceSave(PokeSnackBlockEntity blockEntity) {
        DEFERRED_SEQUENCE_SAVES.enqueue(blockEntity);
    }

    public static boolean mayAdvanceNativeSnack(ResourceKey<Level> dimension, BlockPos position) {
        SnackControlConfig config = CobblemonPokeSnacksControls.configManager().get();
        // If the mod or standby pausing is off, every snack may advance.
        if (!config.general.enabled || !config.activity.pauseStandbySnacks) {
            return true;
        }
        // A position with no tracked state defaults to true, so only a known inactive snack is
        // held back.
        return CobblemonPokeSnacksControls.snackActivityManager().state(dimension, position)
            .map(SnackRuntimeState::active)
            .orElse(true);
    }

    public static boolean mayAdvanceNativeSnack(ServerLevel level, PokeSnackBlockEntity blockEntity) {
        // Registering first ensures a snack seen here for the first time has a state before it is
        // checked.
        ensureSnackRegistered(level, blockEntity);
        return mayAdvanceNativeSnack(level.dimension(), blockEntity.getBlockPos());
    }

    /**
     * Returns the snack a consumer should eat from: the requested one if it is
     * active or untracked, otherwise the first active lure among the manager's
     * candidates, or empty if there is none.
     */
    public static Optional<PokeSnackBlockEntity> consumptionTarget(
        ServerLevel level,
        PokeSnackBlockEntity requestedSnack,
        BlockPos consumerPosition
    ) {
        SnackControlConfig config = CobblemonPokeSnacksControls.configManager().get();
        if (!config.general.enabled) {
            return Optional.of(requestedSnack);
        }

        ensureSnackRegistered(level, requestedSnack);
        SnackActivityManager manager = CobblemonPokeSnacksControls.snackActivityManager();
        Optional<SnackRuntimeState> requestedState = manager.state(level.dimension(), requestedSnack.getBlockPos());
        // An untracked or active requested snack is used as is; only a tracked standby snack gets
        // redirected.
        if (requestedState.isEmpty() || requestedState.orElseThrow().active()) {
            return Optional.of(requestedSnack);
        }

        // The manager's candidates are tried in the order it returns them. The first position that
        // still holds a lure PokeSnackBlockEntity wins; positions whose block entity is gone or is
        // not a lure are skipped.
        for (SnackRuntimeState candidate : manager.activeConsumptionCandidates(
            level.dimension(),
            requestedSnack.getBlockPos(),
            consumerPosition
        )) {
            BlockEntity blockEntity = level.getBlockEntity(candidate.key().position());
            if (blockEntity instanceof PokeSnackBlockEntity pokeSnackBlockEntity && pokeSnackBlockEntity.isLure()) {
                return Optional.of(pokeSnackBlockEntity);
            }
        }

        // Empty means that no active lure was found for this consumer.
        return Optional.empty();
    }

    public static ResolvedEffectRule effectRule(SnackEffectCategory category) {
        return CobblemonPokeSnacksControls.effectRuleEngine().resolve(category);
    }
}
