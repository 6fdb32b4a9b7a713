/*
 * Registers a config screen factory on the mod container, so the mod list can open a
 * PokeSnacksConfigScreen built over its parent screen.
 */
package fr.brarilia.cobblemonpokesnackscontrols.neoforge.client;

import fr.brarilia.cobblemonpokesnackscontrols.client.PokeSnacksConfigScreen;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class CobblemonPokeSnacksControlsNeoForgeClient {
    private CobblemonPokeSnacksControlsNeoForgeClient() {}

    public static void registerConfigScreen(ModContainer container) {
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (modContainer, parent) -> PokeSnacksConfigScreen.create(parent));
    }
}
