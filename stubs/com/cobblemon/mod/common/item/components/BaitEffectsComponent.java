// Stand-in for Cobblemon 1.7: the bait ids a snack item carries.
package com.cobblemon.mod.common.item.components;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class BaitEffectsComponent {
    private final List<ResourceLocation> effects;

    public BaitEffectsComponent(List<ResourceLocation> effects) {
        this.effects = List.copyOf(effects);
    }

    public List<ResourceLocation> getEffects() {
        return effects;
    }
}
