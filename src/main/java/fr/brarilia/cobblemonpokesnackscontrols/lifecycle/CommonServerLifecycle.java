/*
 * Server start and stop hooks that reset the snack registries, activity state and spawn history
 * tracking, so no state carries over from one server session to the next.
 */
package fr.brarilia.cobblemonpokesnackscontrols.lifecycle;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;

import net.minecraft.server.MinecraftServer;

public final class CommonServerLifecycle {
    private CommonServerLifecycle() {}

    public static void onServerStarting(MinecraftServer server) {
        CobblemonSnackHooks.clearDeferredUpdates();
        CobblemonPokeSnacksControls.snackActivityManager().clear();
        CobblemonPokeSnacksControls.snackSpawnHistory().startTracking();
        CobblemonPokeSnacksControls.LOGGER.info("Poke Snack runtime registry cleared before world loading.");
    }

    public static void onServerStopping(MinecraftServer server) {
        // Pending updates are applied before the queue is cleared; in the reverse order they would
        // be lost.
        CobblemonSnackHooks.flushDeferredUpdates(server);
        CobblemonSnackHooks.clearDeferredUpdates();
        CobblemonPokeSnacksControls.snackSpawnHistory().stopTracking();
        CobblemonPokeSnacksControls.snackActivityManager().clear();
    }
}
