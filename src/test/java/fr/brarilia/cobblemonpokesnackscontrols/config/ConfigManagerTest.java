/*
 * Tests ConfigManager.load inside a JUnit temporary directory for three cases: a missing file, a
 * legacy file in the old location, and a file that cannot be read. Each test checks the
 * ReloadResult returned, the config held in memory, and the JSON written back to the current path.
 */
package fr.brarilia.cobblemonpokesnackscontrols.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    @TempDir
    Path configDir;

    private Path file() {
        return configDir.resolve("cobblemon_pokesnacks_controls/cobblemon_pokesnacks_controls.json");
    }

    /**
     * The first path is the current file inside a subfolder; the second is the legacy file
     * directly in the config directory.
     */
    private ConfigManager manager() {
        return new ConfigManager(file(), configDir.resolve("cobblemon_pokesnacks_controls.json"));
    }

    /**
     * Reads back what load() wrote, as parsed JSON.
     */
    private JsonObject written() throws IOException {
        return JsonParser.parseString(Files.readString(file())).getAsJsonObject();
    }

    @Test
    void aMissingFileIsCreatedWithDefaults() throws IOException {
        assertEquals(ConfigManager.ReloadResult.CREATED_DEFAULT, manager().load());

        JsonObject json = written();
        assertEquals(SnackControlConfig.CURRENT_SCHEMA_VERSION, json.get("schemaVersion").getAsInt());
        assertEquals(2, json.getAsJsonObject("activity").get("maxActiveSnacksPerCluster").getAsInt());
        // The defaults hold 16 effect rules.
        assertEquals(16, json.getAsJsonObject("effects").getAsJsonObject("rules").size());
        // SIZE has no value cap by default, and the file keeps the key with an explicit JSON null
        // rather than leaving it out.
        assertTrue(json.getAsJsonObject("effects").getAsJsonObject("rules").getAsJsonObject("SIZE").get("maximumValue").isJsonNull());
    }

    @Test
    void aLegacyFileIsMovedIntoPlaceNormalisedAndWrittenBack() throws IOException {
        Path legacy = configDir.resolve("cobblemon_pokesnacks_controls.json");
        // Schema 3 with a null section, an out-of-range slot count, a null activation order, the
        // queue hidden, and a SHINY rule that uses the old single "multiplier" key together with
        // caps out of range.
        Files.writeString(legacy, """
                {"schemaVersion": 3, "general": null,
                 "activity": {"maxActiveSnacksPerCluster": 0, "activationOrder": null},
                 "jade": {"showQueuePositionToOperators": false},
                 "effects": {"rules": {"SHINY": {"multiplier": 2.5, "valueMultiplier": 9, "maximumChance": 1.5, "maximumValue": -1}}}}
                """);
        ConfigManager manager = manager();

        assertEquals(ConfigManager.ReloadResult.LOADED, manager.load());
        // A successful load moves the legacy file into place, so the old path no longer exists.
        assertFalse(Files.exists(legacy));
        SnackControlConfig config = manager.get();
        assertEquals(SnackControlConfig.CURRENT_SCHEMA_VERSION, config.schemaVersion);
        // The null general section is replaced by defaults, which have the mod enabled.
        assertTrue(config.general.enabled);
        // A slot count of 0 is raised to the minimum of 1.
        assertEquals(1, config.activity.maxActiveSnacksPerCluster);
        assertEquals(SnackControlConfig.ActivationOrder.OLDEST_FIRST, config.activity.activationOrder);
        assertTrue(config.jade.showQueuePositionToOperators, "files before schema 4 show the queue to operators");
        EffectRule shiny = config.effects.rule(SnackEffectCategory.SHINY);
        // The old "multiplier" of 2.5 overrides both multipliers, so the file's valueMultiplier of
        // 9 is discarded. The maximumChance of 1.5 is capped to 1.0.
        assertEquals(List.of(2.5, 2.5, 1.0), List.of(shiny.valueMultiplier, shiny.chanceMultiplier, shiny.maximumChance));
        // A negative value cap of -1 becomes null, meaning no cap.
        assertNull(shiny.maximumValue);
        // The normalised file no longer has the old key.
        assertFalse(written().getAsJsonObject("effects").getAsJsonObject("rules").getAsJsonObject("SHINY").has("multiplier"));
    }

    @Test
    void aBrokenFileIsMovedAsideAndReplacedByDefaults() throws IOException {
        Files.createDirectories(file().getParent());
        // The file is valid JSON, but valueMultiplier holds the string "lots" where a number is
        // needed, so the whole file cannot be used.
        Files.writeString(file(), "{\"activity\": {\"maxActiveSnacksPerCluster\": 5}, \"effects\": {\"rules\": {\"IV\": {\"valueMultiplier\": \"lots\"}}}}");

        assertEquals(ConfigManager.ReloadResult.RECOVERED_DEFAULT, manager().load());
        try (Stream<Path> files = Files.list(file().getParent())) {
            List<Path> backups = files.filter(path -> path.getFileName().toString()
                    .matches("cobblemon_pokesnacks_controls\\.json\\.broken-\\d{8}-\\d{6}-\\d{3}-[0-9a-f-]{36}")).toList();
            assertEquals(1, backups.size());
            assertTrue(Files.readString(backups.getFirst()).contains("lots"));
        }
        // Nothing from the broken file is kept, not even the valid slot count of 5; the rewritten
        // file holds the default 2.
        assertEquals(2, written().getAsJsonObject("activity").get("maxActiveSnacksPerCluster").getAsInt());
    }
}
