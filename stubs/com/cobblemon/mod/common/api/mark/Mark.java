// Stand-in for Cobblemon 1.7: a mark a Pokémon can carry.
package com.cobblemon.mod.common.api.mark;

import net.minecraft.resources.ResourceLocation;

public final class Mark {
    private final ResourceLocation identifier;

    public Mark(ResourceLocation identifier) {
        this.identifier = identifier;
    }

    public ResourceLocation getIdentifier() {
        return identifier;
    }
}
