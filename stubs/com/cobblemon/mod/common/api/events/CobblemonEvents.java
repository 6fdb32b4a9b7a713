// Stand-in for Cobblemon 1.7: the events the mod listens to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.cooking.PokeSnackSpawnPokemonEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
    public static final EventObservable<PokeSnackSpawnPokemonEvent.Post> POKE_SNACK_SPAWN_POKEMON_POST = new EventObservable<>();

    private CobblemonEvents() {
    }
}
