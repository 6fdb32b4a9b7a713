// Stand-in for Cobblemon 1.7: a Pokémon: species, form, shiny, alpha and marks.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.mark.Mark;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.MutableComponent;

public class Pokemon {
    private final Species species;
    private final FormData form;
    private final boolean shiny;
    private final boolean alpha;
    private final Set<Mark> marks = new LinkedHashSet<>();

    public Pokemon(Species species, FormData form, boolean shiny, boolean alpha, Set<Mark> marks) {
        this.species = species;
        this.form = form;
        this.shiny = shiny;
        this.alpha = alpha;
        this.marks.addAll(marks);
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public boolean getShiny() {
        return shiny;
    }

    public boolean getAlpha() {
        return alpha;
    }

    public Set<Mark> getMarks() {
        return marks;
    }

    /**
     * showTitle is ignored and the species name is always returned in this stub, whereas Cobblemon
     * returns a set nickname first.
     */
    public MutableComponent getDisplayName(boolean showTitle) {
        return species.getTranslatedName();
    }
}
