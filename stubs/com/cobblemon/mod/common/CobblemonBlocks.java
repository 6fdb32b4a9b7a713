// Stand-in for Cobblemon 1.7: the Poké Snack blocks. POKE_SNACK is a lure; PLAIN_POKE_SNACK, a snack that
// is not a lure, is the stand-in's own.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.block.PokeSnackBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class CobblemonBlocks {
    public static final PokeSnackBlock POKE_SNACK = register("poke_snack", true);
    public static final PokeSnackBlock PLAIN_POKE_SNACK = register("plain_poke_snack", false);

    private CobblemonBlocks() {
    }

    private static PokeSnackBlock register(String path, boolean isLure) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("cobblemon", path),
                new PokeSnackBlock(BlockBehaviour.Properties.of(), isLure));
    }
}
