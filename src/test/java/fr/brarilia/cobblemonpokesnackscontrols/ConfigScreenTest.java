/*
 * Opens the mod's configuration screen the way Mod Menu does, through the first modmenu
 * entrypoint, and edits it with set and save. It checks that a successful save writes the JSON
 * file and re-evaluates tracked snacks, that any invalid entry blocks saving and leaves the live
 * config untouched, and that the parent screen comes back when Cloth Config is not loaded.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackStatus;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    /**
     * The parent given to every opened screen; the last test expects this very object back.
     */
    private static final Screen PARENT = new Screen(Component.literal("Mods"));

    private static Screen openFromModMenu() {
        return FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst()
                .getModConfigScreenFactory().create(PARENT);
    }

    @Test
    void savingWritesTheFileAndRefreshesSnackStates() throws IOException {
        TestGame game = new TestGame();
        game.place(0, 64, 0);
        var second = game.place(4, 64, 0);
        ClothConfigScreen screen = (ClothConfigScreen) openFromModMenu();

        assertTrue(screen.set("Activity / Active snacks per cluster", "1"));
        // Surrounding spaces and a comma as decimal separator are accepted; the file then holds
        // 0.25.
        assertTrue(screen.set("Effects / Level / Maximum chance", " 0,25 "));
        assertTrue(screen.save());

        JsonObject json = JsonParser.parseString(Files.readString(CobblemonPokeSnacksControls.configManager().path())).getAsJsonObject();
        assertEquals(1, json.getAsJsonObject("activity").get("maxActiveSnacksPerCluster").getAsInt());
        assertEquals(0.25, json.getAsJsonObject("effects").getAsJsonObject("rules").getAsJsonObject("LEVEL").get("maximumChance").getAsDouble());
        // Lowering the limit to one puts the snack at x 4 on standby as soon as the save is done,
        // with no tick between.
        assertEquals(SnackStatus.STANDBY, CobblemonPokeSnacksControls.snackActivityManager()
                .state(game.level().dimension(), second.getBlockPos()).orElseThrow().status());
        game.server.stop();
    }

    @Test
    void anEntryWithAnErrorKeepsTheScreenFromSaving() {
        TestGame game = new TestGame();
        ClothConfigScreen screen = (ClothConfigScreen) openFromModMenu();

        // Not saved until the final save below, so debug logging stays off until then.
        screen.set("General / Debug logging", "true");
        for (String[] entry : new String[][] {{"Effects / Level / Maximum chance", "1.5"}, {"Effects / Size / Maximum value", "-1"},
                {"Effects / IV / Value multiplier", "Infinity"}, {"Activity / Active snacks per cluster", "0"}}) {
            screen.set(entry[0], entry[1]);
            assertFalse(screen.save(), entry[0]);
            // Each bad value is undone before the next: Maximum entries are emptied, meaning no
            // limit, and the others set to 1.
            screen.set(entry[0], entry[0].contains("Maximum") ? "" : "1");
        }
        assertTrue(screen.lines().contains("    Maximum chance =   (Leave empty for no limit.)"));
        // The refused saves did not apply even the valid debug logging change.
        assertFalse(TestGame.config().general.debugLogging);
        assertNull(TestGame.config().effects.rule(SnackEffectCategory.LEVEL).maximumChance);
        assertTrue(screen.save());
        assertTrue(TestGame.config().general.debugLogging);
        game.server.stop();
    }

    @Test
    void modMenuGivesTheParentBackWithoutClothConfig() {
        TestGame.config(); // the mod is started before the loader forgets Cloth Config
        FabricLoader.getInstance().launch(TestGame.GAME_DIR, Set.of(CobblemonPokeSnacksControls.MOD_ID));
        try {
            assertSame(PARENT, openFromModMenu());
        } finally {
            // The second launch brings Cloth Config back so later tests can open the screen.
            FabricLoader.getInstance().launch(TestGame.GAME_DIR, Set.of(CobblemonPokeSnacksControls.MOD_ID, "cloth-config"));
        }
    }
}
