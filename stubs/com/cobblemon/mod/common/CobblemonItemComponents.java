// Stand-in for Cobblemon 1.7: item data components.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.item.components.BaitEffectsComponent;

import net.minecraft.core.component.DataComponentType;

public final class CobblemonItemComponents {
    public static final DataComponentType<BaitEffectsComponent> BAIT_EFFECTS = new DataComponentType<>("cobblemon:bait_effects");

    private CobblemonItemComponents() {
    }
}
