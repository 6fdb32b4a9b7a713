// Stand-in for Cobblemon 1.7: a species.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class Species {
    private final ResourceLocation resourceIdentifier;

    public Species(ResourceLocation resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }

    public MutableComponent getTranslatedName() {
        return Component.translatable(resourceIdentifier.getNamespace() + ".species." + resourceIdentifier.getPath() + ".name");
    }
}
