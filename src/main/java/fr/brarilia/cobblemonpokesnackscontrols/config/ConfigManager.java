/*
 * Keeps one configuration object in memory and mirrors it to a pretty-printed JSON file. load()
 * first moves a legacy file into place when the target is absent. It then parses, normalizes and
 * rewrites the file; on any IO or runtime failure it renames the file aside and falls back to
 * normalized defaults. save() writes a sibling temporary file and moves it over the target. load()
 * and save() lock on the manager, while get() reads the volatile field without locking.
 */
package fr.brarilia.cobblemonpokesnackscontrols.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.UUID;

/** File storage, validation, startup migration, backups, and atomic saves. */
public final class ConfigManager {
    /**
     * Millisecond-resolution timestamp for backup names; a random UUID is appended after it, so
     * two backups in the same millisecond still get distinct names.
     */
    private static final DateTimeFormatter BACKUP_SUFFIX = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");
    /**
     * EffectRule goes through its own adapter. serializeNulls keeps null fields and the adapter's
     * explicit JsonNull entries in the file instead of dropping them. Pretty printing and disabled
     * HTML escaping keep the file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder()
        .registerTypeAdapter(EffectRule.class, new EffectRuleJsonAdapter())
        .setPrettyPrinting()
        .serializeNulls()
        .disableHtmlEscaping()
        .create();

    private final Path path;
    private final Path legacyPath;
    /**
     * Volatile so that get() on another thread sees the object most recently assigned by load().
     * Until load() runs it holds an unnormalized default.
     */
    private volatile SnackControlConfig config = new SnackControlConfig();

    public ConfigManager(Path path) {
        // With no legacy location, migrateLegacyConfig() always returns at its first check.
        this(path, null);
    }

    public ConfigManager(Path path, Path legacyPath) {
        this.path = Objects.requireNonNull(path, "path");
        this.legacyPath = legacyPath;
    }

    /** Loads valid configuration data, or creates the default after absence/corruption. */
    public synchronized ReloadResult load() {
        try {
            Files.createDirectories(path.getParent());
            Path sourcePath = migrateLegacyConfig();
            if (!Files.exists(sourcePath)) {
                SnackControlConfig defaults = new SnackControlConfig();
                defaults.normalize();
                config = defaults;
                // The normalized defaults stay active in memory even when writing them fails; the
                // result only reports whether the file exists on disk.
                return save() ? ReloadResult.CREATED_DEFAULT : ReloadResult.SAVE_FAILED;
            }

            try (Reader reader = Files.newBufferedReader(sourcePath, StandardCharsets.UTF_8)) {
                SnackControlConfig loaded = GSON.fromJson(reader, SnackControlConfig.class);
                // Gson yields null for an empty file, so an empty file takes the same recovery
                // path as malformed JSON.
                if (loaded == null) {
                    throw new JsonParseException("Configuration root cannot be null");
                }
                loaded.normalize();
                config = loaded;
            }
            // Rewriting after a successful load persists what normalize() changed, e.g. a legacy
            // multiplier of 2.0 is written back as valueMultiplier 2.0 and chanceMultiplier 2.0,
            // with the current schema version.
            return save() ? ReloadResult.LOADED : ReloadResult.SAVE_FAILED;
        } catch (IOException | RuntimeException exception) {
            CobblemonPokeSnacksControls.LOGGER.error(
                "Failed to load configuration from {}. Restoring defaults.",
                path,
                exception
            );
            // The unreadable file is renamed aside before save() replaces it, so the user's
            // content survives. When migration itself failed and nothing sits at path, no backup
            // is made.
            backupBrokenConfig(path);
            SnackControlConfig defaults = new SnackControlConfig();
            defaults.normalize();
            config = defaults;
            return save() ? ReloadResult.RECOVERED_DEFAULT : ReloadResult.RECOVERY_SAVE_FAILED;
        }
    }

    /** Atomically replaces the active file with the current in-memory configuration. */
    public synchronized boolean save() {
        try {
            Files.createDirectories(path.getParent());
            // The temporary file sits in the same directory so the move is a rename within one
            // file system, and readers never see a half-written target.
            Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
            try {
                Files.move(
                    temporary,
                    path,
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE
                );
            } catch (IOException unsupportedAtomicMove) {
                // Any failure of the atomic attempt is retried as a plain replacing move; an error
                // here falls through to the outer catch and returns false.
                Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException exception) {
            CobblemonPokeSnacksControls.LOGGER.error("Failed to save configuration to {}.", path, exception);
            return false;
        }
    }

    public SnackControlConfig get() {
        return config;
    }

    public Path path() {
        return path;
    }

    private Path migrateLegacyConfig() throws IOException {
        // Migration runs only when the target is missing and a legacy file exists; an existing
        // target wins and the legacy file is left where it is.
        if (Files.exists(path) || legacyPath == null || !Files.exists(legacyPath)) {
            return path;
        }
        try {
            // No REPLACE_EXISTING is needed because the target was just checked to be absent.
            Files.move(legacyPath, path, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException exception) {
            Files.move(legacyPath, path);
        }
        CobblemonPokeSnacksControls.LOGGER.info(
            "Moved legacy configuration from {} to {}.",
            legacyPath,
            path
        );
        return path;
    }

    private void backupBrokenConfig(Path brokenPath) {
        if (!Files.exists(brokenPath)) {
            return;
        }
        Path backup = brokenPath.resolveSibling(
            brokenPath.getFileName() + ".broken-" + BACKUP_SUFFIX.format(LocalDateTime.now()) + "-"
                + UUID.randomUUID()
        );
        try {
            Files.move(brokenPath, backup);
        } catch (IOException exception) {
            CobblemonPokeSnacksControls.LOGGER.warn(
                "Could not back up broken configuration {}.",
                brokenPath,
                exception
            );
        }
    }

    public enum ReloadResult {
        LOADED,
        CREATED_DEFAULT,
        RECOVERED_DEFAULT,
        SAVE_FAILED,
        RECOVERY_SAVE_FAILED;

        /**
         * Every result leaves a usable configuration in memory; success() only says whether the
         * file write succeeded.
         */
        public boolean success() {
            return this != SAVE_FAILED && this != RECOVERY_SAVE_FAILED;
        }
    }
}
