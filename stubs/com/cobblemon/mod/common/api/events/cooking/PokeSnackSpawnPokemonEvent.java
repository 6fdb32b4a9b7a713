// Stand-in for Cobblemon 1.7: a Poké Snack spawned a Pokémon.
package com.cobblemon.mod.common.api.events.cooking;

import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public abstract class PokeSnackSpawnPokemonEvent {
    private PokeSnackSpawnPokemonEvent() {
    }

    public static final class Post {
        private final PokeSnackBlockEntity pokeSnackBlockEntity;
        private final SpawnAction<?> spawnAction;
        private final PokemonEntity pokemonEntity;

        public Post(PokeSnackBlockEntity pokeSnackBlockEntity, SpawnAction<?> spawnAction, PokemonEntity pokemonEntity) {
            this.pokeSnackBlockEntity = pokeSnackBlockEntity;
            this.spawnAction = spawnAction;
            this.pokemonEntity = pokemonEntity;
        }

        public PokeSnackBlockEntity getPokeSnackBlockEntity() {
            return pokeSnackBlockEntity;
        }

        public SpawnAction<?> getSpawnAction() {
            return spawnAction;
        }

        public PokemonEntity getPokemonEntity() {
            return pokemonEntity;
        }
    }
}
