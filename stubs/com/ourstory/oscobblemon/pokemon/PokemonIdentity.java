// Replacement for com.ourstory.oscobblemon, written from its callers: the ids of a Pokémon's marks.
package com.ourstory.oscobblemon.pokemon;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class PokemonIdentity {
    private PokemonIdentity() {
    }

    public static List<ResourceLocation> markIds(Pokemon pokemon) {
        return pokemon.getMarks().stream().map(Mark::getIdentifier).toList();
    }
}
