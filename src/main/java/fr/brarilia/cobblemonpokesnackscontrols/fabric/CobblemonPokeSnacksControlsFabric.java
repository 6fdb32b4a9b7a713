/*
 * Fabric startup code that gives the shared mod core the Fabric config directory, then hooks the
 * core's command registration, server start and stop handling, and per-tick work into Fabric's
 * event callbacks.
 */
package fr.brarilia.cobblemonpokesnackscontrols.fabric;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;
import fr.brarilia.cobblemonpokesnackscontrols.command.CommandRegistry;
import fr.brarilia.cobblemonpokesnackscontrols.lifecycle.CommonServerLifecycle;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class CobblemonPokeSnacksControlsFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Runs during mod initialization, so the core is set up before any server starts or any
        // command is registered.
        CobblemonPokeSnacksControls.initialize(FabricLoader.getInstance().getConfigDir());

        CommandRegistrationCallback.EVENT.register(CommandRegistry::register);
        ServerLifecycleEvents.SERVER_STARTING.register(CommonServerLifecycle::onServerStarting);
        ServerLifecycleEvents.SERVER_STOPPING.register(CommonServerLifecycle::onServerStopping);
        // Called once at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(CobblemonSnackHooks::onServerTickEnd);
    }
}
