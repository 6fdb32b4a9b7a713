package fr.brarilia.cobblemonpokesnackscontrols.fabric.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import fr.brarilia.cobblemonpokesnackscontrols.client.PokeSnacksConfigScreen;

import net.fabricmc.loader.api.FabricLoader;

public final class CobblemonPokeSnacksControlsModMenu implements ModMenuApi {

    /**
     * The check runs each time the screen is requested, so PokeSnacksConfigScreen is only reached
     * while Cloth Config is loaded.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Without Cloth Config there is no config screen, so the parent screen is kept.
        return parent -> FabricLoader.getInstance().isModLoaded("cloth-config")
                ? PokeSnacksConfigScreen.create(parent)
                : parent;
    }
}
