package fr.brarilia.cobblemonpokesnackscontrols.snack;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Identifies one snack by its dimension and block position; equal by value, so it can key maps.
 */
public record SnackKey(ResourceKey<Level> dimension, BlockPos position) {
    /**
     * The position is stored immutably so a mutable BlockPos changed by the caller cannot move the
     * key.
     */
    public SnackKey {
        position = position.immutable();
    }
}
