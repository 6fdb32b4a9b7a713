// Replacement for com.ourstory.oscobblemon, written from its callers: the Pokémon of an entity.
package com.ourstory.oscobblemon.entity;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class PokemonEntities {
    private PokemonEntities() {
    }

    public static Pokemon pokemon(PokemonEntity entity) {
        return entity.getPokemon();
    }
}
