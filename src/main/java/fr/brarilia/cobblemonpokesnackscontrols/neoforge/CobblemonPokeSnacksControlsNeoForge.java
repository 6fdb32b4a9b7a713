/*
 * Connects the mod to NeoForge. The constructor runs shared initialization with the config
 * directory. It registers the config screen only on the client distribution, then subscribes this
 * instance to the game event bus. From then on, each handler passes command registration, server
 * start, server stop and end-of-tick events straight to shared code.
 */
package fr.brarilia.cobblemonpokesnackscontrols.neoforge;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;
import fr.brarilia.cobblemonpokesnackscontrols.command.CommandRegistry;
import fr.brarilia.cobblemonpokesnackscontrols.lifecycle.CommonServerLifecycle;
import fr.brarilia.cobblemonpokesnackscontrols.neoforge.client.CobblemonPokeSnacksControlsNeoForgeClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("cobblemon_pokesnacks_controls")
public final class CobblemonPokeSnacksControlsNeoForge {
    /**
     * Initialization finishes before the bus registration below, so shared state exists before any
     * handler can be called.
     */
    public CobblemonPokeSnacksControlsNeoForge(ModContainer container) {
        CobblemonPokeSnacksControls.initialize(FMLPaths.CONFIGDIR.get());
        // The client-only class is referenced only inside this check, so a dedicated server never
        // loads the screen code it points to.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            CobblemonPokeSnacksControlsNeoForgeClient.registerConfigScreen(container);
        }
        // Registering the instance, not the class, is what makes these non-static @SubscribeEvent
        // methods receive events.
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onCommandRegistration(RegisterCommandsEvent event) {
        CommandRegistry.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        CommonServerLifecycle.onServerStarting(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        CommonServerLifecycle.onServerStopping(event.getServer());
    }

    @SubscribeEvent
    public void onServerTickPost(ServerTickEvent.Post event) {
        CobblemonSnackHooks.onServerTickEnd(event.getServer());
    }
}
