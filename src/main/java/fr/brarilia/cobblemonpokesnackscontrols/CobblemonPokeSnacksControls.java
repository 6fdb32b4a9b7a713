/*
 * Holds the mod's process-wide services and creates them once. initialize loads the JSON
 * configuration, then builds the snack activity manager, the spawn history and the effect rule
 * engine; the manager and the engine read the config through a supplier rather than a copy. Every
 * accessor throws until initialize has run, so callers must initialize first. A listener
 * registered on the activity manager logs snack status transitions when debug logging is on.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import fr.brarilia.cobblemonpokesnackscontrols.config.ConfigManager;
import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectRuleEngine;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackActivityManager;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackRuntimeState;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackSpawnHistory;

import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CobblemonPokeSnacksControls {
    public static final String MOD_ID = "cobblemon_pokesnacks_controls";
    public static final String MOD_NAME = "Cobblemon Pok\u00e9Snacks Controls";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set by the first initialize call through compareAndSet, so only that call builds the
     * services; any later call logs a warning and returns without touching them.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
    private static ConfigManager configManager;
    private static SnackActivityManager snackActivityManager;
    private static SnackSpawnHistory snackSpawnHistory;
    private static SnackEffectRuleEngine effectRuleEngine;

    private CobblemonPokeSnacksControls() {
    }

    public static void initialize(Path configDirectory) {
        Objects.requireNonNull(configDirectory, "configDirectory");

        if (!INITIALIZED.compareAndSet(false, true)) {
            LOGGER.warn("{} was initialized more than once; ignoring the duplicate call.", MOD_NAME);
            return;
        }

        // The config is read from
        // <configDirectory>/cobblemon_pokesnacks_controls/cobblemon_pokesnacks_controls.json. The
        // same-named file directly under the config directory is handed to the ConfigManager as
        // the legacy path.
        Path configPath = configDirectory.resolve(MOD_ID).resolve(MOD_ID + ".json");
        Path legacyConfigPath = configDirectory.resolve(MOD_ID + ".json");
        configManager = new ConfigManager(configPath, legacyConfigPath);
        // Loading has to come before the services are built and before the log below reads
        // maxActiveSnacksPerCluster through configManager.get().
        configManager.load();

        // The method reference lets the manager call get() each time it needs settings, instead of
        // keeping the values from this moment.
        snackActivityManager = new SnackActivityManager(configManager::get);
        snackSpawnHistory = new SnackSpawnHistory();
        // The listener receives the previous and new runtime state of a snack whenever the manager
        // reports a change.
        snackActivityManager.addListener(CobblemonPokeSnacksControls::logSnackStateChange);
        effectRuleEngine = new SnackEffectRuleEngine(configManager::get);

        LOGGER.info(
                "Initialized {} with {} active snacks allowed per native-area cluster.",
                MOD_NAME,
                configManager.get().activity.maxActiveSnacksPerCluster
        );
    }

    public static ConfigManager configManager() {
        ensureInitialized();
        return configManager;
    }

    public static SnackActivityManager snackActivityManager() {
        ensureInitialized();
        return snackActivityManager;
    }

    public static SnackEffectRuleEngine effectRuleEngine() {
        ensureInitialized();
        return effectRuleEngine;
    }

    public static SnackSpawnHistory snackSpawnHistory() {
        ensureInitialized();
        return snackSpawnHistory;
    }

    private static void ensureInitialized() {
        if (!INITIALIZED.get()) {
            throw new IllegalStateException(MOD_NAME + " has not been initialized yet");
        }
    }

    private static void logSnackStateChange(SnackRuntimeState previousState, SnackRuntimeState newState) {
        // Nothing is logged unless debug logging is on and the status actually differs. An update
        // that only moves a snack's queue position, for example, stays silent.
        if (!configManager.get().general.debugLogging || previousState.status() == newState.status()) {
            return;
        }

        BlockPos position = newState.key().position();
        LOGGER.info(
                "Poke Snack transition {} -> {} at {} {} {} in {} (cluster {}, active {}/{}, queue position {}, sequence {}).",
                previousState.status(),
                newState.status(),
                position.getX(),
                position.getY(),
                position.getZ(),
                newState.key().dimension().location(),
                newState.clusterId(),
                newState.activeInCluster(),
                newState.clusterSize(),
                newState.queuePosition(),
                newState.placementSequence()
        );
    }
}
