// Replacement for com.ourstory.oscobblemon, written from its callers: what is shown of a Pokémon; the form id is blank for the
// standard form.
package com.ourstory.oscobblemon.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record PokemonSnapshot(Component displayName, ResourceLocation speciesId, String formId, boolean shiny, boolean alpha) {
    public static PokemonSnapshot from(Pokemon pokemon) {
        String form = pokemon.getForm().getName();
        return new PokemonSnapshot(
                pokemon.getDisplayName(false),
                pokemon.getSpecies().getResourceIdentifier(),
                "normal".equalsIgnoreCase(form) ? "" : form.toLowerCase(Locale.ROOT),
                pokemon.getShiny(),
                pokemon.getAlpha());
    }
}
